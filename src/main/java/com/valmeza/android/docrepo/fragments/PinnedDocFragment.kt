/*
 * Shows a document list in one of two modes: pinned mode, where forPinedDocument is true, loads
 * pinned files through DocListViewModel LiveData; folder mode loads the current folder through
 * DocumentListWorker and a horizontal breadcrumb row through DocumentNavigationWorker. Every load
 * ends in initDocumentList, which builds a fresh DocumentListAdapter, installs it after a short
 * delay and refreshes the file and folder counter. Selection mode is an ActionMode tied to the
 * adapter's selectedSet and a separate download button. Toolbar buttons owned by the activity are
 * wired in setMenu whenever menu visibility changes. EventBus DocumentListUpdate events and
 * breadcrumb or drill-down taps trigger reloads of both lists.
 */
package com.valmeza.android.docrepo.fragments

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Toast

import androidx.annotation.IntRange
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.activities.DocumentDetailActivity
import com.valmeza.android.docrepo.activities.DocumentRepoActivity
import com.valmeza.android.docrepo.activities.FileUploadActivity
import com.valmeza.android.docrepo.adapters.DocumentListAdapter
import com.valmeza.android.docrepo.adapters.DocumentNavigationAdapter
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.dataservices.DocRepoServices
import com.valmeza.android.docrepo.diffcallback.DocumentListDiffCallback
import com.valmeza.android.docrepo.download.DocDownloadManager
import com.valmeza.android.docrepo.events.DocDrillDownEvent
import com.valmeza.android.docrepo.events.DocumentListUpdate
import com.valmeza.android.docrepo.manegers.RSPDocument
import com.valmeza.android.docrepo.models.DocSortCriteriaModel
import com.valmeza.android.docrepo.models.documents.BaseDocument
import com.valmeza.android.docrepo.models.documents.DocViewPermission
import com.valmeza.android.docrepo.models.documents.DocumentCategory
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel
import com.valmeza.android.docrepo.models.documents.DocumentResponse
import com.valmeza.android.docrepo.network.ApiHelper
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.docrepo.utils.Status
import com.valmeza.android.docrepo.utils.ViewModelFactory
import com.valmeza.android.docrepo.viewmodel.DocListViewModel
import com.valmeza.android.docrepo.viewmodel.DocUpdateViewModel
import com.valmeza.android.docrepo.viewmodel.ToolbarActionModeCallback
import com.valmeza.android.docrepo.workers.DocumentListWorker
import com.valmeza.android.docrepo.workers.DocumentNavigationWorker
import com.valmeza.android.utils.android.AndroidUtils
import com.valmeza.android.utils.base.PagerFragment
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.string.StringUtils
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import com.valmeza.android.utils.views.RSPEmptyView
import com.valmeza.android.utils.views.RSPImageButton
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider
import com.valmeza.android.utils.views.toolbar.RSPToolbar

