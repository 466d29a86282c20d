/*
 * Hosts one page of the document repository pager. On phones it fills its container with a
 * category list, and choosing a category stacks a pinned-document view on top of it. On tablets it
 * hides two toolbar utility buttons and shows an upload options menu only when the selected
 * category or document grants write permission. The category list reports back through the
 * FragmentCallback methods, which store the navigator model that setMenuVisibility later reuses.
 * Menu choices either launch FileUploadActivity with a request-code extra or open a new-folder
 * dialog, and most steps cast the context to DocumentRepoActivity and reach into its toolbar.
 */
package com.valmeza.android.docrepo.fragments

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.activities.DocumentRepoActivity
import com.valmeza.android.docrepo.activities.FileUploadActivity
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.models.documents.DocViewPermission
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel
import com.valmeza.android.utils.android.AndroidUtils
import com.valmeza.android.utils.base.PagerFragment
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPImageButton
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.toolbar.RSPToolbar

@Suppress("DEPRECATION")
class ViewDocHolderFragment : PagerFragment(), CategoryListFragment.FragmentCallback {

    /**
     * Only set on phones; setMenuVisibility counts its children to tell whether a pinned document
     * is stacked over the category list.
     */
    private var containerView: FrameLayout? = null
    private var titleTextView: RSPTextView? = null
    /**
     * Last model reported by the category list, kept so a later visibility change can re-run the
     * write-permission check.
     */
    private var navModel: DocumentNavigatorModel? = null
    /**
     * Set only on phones, by onCategorySelection; while non-null, setMenuVisibility takes the
     * phone branch and returns early.
     */
    private var docFragment: PinnedDocFragment? = null

    companion object {
        const val TAG = "ViewDocHolderFragment"
        /**
         * The title goes into the arguments under "FRAG_TITLE" as well as to the pager base class,
         * because onCreateView and setMenuVisibility read it back from there to label the shared
         * toolbar.
         */
        fun getInstance(title: String?, icon: Int): ViewDocHolderFragment {
            val args: Bundle = Bundle()
            val fragment = ViewDocHolderFragment()
            args.putString("FRAG_TITLE", title)
            fragment.setTitle(title)
            fragment.setIcon(icon)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.view_doc_holder_layout, container, false)
        initView(view)
        if(activity != null){
            // The toolbar belongs to the host activity rather than this fragment's layout, so it
            // is looked up through the activity, and the title view is kept for setMenuVisibility.
            val toolbar = activity!!.findViewById<View>(R.id.toolbar) as RSPToolbar
            titleTextView = toolbar.findViewById<View>(R.id.dropDownTitle) as RSPTextView
            if(titleTextView != null && arguments?.getString("FRAG_TITLE") != null) {
                titleTextView?.setText(arguments?.getString("FRAG_TITLE"))
            }
        }
        return view
    }

    private fun initView(view:View) {
        // Phones show the category list inside this fragment. Tablets get no list here; they start
        // with the utility buttons and options menu hidden until a writable selection arrives.
        if (!AndroidUtils.isTab(context)) {
            containerView = view.findViewById<View>(R.id.containerView) as FrameLayout
            setCatList()
        }else if(activity != null){
            val toolbar = activity!!.findViewById<View>(R.id.toolbar) as RSPToolbar
            val mediaButton = toolbar.findViewById<View>(R.id.ibUtilityBtn5) as RSPImageButton
            val uploadButton = toolbar.findViewById<View>(R.id.ibUtilityBtn3) as RSPImageButton
            uploadButton.visibility = View.GONE
            mediaButton.visibility = View.GONE
            setHasOptionsMenu(false)
        }
    }

    private fun setCatList() {
        val fragment = CategoryListFragment.getInstance()
        fragment.setCallback(this)
        // The transaction uses the activity's fragment manager with this fragment's containerView
        // id. The tag passed is that of a new instance, which is still null at that point.
        val transaction = (context as DocumentRepoActivity).supportFragmentManager.beginTransaction()
        transaction.replace(R.id.containerView, fragment, fragment.tag).commit()
    }

    /**
     * Acts only on tablets with a non-null model. It reloads the category (id narrowed to Int) or
     * the document from the DAO and takes its permission. If no row is found, the permission stays
     * null and the menu is hidden, the same result as a read-only permission.
     */
    private fun visibleAdditionBtn(navModel: DocumentNavigatorModel?){
        if(AndroidUtils.isTab(context) && navModel != null){
            val dao = DRDBFactory.getInstance().documentRepoDao
            var permission: DocViewPermission? = null
            if(navModel.isCategory){
                val cat = navModel.category
                val category = dao.getCategoryByCatid(cat.id.toInt())
                permission = category?.viewPermission
            }else{
                val doc = navModel.document
                val document = dao.getDocumentModelById(doc.id)
                permission = document?.viewPermission
            }
            if(permission != null && permission.canWrite()){
                setHasOptionsMenu(true)
            }else{
                setHasOptionsMenu(false)
            }
        }
    }

