/*
 * Lets the caller pick one document in the system picker, limited to MIME types derived from the
 * allowExtensionList extra, and returns the picker's result code and data unchanged. On Android
 * 6.0 and later the picker opens only when AndroidUtils.requestPermission returns true. Otherwise
 * an error is shown and the activity waits for onRequestPermissionsResult.
 */
package com.valmeza.android.utils.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import com.valmeza.android.utils.R
import com.valmeza.android.utils.android.AndroidUtils
import com.valmeza.android.utils.base.RflxAppCompactActivity
import com.valmeza.android.utils.filemanager.utils.FileUtility

import java.util.ArrayList

class CheckStoragePermissionActivity : RflxAppCompactActivity() {


    var allowExtensionList = ArrayList<String>()

    /**
     * The context must be an Activity, since it is cast to one to set the result and finish.
     */
    fun finishActivity(
        context: Context,
        resultCode: Int,
        data: Intent
    ) {
        (context as Activity).setResult(
            resultCode,
            data
        )
        context.finish()
    }


    fun initializeData(allowExtensionList: ArrayList<String>) {

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        val mimeTypes = FileUtility.getMimeTypesArray(
            allowExtensionList
        )
        if (mimeTypes.size > 0)
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES,
                mimeTypes
            )
        startActivityForResult(intent, 1012)

    }

    /**
     * The request code is not checked, so any result closes the activity. RESULT_OK requires
     * non-null data; other codes forward the data as it is, even when null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (Activity.RESULT_OK == resultCode) {
            finishActivity(
                this,
                resultCode,
                data!!
            )
        } else {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The caller must supply the extra, because a missing list fails the cast to a non-null
        // list.
        allowExtensionList =
            intent.getStringArrayListExtra("allowExtensionList") as ArrayList<String>


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AndroidUtils.requestPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                initializeData(allowExtensionList)
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.STORAGE_ERROR),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            initializeData(allowExtensionList)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only code 52 is handled: a grant opens the picker, and a denial closes the activity with
        // the default canceled result.
        when (requestCode) {
            // An interrupted request delivers empty results, treated as denied
            52 -> if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.STORAGE_ERROR), Toast.LENGTH_SHORT).show()
                finish()
            } else {
                initializeData(allowExtensionList)
            }
        }
    }
}