import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PinnedDocFragment : PagerFragment(),
    DocumentNavigationAdapter.OnNavigationClickListener {
    /**
     * Chooses between pinned mode and folder mode. It is read from the arguments in onCreateView,
     * before onActivityCreated branches on it, and only the title and icon factory puts true into
     * the bundle.
     */
    var forPinedDocument: Boolean = false

    /**
     * Only matters in pinned mode: when true, onActivityCreated loads the lists and sets up the
     * toolbar itself instead of waiting for pager callbacks.
     */
    var fromMore: Boolean = false
    private var recyclerView: RSPEmptySupportRecyclerView? = null
    /**
     * Re-read from recyclerView each time an adapter is installed, so that the list can be
     * scrolled back to the top.
     */
    var layoutManager: RecyclerView.LayoutManager? = null

    /**
     * Created in onCreate, so it exists before any pinned load. It is also handed to every new
     * DocumentListAdapter.
     */
    var docListViewModel: DocListViewModel? = null
    /**
     * Replaced by every initDocumentList call and null until the first load completes. The
     * observer, the toolbar click handlers and the selection callbacks all read selectedSet and
     * modelArrayList from whichever adapter is current.
     */
    private var documentAdapter: DocumentListAdapter? = null
    /**
     * The folder this instance was opened for. When it is null, setMenu turns the options menu off
     * and shows no back button.
     */
    var navigationModel: DocumentNavigatorModel? = null
    private var navigationRecyclerView: RecyclerView? = null
    var addFileBtn: RSPImageButton? = null
    private var optionsIcon: RSPImageButton? = null
    private var backBtn: RSPImageButton? = null
    private var sortIcon: RSPImageButton? = null
    /**
     * Visible only while selection mode is active. onActionModeUpdate shows it and
     * onDestroyActionMode hides it.
     */
    var downloadDocBtn: RSPImageView? = null

    private var noOfFilesTxt: RSPTextView? = null
    /**
     * Last non-null response from DocumentListWorker in folder mode. updateFilesCount derives the
     * folder and file counts from it. A later null response leaves the previous value in place.
     */
    private var documentResponse: DocumentResponse? = null
    var emptyView : View?=null



    private var documentChk: CheckBox? = null

    private var toolbar: RSPToolbar? = null
    /**
     * Non-null exactly while selection mode is running. It is set in onActionModeUpdate and
     * cleared in onDestroyActionMode, and most reload paths finish it first so that no stale
     * selection survives.
     */
    private var mActionMode: ActionMode? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered check matters because onResume also registers, and greenrobot EventBus
        // throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        setupViewModel()
    }

    /**
     * Builds the network service and passes it through ViewModelFactory. The ViewModel is scoped
     * to this fragment, so it outlives configuration changes of the fragment instance.
     */
    private fun setupViewModel() {
        val service =
            DRNetworkAdapter.createService(context, DocRepoServices::class.java)
        docListViewModel = ViewModelProviders.of(this, ViewModelFactory(ApiHelper(service)))
            .get(DocListViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated layout is wrapped by addIntoMainView, and all later findViewById lookups
        // search the returned view.
        val view = addIntoMainView(
            inflater,
            container,
            inflater.inflate(R.layout.fragment_doc_pinnned, container, false)
        )
        // Each lookup falls back to the field's current value. As a result, a navigationModel set
        // directly by the folder factory stays when the bundle lacks it, and both booleans stay
        // false when absent.
        arguments?.let {
            forPinedDocument = it.getBoolean("forPinedDocument", forPinedDocument)
            fromMore = it.getBoolean("fromMore", fromMore)
            navigationModel = it.getSerializable("navigationModel") as DocumentNavigatorModel? ?: navigationModel
        }
        downloadDocBtn = view.findViewById<View>(R.id.downloadDoc) as RSPImageView
        recyclerView = view.findViewById<View>(R.id.docRecyclerView) as RSPEmptySupportRecyclerView
        emptyView=view.findViewById<View>(R.id.emptyView) as RSPEmptyView
        recyclerView?.addItemDecoration(
            ItemDivider(
                context,
                R.drawable.bg_diver
            )
        )
        // The layout must provide emptyView; RSPEmptySupportRecyclerView shows it in place of the
        // list when there are no rows.
        recyclerView?.setEmptyView(emptyView!!)
        setTitle(getString(R.string.DOC_PINNED))
        noOfFilesTxt = view.findViewById<View>(R.id.folderNum) as RSPTextView
        navigationRecyclerView =
            view.findViewById<View>(R.id.docNavRecyclerView) as RecyclerView
        // Horizontal layout, because this row is the breadcrumb path of folders rather than a
        // vertical list.
        navigationRecyclerView!!.setLayoutManager(
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        // Only folder mode listens to DocUpdateViewModel worker updates. Pinned mode receives its
        // data from DocListViewModel instead.
        if (!forPinedDocument)
            initializeViewModel()
        return view
    }

    /**
     * In folder mode the initial load runs only on a fresh start, because savedInstanceState is
     * null then, and the toolbar is set up here only on phones. Pinned mode with fromMore loads on
     * every activity creation.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState == null && !forPinedDocument) {
            if (!AndroidUtils.isTab(context))
                setMenu(true)
            // The id is handed to DocumentNavigationWorker. Whenever its result carries a model,
            // the detail screen is opened as well.
            getNavigationList(-1)
            // Fetched and stored here too: the tap's DocumentListUpdate may come before this
            // fragment is added, and an unstored load lists nothing.
            getDocumentList(true)
        }
        if (forPinedDocument && fromMore) {
            getNavigationList(-1)
            getDocumentList(false)
            setMenu(true)
        }
    }

    /**
     * Registers the observer before getDocList starts the work, so the first result is not missed.
     * Any failure is logged rather than thrown out of onCreateView.
     */
    private fun initializeViewModel() {
        try {
            val viewModel =
                ViewModelProviders.of(this)[DocUpdateViewModel::class.java]
            viewModel.setObserver(observer)
            viewModel.getDocList(this)

        } catch (e: Exception) {
            RflxLoggerUtil.logException(PinnedDocFragment.TAG, e)
        }
    }

    /**
     * Merges each worker result into the current adapter. The order of steps matters:
     * calculateDiff runs while modelArrayList still holds the old rows, and only then is the list
     * replaced and the diff dispatched. In folder mode, every row is rebound afterwards as well.
     */
    var observer: Observer<DocUpdateViewModel.WorkerData> =
        Observer { workerData ->
            RflxLoggerUtil.d(
                TAG,
                "onChanged: "
            )
            // If no adapter is installed yet, the update is dropped; the next initDocumentList
            // shows the data from its own load.
            if (documentAdapter != null && workerData != null && workerData.getDocumentList() != null) {
                val models = documentAdapter!!.modelArrayList
                val docList = workerData.getDocumentList()
                val result =
                    DiffUtil.calculateDiff(DocumentListDiffCallback(models, docList))
                documentAdapter!!.modelArrayList.clear()
                documentAdapter!!.modelArrayList.addAll(workerData.getDocumentList())
                result.dispatchUpdatesTo(documentAdapter!!)
                if (!forPinedDocument) {
                    documentAdapter!!.notifyDataSetChanged()
                }
            }
        }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        inflater.inflate(R.menu.upload_tab_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * mutate() gives this menu its own drawable state, so the tint does not leak into other users
     * of the same icon. Every item looked up here must exist in upload_tab_menu, because findItem
     * returns null for missing ids.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val drawable: Drawable = menu.findItem(R.id.menuItemID).icon.mutate()
        drawable.setColorFilter(
            RSPStyle.getColor(RSPColor.TINT_COLOR),
            PorterDuff.Mode.SRC_IN
        )
        menu.findItem(R.id.menuItemID).icon = drawable
        val cameraMenuItem = menu.findItem(R.id.camera)
        cameraMenuItem.title = context.getString(R.string.CAMERA)
        val cameraMenuVideo = menu.findItem(R.id.video)
        cameraMenuVideo.title = context.getString(R.string.FILE_VIDEO)
        val galleryMenuItem = menu.findItem(R.id.gallery)
        galleryMenuItem.title = context.getString(R.string.GALLERY)
        val uploadMenuItem = menu.findItem(R.id.upload)
        uploadMenuItem.title = context.getString(R.string.UPLOAD)
        val newFolder = menu.findItem(R.id.newFolder)
        newFolder.title = context.getString(R.string.FOLDER)
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * The four upload items open FileUploadActivity, tagged with the matching request code.
     * newFolder opens a dialog and returns early, and any other item is consumed without action.
     * As a result, every branch that reaches the putExtra call has set intent.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var intent: Intent? = null
        // FileUploadActivity is started with startActivity, not for a result. The code only
        // travels as the REQUEST_CODE extra.
        var requestcode = 0
        when (item.itemId) {
            R.id.camera -> {
                intent = Intent(context, FileUploadActivity::class.java)
                requestcode = FileUploadActivity.CAMERA_ATTACHMENT_REQUEST
            }
            R.id.gallery -> {
                intent = Intent(context, FileUploadActivity::class.java)
                requestcode = FileUploadActivity.GALLERY_ATTACHMENT_REQUEST
            }
            R.id.upload -> {
                intent = Intent(context, FileUploadActivity::class.java)
                requestcode = FileUploadActivity.FILE_ATTACHMENT_REQUEST
            }
            R.id.video -> {
                intent = Intent(context, FileUploadActivity::class.java)
                requestcode = FileUploadActivity.VIDEO_ATTACHMENT_REQUEST
            }
            R.id.newFolder -> {
                // The dialog is shown on the host activity's fragment manager. The cast requires
                // this fragment to be hosted by DocumentRepoActivity.
                val newFolderDialog: DialogFragment =
                    NewFolderDialog.newInstance(context)
                newFolderDialog.show(
                    (context as DocumentRepoActivity).supportFragmentManager,
                    ""
                )
                return true
            }
            else -> return true
        }
        intent!!.putExtra("REQUEST_CODE", requestcode)
        startActivity(intent)
        return true
    }

    /**
     * Finishing the mode here runs onDestroyActionMode, which clears the selection and hides the
     * download button. Unregistering stops events from reaching a detached fragment; onResume
     * registers again after a reattach.
     */
    override fun onDetach() {
        super.onDetach()
        if (mActionMode != null)
            mActionMode!!.finish()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    /**
     * Runs on the main thread and does nothing unless the fragment is added, because the workers
     * it starts need the context. The navigation row is always reloaded for the event's displayed
     * document. The document list is refetched only when the event's value is true. In pinned mode
     * the first call just hides the row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeDetails(event: DocumentListUpdate) {
        if (isAdded) {
            if (mActionMode != null)
                mActionMode!!.finish()
            getNavigationList(event.getDisplayDocId())
            if (event.getValue()) getDocumentList(true)
        }
    }

    /**
     * Called for breadcrumb taps and drill-downs. The tapped item is wrapped as a document or a
     * category navigator model; any other BaseDocument subtype fails the cast. It is stored
     * through the DAO before both reloads are started, and both reloads ask for server data.
     */
    override fun onItemNavigationClicked(
        position: Int,
        baseDocument: BaseDocument
    ) {
        val baseModel: DocumentNavigatorModel
        baseModel = if (baseDocument is DocumentModel) {
            DocumentNavigatorModel(baseDocument)
        } else {
            DocumentNavigatorModel(baseDocument as DocumentCategory)
        }
        DRDBFactory.getInstance().documentRepoDao.insert(baseModel)
        getNavigationList(-1)
        getDocumentList(true)
    }

    /**
     * In pinned mode the fromServer flag is ignored. Each call observes the LiveData from
     * retrievePinnedFiles with the view lifecycle, so observation ends when the view is destroyed.
     * LOADING shows the progress dialog and both end states stop it, with ERROR producing an empty
     * list.
     */
    private fun getDocumentList(fromServer: Boolean) {

        if (forPinedDocument) {
            if (docListViewModel != null) {
                val data =
                    docListViewModel?.retrievePinnedFiles(context, false)
                data?.observe(viewLifecycleOwner, { t ->
                    when (t.status) {
                        Status.SUCCESS -> {
                            initDocumentList(t.data)
                            RSPProgressDialog.stop(context)
                        }
                        Status.ERROR -> {
                            initDocumentList(null)
                            RSPProgressDialog.stop(context)
                        }
                        Status.LOADING -> {
                            RSPProgressDialog.show(context)
                        }
                    }
                })
            }
        } else {
            // Shown before the worker starts. Both callbacks stop it, so a success or failure
            // always clears the dialog.
            RSPProgressDialog.show(context)
            DocumentListWorker(
                context, fromServer, false,
                object :
                    LoaderCallbacks<DocumentListWorker.DocumentListWorkerData> {
                    override fun onSuccess(dataModel: DocumentListWorker.DocumentListWorkerData) {
                        if (dataModel.getDocumentModelResponse() != null) {
                            documentResponse = dataModel.getDocumentModelResponse()
                        }
                        // The worker's list is copied into a new ArrayList, so that the adapter
                        // owns a list that the observer can later clear and refill.
                        initDocumentList(ArrayList<DocumentModel>(dataModel.getModelList()))
                        RSPProgressDialog.stop(context)
                    }

                    override fun onFail(error: LoaderError) {
                        initDocumentList(null)
                        RSPProgressDialog.stop(context)
                    }
                }).load()

        }


    }


    /**
     * In folder mode, a result that arrives after the fragment is removed is ignored. The third
     * argument, !forPinedDocument, is always true in this branch, because the branch runs only
     * when forPinedDocument is false.
     */
    private fun getNavigationList(documentID: Int) {
        if (forPinedDocument) {
            navigationRecyclerView?.visibility = View.GONE
        } else {
            DocumentNavigationWorker(
                context, documentID,
                object :
                    LoaderCallbacks<DocumentNavigationWorker.WorkerData> {
                    override fun onSuccess(workerData: DocumentNavigationWorker.WorkerData) {
                        if (isAdded) {
                            initNavigationList(ArrayList<BaseDocument>(workerData.getDocumentList()))
                            if (workerData.model != null)
                                startActivity(
                                    DocumentDetailActivity.getStartIntent(
                                        context,
                                        workerData.model,
                                        !forPinedDocument
                                    )
                                )
                        }
                    }

                    // A failed navigation load is only logged; the breadcrumb row keeps its
                    // previous adapter.
                    override fun onFail(error: LoaderError) {
                        RflxLoggerUtil.e(
                            TAG,
                            error.toString()
                        )
                    }
                }).load()

        }
    }

    /**
     * A null or empty input becomes a new empty list, so the adapter never receives null.
     * Installation is posted with a 200 ms delay and then run on the UI thread through the
     * activity. If the activity is gone by then, nothing is installed. Exceptions such as a
     * missing recyclerView are logged.
     */
    private fun initDocumentList(
        pinedDocuments: ArrayList<DocumentModel>?
    ) {
        var documentModels = pinedDocuments
        if (documentModels == null || documentModels.isEmpty()) documentModels =
            ArrayList<DocumentModel>(0)
        documentAdapter = DocumentListAdapter(
            context,
            docListViewModel,
            documentModels,
            forPinedDocument,
            object : DocumentListAdapter.OnItemClickedListener {
                override fun onItemSelected(model: DocumentModel, pos: Int) {
                    // Taps on folders are ignored while selecting; only files can be toggled.
                    if (mActionMode != null) {   // in selection mode a tap toggles the file's selection
                        if (model.isFile) {
                            documentAdapter!!.updateSelection(model)
                            onActionModeUpdate()
                        }
                    } else {
                        startActivity(
                            DocumentDetailActivity.getStartIntent(
                                context,
                                model,
                                !forPinedDocument
                            )
                        )
                    }
                }

                // A long press passes the model, file or not, to updateSelection, then starts
                // selection mode or updates its title.
                override fun onLongClick(model: DocumentModel, pos: Int) {
                    documentAdapter!!.updateSelection(model)
                    onActionModeUpdate()
                }

                // Selection is finished first, the folder is recorded and reloaded through
                // onItemNavigationClicked, and then DocDrillDownEvent is posted for other
                // subscribers.
                override fun onItemDrillDownSelected(model: DocumentModel, pos: Int) {
                    if (mActionMode != null) mActionMode!!.finish()
                    onItemNavigationClicked(pos, model)
                    EventBus.getDefault().post(DocDrillDownEvent())
                }

                override fun onCheckBoxSelected(
                    model: DocumentModel,
                    pos: Int
                ) {
                    // A checkbox change that empties the selection ends the mode. This assumes the
                    // mode is already active whenever the last box is unchecked.
                    if (documentAdapter!!.selectedSet.size == 0) {
                        mActionMode!!.finish()
                    } else
                        onActionModeUpdate()

                }
                // Downloads a single row directly, without touching the selection.
                override fun onModelDownload(model: DocumentModel) {
                    val selectedList = ArrayList<DocumentModel>(0)
                    selectedList.add(model)
                    downloadSelectedModels(selectedList)
                }

            })

        // The 200 ms delay applies to every list install, so a list that arrives within that
        // window replaces the previous one only after its own delay.
        Handler().postDelayed({
            activity?.runOnUiThread {
                try {
                    layoutManager = recyclerView!!.layoutManager
                    layoutManager!!.scrollToPosition(0)
                    recyclerView!!.adapter = documentAdapter
                    updateFilesCount()

                } catch (e: Exception) {
                    RflxLoggerUtil.e(
                        TAG,
                        e.toString()
                    )
                }
            }
        }, 200)

    }

    /**
     * A new adapter is built for every navigation result, with this fragment as the click listener
     * that leads to onItemNavigationClicked.
     */
    private fun initNavigationList(documentNavigatorModels: ArrayList<BaseDocument>) {
        navigationRecyclerView!!.setAdapter(
            DocumentNavigationAdapter(
                documentNavigatorModels,
                this
            )
        )
    }

    /**
     * The first call shows the download button and starts the action mode; later calls only
     * refresh the title. The title is the selected count followed by the SELECTED string, for
     * example 3 selected gives "3 " plus that string. A count of zero finishes the mode instead.
     * The host activity must be an AppCompatActivity.
     */
    private fun onActionModeUpdate() {
        if (mActionMode == null) {
            downloadDocBtn?.visibility = View.VISIBLE
            // The download runs before finish(), because finishing clears selectedSet through
            // onDestroyActionMode.
            downloadDocBtn?.setOnClickListener({ view: View? ->
                downloadSelectedModels()
                downloadDocBtn?.visibility = View.GONE
                mActionMode?.finish()
            })
            val context1 = context as AppCompatActivity
            mActionMode = context1.startSupportActionMode(object : ToolbarActionModeCallback(
                context1
            ) {
                // The mode's own download item is hidden; downloading is offered only through
                // downloadDocBtn.
                override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                    val downloadItem = menu?.findItem(R.id.actionDownload)
                    downloadItem?.setVisible(false)
                    return false
                }

                override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                    return false
                }

                // Runs for every finish() call, including those from reloads, sorting and
                // onDetach. It clears and redraws the selection and resets mActionMode, so that
                // the next selection starts a new mode.
                override fun onDestroyActionMode(mode: ActionMode) {
                    if (documentAdapter != null) {
                        documentAdapter!!.selectedSet.clear()
                        documentAdapter!!.notifyDataSetChanged()
                        downloadDocBtn?.visibility = View.GONE
                    }
                    mActionMode = null
                }


            })
        }
        if (mActionMode != null) {
            val count = documentAdapter!!.selectedSet.size
            if (count == 0) {
                mActionMode!!.finish()
            }
            else mActionMode!!.title =
                String.format("%s %s", count.toString(), context.getString(R.string.SELECTED))
        }

    }

    /**
     * The selected set is copied into a new list, so the later clear in onDestroyActionMode cannot
     * empty what the asynchronous download receives.
     */
    private fun downloadSelectedModels() {
        if (!documentAdapter!!.selectedSet.isEmpty()) {

            val selectedSet = documentAdapter!!.selectedSet
            downloadSelectedModels(ArrayList(selectedSet))
        }
    }

    @Suppress("MoveVariableDeclarationIntoWhen")
    private fun downloadSelectedModels(selectedList: ArrayList<DocumentModel>) {
        StringUtils.htmlEncoded(selectedList.toString())
        // Nothing is downloaded unless a last navigation model exists. The HTML-encoded name of
        // that model is passed to DocDownloadManager together with the selected models.
        RSPDocument.getLastNavigationModel(object : RSPDocument.CallBack<DocumentNavigatorModel?> {
            override fun onResult(obj: DocumentNavigatorModel?) {
                if (obj != null) {
                    val t: Calendar = Calendar.getInstance()
                    val uniqueDt: String =
                        t.getTimeInMillis().toString() + ""
                    val parentName: String = StringUtils.htmlEncoded(obj.name)
                    val zipName: String
                    if (selectedList.size == 1) {
                        val model: DocumentModel = selectedList[0]
                        zipName = String.format(
                            "%s_%s.%s",
                            model.name,
                            uniqueDt,
                            model.ext
                        )
                    } else {
                        zipName = String.format(
                            "%s.zip",
                            parentName
                        )
                    }
                    val manager: DocDownloadManager = DocDownloadManager(context)
                    manager.downloadFile(parentName, selectedList, false)
                }
            }
        })
    }


    /**
     * Looks up the activity's shared toolbar buttons on every call and returns early when no
     * activity is attached. When show is true and the GlobalData flag is set, the sort and options
     * buttons are wired, and the method returns before the final setHasOptionsMenu(false), so the
     * menu state chosen by setAddButtonVisibility stays in effect. In every other case the buttons
     * are hidden and the options menu is turned off.
     */
    private fun setMenu(show: Boolean) {
        if (getActivity() == null) return
        toolbar = requireActivity().findViewById<View>(R.id.toolbar) as RSPToolbar
        sortIcon = toolbar?.findViewById<View>(R.id.ibUtilityBtn5) as RSPImageButton
        optionsIcon = toolbar?.findViewById<View>(R.id.ibUtilityBtn3) as RSPImageButton
        optionsIcon?.setImageResource(R.drawable.tab_more)
        addFileBtn = toolbar?.findViewById<View>(R.id.ibUtilityBtn1) as RSPImageButton
        addFileBtn?.setImageResource(R.drawable.ic_add_attach)
        backBtn = toolbar?.findViewById<View>(R.id.ib_back_navigation) as RSPImageButton
        if (show) {
            // In pinned mode the toolbar's drop-down title shows this fragment's title.
            if (forPinedDocument) (toolbar?.findViewById<View>(R.id.dropDownTitle) as RSPTextView).text =
                title
            if (GlobalData.getInstance().getBoolean("D12113")) {
                if (forPinedDocument || navigationModel == null) {
                    setHasOptionsMenu(false)
                } else {
                    setAddButtonVisibility()
                    backBtn?.visibility = View.VISIBLE
                    backBtn?.setImageResource(R.drawable.back_arrow)
                    // Back removes this fragment from the activity's fragment manager.
                    // onDestroyView then hides the remaining toolbar buttons.
                    backBtn?.setOnClickListener(View.OnClickListener {
                        sortIcon?.visibility = View.GONE
                        (context as DocumentRepoActivity).supportFragmentManager.beginTransaction()
                            .remove(
                                this@PinnedDocFragment
                            ).commit()
                    })
                }
                optionsIcon?.visibility = View.VISIBLE
                // Starts selection mode from the toolbar. For example, in the list [folder,
                // folder, file X] the scan stops at index 2 and selects X. If no row is a file,
                // nothing happens.
                optionsIcon?.setOnClickListener(View.OnClickListener {
                    val adapter: DocumentListAdapter? = documentAdapter
                    val listModel: ArrayList<DocumentModel>? = adapter?.modelArrayList
                    if (listModel != null && !listModel.isEmpty()) {
                        // select the first file in the list to start selection mode
                        var selectModel: DocumentModel? = null
                        var i = 0
                        val model = listModel.size
                        while (i < model) {
                            val documentModel = documentAdapter!!
                                .modelArrayList[i]
                            if (documentModel.isFile) {
                                selectModel = documentModel
                                break
                            }
                            i++
                        }
                        if (selectModel != null) {
                            if ((selectModel.isFile ||
                                        (selectModel.isLogicalLink || selectModel.isLogicalLinkFile) &&
                                        !selectModel.isUnderPublishStatus)
                            ) {
                                documentAdapter!!.updateSelection(selectModel)
                                documentAdapter?.notifyDataSetChanged()
                                onActionModeUpdate()
                            }
                        }
                    }
                })
                sortIcon?.visibility = View.VISIBLE
                // The screen key tells DocumentSortFragment which list it sorts. Applying the
                // dialog calls sortDocumentList with the chosen criteria.
                sortIcon?.setOnClickListener(View.OnClickListener {
                    val currentScreen =
                        if (forPinedDocument) "pinnedDocList" else "docList"
                    val sortFragment = DocumentSortFragment.newInstance(currentScreen)
                    sortFragment.listner = object :
                        DocumentSortFragment.OnApplyClickListener {
                        override fun onApplyClick(criteraList: List<DocSortCriteriaModel>) {
                            sortDocumentList(criteraList)
                        }
                    }
                    sortFragment.show(childFragmentManager, "TAG")
                })
                return
            } else {
                sortIcon?.visibility = View.GONE
                optionsIcon?.visibility = View.GONE
                backBtn?.visibility = View.GONE
            }
        } else {
            sortIcon?.visibility = View.GONE
            optionsIcon?.visibility = View.GONE
            backBtn?.visibility = View.GONE
        }
        setHasOptionsMenu(false)
    }


    /**
     * The upload options menu is shown only when the stored record for the current folder grants
     * write permission. A category is looked up by its id converted to Int, and a document by its
     * id. A missing record leaves viewPermission null, which turns the menu off. Any exception is
     * logged and reported with a toast.
     */
    private fun setAddButtonVisibility() {
        try {
            val model = navigationModel
            model ?: return
            val docDao = DRDBFactory.getInstance().documentRepoDao
            var viewPermission: DocViewPermission? = null
            if (model.isCategory) {
                val category = docDao.getCategoryByCatid(model.category.id.toInt() )
                if (category != null) {
                    viewPermission = category.viewPermission
                }
            } else {
                val document = navigationModel!!.document
                val documentId = document.id
                val cPDocument = docDao.getDocumentModelById(documentId)
                if (cPDocument != null) {
                    viewPermission = cPDocument.viewPermission
                }
            }
            if (viewPermission != null && viewPermission.canWrite()) {
                setHasOptionsMenu(true)
            } else {
                setHasOptionsMenu(false)
            }
        } catch (e: Exception) {
            val tag = PinnedDocFragment::class.java.simpleName
            RflxLoggerUtil.logException(tag, e)
            Toast.makeText(context, context.getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Returns early until the counter view is bound. In pinned mode, every adapter row counts as a
     * file and no folders are counted. In folder mode, folders are the directory list size and
     * files are the rest of the content list; for example, 10 content items with 3 directories
     * show 3 folders and 7 files.
     */
    internal fun updateFilesCount() {
        if (noOfFilesTxt == null) return
        if (forPinedDocument) {
            updateFileCountView(documentAdapter?.getItemCount() ?: 0, 0)
        } else {
            if (documentResponse == null || documentResponse!!.getContentList() == null || documentResponse!!.getContentList()
                    .isEmpty()
            ) updateFileCountView(
                0,
                0
            ) else {
                val totalDocuments: Int = documentResponse!!.getContentList().size
                var folderNum = 0
                if (documentResponse!!.getDirArrayList() != null && !documentResponse!!.getDirArrayList()
                        .isEmpty()
                ) folderNum = documentResponse!!.getDirArrayList().size
                updateFileCountView(totalDocuments - folderNum, folderNum)


            }
        }
    }

    /**
     * Hides the counter when both counts are zero. Otherwise each count uses the singular string
     * only when it equals 1, so 1 folder and 0 files read "1" with FOLDER, then "0" with
     * QDOC_FILES.
     */
    private fun updateFileCountView(
        @IntRange(from = 0, to = Int.MAX_VALUE.toLong()) filesNum: Int,
        @IntRange(from = 0, to = Int.MAX_VALUE.toLong()) folderNums: Int
    ) {
        if (folderNums == 0 && filesNum == 0) noOfFilesTxt?.visibility = View.GONE else {
            noOfFilesTxt?.visibility = View.VISIBLE
            noOfFilesTxt?.text = folderNums.toString() + " " +
                    context.getString(if (folderNums == 1) R.string.FOLDER else R.string.QDOC_FOLDERS) + ", " +
                    filesNum.toString() + " " + context.getString(if (filesNum == 1) R.string.FILE else R.string.QDOC_FILES)
        }
    }

    /**
     * Any selection is finished and the counter refreshed before reloading. In pinned mode,
     * retrievePinnedFiles is called with true instead of false. In folder mode, the worker always
     * loads with both flags true, and progress goes through showProgress and stopProgress rather
     * than RSPProgressDialog.
     */
    private fun sortDocumentList(criteraList: List<DocSortCriteriaModel>) {
        if (mActionMode != null) {
            mActionMode!!.finish()
            updateFilesCount()
            documentChk?.isChecked = false
        }
        if (forPinedDocument) {
            if (docListViewModel != null) {
                val data = docListViewModel?.retrievePinnedFiles(context, true)
                data?.observe(viewLifecycleOwner, { t ->
                    when (t.status) {
                        Status.SUCCESS -> {
                            RSPProgressDialog.stop(context)
                            initDocumentList(t.data)
                        }
                        Status.ERROR -> {
                            initDocumentList(null)
                            RSPProgressDialog.stop(context)
                            RflxLoggerUtil.e(TAG, t.message.toString())
                        }
                        Status.LOADING -> {
                            RSPProgressDialog.show(context)
                        }
                    }
                })
            }
        } else {
            showProgress("")
            DocumentListWorker(
                context, true, true,
                object :
                    LoaderCallbacks<DocumentListWorker.DocumentListWorkerData> {
                    override fun onSuccess(dataModel: DocumentListWorker.DocumentListWorkerData) {
                        if (dataModel.getDocumentModelResponse() != null) {
                            documentResponse = dataModel.getDocumentModelResponse()
                        }
                        initDocumentList(ArrayList<DocumentModel>(dataModel.getModelList()))
                        stopProgress()
                    }

                    override fun onFail(error: LoaderError) {
                        initDocumentList(null)
                        stopProgress()
                    }
                }).load()
        }
    }


    /**
     * The pager calls this on both becoming visible and becoming hidden, so pinned mode reloads on
     * either change.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (forPinedDocument) {
            getDocumentList(false)
        }
    }

    /**
     * Keeps the shared toolbar buttons in step with whichever pager page currently owns the menu.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        setMenu(menuVisible)
    }

    /**
     * The toolbar belongs to the activity and outlives this view, so in folder mode its buttons
     * are hidden and the options menu dropped here. Pinned mode leaves them as they are.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (getActivity() == null) return
        if (!forPinedDocument) {
                optionsIcon?.visibility = View.GONE
                sortIcon?.visibility = View.GONE
                backBtn?.visibility = View.GONE
                setHasOptionsMenu(false)
            }
    }


    companion object {
        private val TAG = PinnedDocFragment::class.java.simpleName

        /**
         * This builds a folder-mode instance: forPinedDocument stays false. navigationModel is
         * also kept in the arguments bundle, so a recreated fragment keeps its folder.
         */
        fun getInstance(documentNavigatorModel: DocumentNavigatorModel?): PinnedDocFragment {
            val fragment = PinnedDocFragment()
            val bundle = Bundle()
            fragment.navigationModel = documentNavigatorModel
            bundle.putSerializable("navigationModel", documentNavigatorModel)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Builds a pinned-mode instance. Title and icon are set on the instance's fields, while
         * only the two flags go into the arguments bundle.
         */
        fun getInstance(title: String?, icon: Int, fromMore: Boolean): PinnedDocFragment {
            val fragment = PinnedDocFragment()
            val bundle = Bundle()
            bundle.putBoolean(
                "forPinedDocument",
                true
            )
            bundle.putBoolean(
                "fromMore",
                fromMore
            )
            fragment.title = title
            fragment.icon = icon
            fragment.arguments = bundle
            return fragment
        }
    }
}