    override fun addDocumentBtnVisibility(model: DocumentNavigatorModel?) {
        try {
            // The model is stored before the check so setMenuVisibility can reuse it. A null model
            // makes the !! throw; that, and any DAO failure, is logged and shown as an error
            // toast.
            navModel = model
            visibleAdditionBtn(navModel!!)
        } catch (e: Exception){
            RflxLoggerUtil.logException(TAG, e)
            Toast.makeText(context, context.getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCategorySelection(model: DocumentNavigatorModel?) {
        if (!AndroidUtils.isTab(context)) {
            // Added rather than replaced, so the category list stays underneath and containerView
            // then holds two children, the count setMenuVisibility tests for.
            docFragment = PinnedDocFragment.getInstance(model)
            val transaction = (context as DocumentRepoActivity).supportFragmentManager.beginTransaction()
            transaction.add(R.id.containerView, docFragment!!, docFragment?.tag)
            transaction.commit()
        }
    }

    override fun onNavigate() {

    }

    /**
     * Only called while setHasOptionsMenu(true) is in effect, which visibleAdditionBtn grants on
     * writable selections.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.upload_tab_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    /**
     * Each upload item picks a FileUploadActivity request code, sent as the "REQUEST_CODE" extra;
     * for example, choosing gallery launches the activity with GALLERY_ATTACHMENT_REQUEST.
     * New-folder and unknown items return before the launch, and every path reports the click as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val intent: Intent
        val key = "REQUEST_CODE"
        // request code tells FileUploadActivity which source to open
        val requestCode: Int
        when (item.itemId) {
            R.id.camera -> {
                intent = Intent(context, FileUploadActivity::class.java)
                requestCode = FileUploadActivity.CAMERA_ATTACHMENT_REQUEST
            }
            R.id.gallery -> {
                intent = Intent(context, FileUploadActivity::class.java)
                requestCode = FileUploadActivity.GALLERY_ATTACHMENT_REQUEST
            }
            R.id.video -> {
                intent = Intent(context, FileUploadActivity::class.java)
                requestCode = FileUploadActivity.VIDEO_ATTACHMENT_REQUEST
            }
            R.id.upload -> {
                intent = Intent(context, FileUploadActivity::class.java)
                requestCode = FileUploadActivity.FILE_ATTACHMENT_REQUEST
            }
            R.id.newFolder -> {
                val dialog = NewFolderDialog.newInstance(context)
                dialog.show((context as DocumentRepoActivity).supportFragmentManager, "")
                return true
            }
            else -> return true
        }
        intent.putExtra(key, requestCode)
        startActivity(intent)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val item=menu.findItem(R.id.menuItemID)
        // The icon is mutated before tinting so the TINT_COLOR filter changes only this copy and
        // not other holders of the same drawable.
        val drawable = item.icon.mutate()
        drawable.setColorFilter(RSPStyle.getColor(RSPColor.TINT_COLOR), PorterDuff.Mode.SRC_IN)
        item.setIcon(drawable)
        // Titles are reapplied from string resources each time the menu is prepared.
        menu.findItem(R.id.camera).setTitle(context.getString(R.string.CAMERA))
        menu.findItem(R.id.video).setTitle(context.getString(R.string.FILE_VIDEO))
        menu.findItem(R.id.gallery).setTitle(context.getString(R.string.GALLERY))
        menu.findItem(R.id.upload).setTitle(context.getString(R.string.UPLOAD))
        menu.findItem(R.id.newFolder).setTitle(context.getString(R.string.FOLDER))
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * The pager calls this when the page is shown or hidden. The tablet and pinned-document
     * branches return early, so the toolbar clean-up at the end runs only when neither applies.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)

        if (titleTextView != null && menuVisible && arguments?.getString("FRAG_TITLE") != null) {
            titleTextView?.setText(arguments?.getString("FRAG_TITLE"))
        }

        if(context != null && AndroidUtils.isTab(context) && menuVisible){
            val fragm = (context as DocumentRepoActivity).supportFragmentManager.fragments
            // Searches the activity's fragments for the first ViewDocHolderFragment, which may be
            // a different instance from this one, and works on that instance's child fragments.
            val viewHolderFragment: ViewDocHolderFragment? = fragm.find { it is ViewDocHolderFragment } as ViewDocHolderFragment?
            val childFragments = viewHolderFragment?.childFragmentManager?.fragments
            if (viewHolderFragment == null || childFragments == null || childFragments.isEmpty()){
                return
            }
            // Each pinned-document child gets its menu re-shown, and this fragment's stored model
            // is re-checked for write permission.
            for(frag in viewHolderFragment.childFragmentManager.fragments) {
                if (frag is PinnedDocFragment) {
                    frag.setMenuVisibility(true)
                    if(navModel != null) {
                        visibleAdditionBtn(navModel!!)
                    }
                }
            }
            return
        } else if(docFragment != null){
            // A child count of exactly two means the pinned view is still stacked over the
            // category list. When the page is hidden, or that count differs, the pinned fragment's
            // onDestroyView is called instead.
            if (!menuVisible || containerView == null || containerView?.childCount != 2) {
                docFragment?.onDestroyView()
            } else {
                docFragment?.setMenuVisibility(true)
            }
            return
        } else if(activity != null && menuVisible){
            // Fallback for a visible page without a pinned document: restore this page's title on
            // the shared toolbar.
            val toolbar = activity!!.findViewById<View>(R.id.toolbar) as RSPToolbar
            val titleTextView = toolbar.findViewById<View>(R.id.dropDownTitle) as RSPTextView
            if(arguments != null && arguments?.getString("FRAG_TITLE") != null) {
                titleTextView.setText(arguments?.getString("FRAG_TITLE"))
            }
        }
        // On hide, the shared toolbar buttons and options menu are cleared so the next page starts
        // without them.
        if (activity != null && !menuVisible) {
            val toolbar = activity!!.findViewById<View>(R.id.toolbar) as RSPToolbar
            val mediaButton = toolbar.findViewById<View>(R.id.ibUtilityBtn5) as RSPImageButton
            val uploadButton = toolbar.findViewById<View>(R.id.ibUtilityBtn3) as RSPImageButton
            uploadButton.visibility = View.GONE
            mediaButton.visibility = View.GONE
            setHasOptionsMenu(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
