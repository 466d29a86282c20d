/*
 * Shows a dialog that asks for a tag name and hands the text to a caller-supplied listener. A
 * caller creates it with newInstance, chains setListener and calls show, which uses the fixed TAG.
 * The layout is shared with a URL dialog, so its title is hidden and the URL field holds the tag
 * name. Both buttons are routed to onClick: the button with id R.id.xyz reports the text, and any
 * click then dismisses the dialog.
 */
package com.valmeza.android.docrepo.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.valmeza.android.docrepo.R
import com.valmeza.android.utils.views.RSPButton
import com.valmeza.android.utils.views.RSPEditText
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.dialogs.DialogUtils

class AddTagDialogFragment : DialogFragment(), View.OnClickListener {

    private var tvTitle: RSPTextView? = null
    private var tvName: RSPTextView? = null
    private var editTagName: RSPEditText? = null
    private var etName: RSPEditText? = null
    private var nameView: View? = null
    private var btnCancel: RSPButton? = null
    private var btnSave: RSPButton? = null
    private var addTagNameListener: AddTagNameListener? = null

    /**
     * The only channel back to the caller; with no listener set, saving just closes the dialog.
     */
    interface AddTagNameListener {
        fun setTagName(tagName: String)
    }

    override fun onClick(view: View?) {
        view?.run {
            // Inside run, this is the id of the clicked view, not of the fragment.
            val id = id
            if (id == R.id.xyz) {
                addTagNameListener?.setTagName(editTagName?.text.toString())
            }
        }
        // Runs for every click, so Cancel and Save both close the dialog once onClick returns.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyleRoundedCorner)
        // The listener lives only in a field, so a recreated dialog closes without showing.
        DialogUtils.closeIfRecreated(this, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Only etUrl is read back; the title is hidden, and tvName, etName and nameView are looked
        // up but never changed here.
        val rootView = LayoutInflater.from(context).inflate(R.layout.rfxutils_add_url_dialog, container, false)
        tvTitle = rootView.findViewById(R.id.tvTitle)
        tvTitle?.visibility = View.GONE
        tvName = rootView.findViewById(R.id.tvName)
        editTagName = rootView.findViewById(R.id.etUrl)
        etName = rootView.findViewById(R.id.etName)
        nameView = rootView.findViewById(R.id.nameView)
        btnCancel = rootView.findViewById(R.id.abc)
        btnSave = rootView.findViewById(R.id.xyz)
        btnSave!!.setOnClickListener(this)
        btnCancel!!.setOnClickListener(this)
        return rootView
    }

    /**
     * Returns the same instance so the call can be chained between newInstance and show.
     */
    fun setListener(addTagNameListener: AddTagNameListener): AddTagDialogFragment {
        this.addTagNameListener = addTagNameListener
        return this
    }

    fun show(manager: FragmentManager) {
        super.show(manager, TAG)
    }

    companion object {
        const val TAG = "AddTagDialogFragment"

        fun newInstance(): AddTagDialogFragment = AddTagDialogFragment()
    }
}
