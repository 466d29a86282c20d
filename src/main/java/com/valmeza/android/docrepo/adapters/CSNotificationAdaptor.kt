/*
 * Shows document notification entries in a RecyclerView, each row with a title, two subtitle lines
 * and a delete button. Rows are bound from the list given at construction. Delete taps go to the
 * listener with the row position and its model. The adapter removes nothing itself, so dropping
 * the entry is up to the listener.
 */
package com.valmeza.android.docrepo.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.DocNotificationsModel
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView

class CSNotificationAdaptor(
    modelList: List<DocNotificationsModel>,
    val listener: OnItemDeleteListener<DocNotificationsModel>
) :
    RecyclerView.Adapter<CSNotificationAdaptor.ViewHolder>() {

    private val modelList: List<DocNotificationsModel> = modelList

    override fun getItemCount(): Int {
        return modelList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = modelList[position]
        // The title is the event followed by the entity type in brackets; event "Created" with
        // entity type "Doc" gives "Created (Doc)".
        holder.title.text = String.format("%s (%s)", model.event, model.entityType)
        // When user is null or empty the line is "profile - unitLevel". Otherwise the user comes
        // first and profile and unit level go in brackets, e.g. "u1 (Editor - 2)".
        holder.subTitle1.text= if (TextUtils.isEmpty(model.user)) String.format("%s - %s", model.profile, model.unitLevel)
            else String.format("%s (%s - %s)", model.user, model.profile, model.unitLevel)
        holder.subTitle2.text = String.format("%s (%s)", model.unit, model.unitLevel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.doc_approver_item_layout, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(rootView:View):   RecyclerView.ViewHolder(rootView) {
        var title = rootView.findViewById<View>(R.id.title) as RSPTextView
        var subTitle1 =  rootView.findViewById<View>(R.id.subTitle1) as RSPTextView
        var subTitle2 =  rootView.findViewById<View>(R.id.subTitle2) as RSPTextView
        var btnDelete = rootView.findViewById<View>(R.id.btnDelete) as RSPImageView

        init {
            btnDelete.setOnClickListener {
                // The position is read when the tap happens, not captured at bind time, so it
                // follows the row after items shift.
                listener.onDelete(adapterPosition, modelList[adapterPosition])
            }
        }

    }

}
