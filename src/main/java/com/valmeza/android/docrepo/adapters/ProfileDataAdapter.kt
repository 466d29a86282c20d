/*
 * Lists ProfileData entries as rows showing each profileName, and passes a tapped row's entry to
 * the subclass through onProfileDataSelected. No selection state is kept: the row's expand toggle
 * is hidden when each holder is created, and binding only sets the text. Subclasses must implement
 * the callback.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.configdata.ProfileData

abstract class ProfileDataAdapter(internal var context: Context,
                                  internal var profileDataList : ArrayList<ProfileData>) : RecyclerView.Adapter<ProfileDataAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.dr_item_form_menu, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return profileDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val profileData: ProfileData = profileDataList.get(position)
        holder.tvStore.text = profileData.profileName

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
         var tvStore: TextView = itemView.findViewById<View>(R.id.tvTitle) as TextView

        init {
            // Looked up only to hide it; the holder keeps no reference, so no bind shows it again.
            val ivTick : View = itemView.findViewById<View>(R.id.btn_expand_toggle) as View
            ivTick.visibility = View.INVISIBLE

            itemView.setOnClickListener {
                // The NO_POSITION guard skips taps during removal or pending layout. Otherwise the
                // current adapter position indexes profileDataList, so the entry matches the list
                // at tap time.
                if (adapterPosition != RecyclerView.NO_POSITION) onProfileDataSelected(profileDataList[adapterPosition])
            }
        }
    }
    abstract fun onProfileDataSelected(profileData: ProfileData)

}
