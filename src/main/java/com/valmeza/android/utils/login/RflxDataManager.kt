package com.valmeza.android.utils.login

import android.content.Context
import com.valmeza.android.utils.database.UtilsDataFactory
import com.valmeza.android.utils.storage.GlobalData

/** Drops the data a signed-in user left behind, on logout. */
class RflxDataManager {

    fun clearData(context: Context) {
        GlobalData.getInstance().clear()
        UtilsDataFactory.getInstance(context).deleteData()
    }
}
