/*
 * An abstract adapter that lists users by userName and leaves what a tap does to subclasses
 * through onUserDataSelected. Each row reuses a menu item layout whose expand toggle is hidden.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.configdata.UserData

abstract class UserDataAdapter(internal var context: Context, internal var userDataList: ArrayList<UserData>) :
        RecyclerView.Adapter<UserDataAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return userDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val userData = userDataList[position]
        holder.tvStore.text = userData.userName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.dr_item_form_menu, parent, false)
        return ViewHolder(v)
    }

    abstract fun onUserDataSelected(userData: UserData)

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvStore: TextView

        init {
            tvStore = itemView.findViewById(R.id.tvTitle)
            val v = itemView.findViewById<View>(R.id.btn_expand_toggle)
            // Setting it to INVISIBLE rather than GONE keeps the toggle's space in the row layout.
            v.visibility = View.INVISIBLE
            itemView.setOnClickListener {
                val pos = adapterPosition
                // Taps that arrive while the holder has no position, such as during a layout
                // change, are ignored rather than indexing the list with NO_POSITION.
                if (pos != RecyclerView.NO_POSITION) onUserDataSelected(userDataList[pos])
            }
        }
    }

}
