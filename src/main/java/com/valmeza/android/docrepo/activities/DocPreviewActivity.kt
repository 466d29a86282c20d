/*
 * Previews one document from a list of documents. Non-media entries load in a WebView from a
 * preview service URL built with session credentials. Media entries play through an ExoPlayer.
 * onCreate reads the selected model and the list from the intent, drops entries with docType "D",
 * finds the selected entry by id and version, and sets the back/next arrow visibility. Arrow
 * clicks release the player and step through the list, skipping links under publish status. A
 * WebView download event can start a download and set a flag; the next onResume then deletes
 * matching download records and finishes.
 */
package com.valmeza.android.docrepo.activities

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.DownloadListener
import android.webkit.WebView
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.download.DocDownloadManager
import com.valmeza.android.docrepo.manegers.DocPreviewManager
import com.valmeza.android.docrepo.manegers.RSPDocument
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.utils.database.UtilsDataFactory
import com.valmeza.android.utils.string.StringUtils
import com.valmeza.android.utils.views.RSPImageButton
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.dialogs.DialogUtils

import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap

class DocPreviewActivity : DRBaseActivity(), View.OnClickListener {
    /**
     * Bound in onCreate before initToolbar runs, because initializeWebView only attaches its
     * download handling when this is non-null.
     */
    private var previewWeb: WebView? = null

    /**
     * Routes clicks from the two arrow views by id; any other view id, or a null view, is ignored.
     */
    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.preview_back) {
            showPreviousPreview()
        } else if (v != null && v.id == R.id.preview_next) {
            showNextPreview()
        }
    }

    /**
     * Index into modelArrayList of the entry being shown; it stays 0 when the opened model has no
     * match in the list.
     */
    private var currentPosition: Int = 0
    /**
     * Buffer thresholds in milliseconds for initPlayer: the player buffers between 3 and 5 seconds
     * ahead, starts playback once 1.5 seconds are buffered, and resumes after a rebuffer at 3
     * seconds.
     */
    val MIN_BUFFER_DURATION = 3000
    val MAX_BUFFER_DURATION = 5000
    val MIN_PLAYBACK_START_BUFFER = 1500
    val MIN_PLAYBACK_RESUME_BUFFER = 3000
    private var videoView: PlayerView? = null
    private var docModel: DocumentModel? = null
    private var modelArrayList: ArrayList<DocumentModel>? = null
    private var preview_back: ImageView? = null
    private var preview_next: ImageView? = null

    private var simpleExoPlayer: SimpleExoPlayer? = null
    val googleDocs = "https://docs.google.com/gview?embedded=true&url="
    private var fileName: RSPTextView? = null

    /**
     * Created at construction so onCreate can append the filtered intent entries to a non-null
     * list.
     */
    init {
        modelArrayList = ArrayList()
    }

    /**
     * Wraps the URI in a progressive source whose HTTP user agent is built from the app name, then
     * prepares the player and starts playback once it is ready; if no player exists the safe calls
     * do nothing.
     */
    private fun buildMediaSource(uri: Uri) {
        val bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this)
        val dataSourceFactory = DefaultDataSourceFactory(
                this, Util.getUserAgent(this, getString(R.string.app_name)), bandwidthMeter
        )
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri))
        simpleExoPlayer?.prepare(mediaSource)
        simpleExoPlayer?.setPlayWhenReady(true)
    }

    /**
     * Set by the Yes button of the WebView download dialog and read in onResume to clean up
     * download records and close the screen.
     */
    private var isPreviewDownloaded = false

    /**
     * Does nothing when there is no last navigation model; otherwise the HTML-encoded folder name
     * and a list holding at most the current document go to DocDownloadManager, and the list is
     * empty when docModel is null.
     */
    internal fun downloadFile() {
        val navModel = RSPDocument.getLastNavigationModel()
        if (navModel != null) {
            val folderName = StringUtils.htmlEncoded(navModel.name)
            val arrayList = HashSet<DocumentModel>()
            docModel?.let { arrayList.add(it) }
            DocDownloadManager(this).downloadFile(folderName, ArrayList(arrayList), true)

        }

    }


    /**
     * Builds a player only when none exists, so navigation must call releasePlayer first for a new
     * media entry to get its own player and source.
     */
    private fun initPlayer(videoUrl: String) {
        if (simpleExoPlayer == null) {
            // With the byte target unset and time prioritized, the millisecond thresholds above
            // decide how much is buffered.
            val loadControl = DefaultLoadControl.Builder().setAllocator(
                    com.google.android.exoplayer2.upstream.DefaultAllocator(true, 16)).setBufferDurationsMs(
                    MIN_BUFFER_DURATION,
                    MAX_BUFFER_DURATION,
                    MIN_PLAYBACK_START_BUFFER,
                    MIN_PLAYBACK_RESUME_BUFFER).setTargetBufferBytes(-1).setPrioritizeTimeOverSizeThresholds(true).build(
            )
            val bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this)
            val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
            val trackSelector = DefaultTrackSelector(this, videoTrackSelectionFactory)
            simpleExoPlayer = SimpleExoPlayer.Builder(this, DefaultRenderersFactory(this)).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build()
            // The view is attached before the source is prepared so playback output appears in it.
            videoView?.player = simpleExoPlayer
            val uri = Uri.parse(videoUrl)
            buildMediaSource(uri)
        }
    }

    /**
     * Must run after docModel is read, because the download button is only made visible and wired
     * when the model's view permission allows downloading.
     */
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(toolbar)
        initializeWebView()
        val ibUpload = toolbar.findViewById<RSPImageButton>(R.id.ibUtilityBtn2)
        if (ibUpload != null) {
            if (docModel?.viewPermission?.canDownload() == true) {
                ibUpload.visibility = View.VISIBLE
                ibUpload.setImageResource(R.drawable.ic_cloud_download)
                ibUpload.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        downloadFile()
                    }
                })
            }
        }
    }


    /**
     * When the WebView hands off a URL as a download, the user is offered a download: Yes flags
     * and starts it, Close finishes the activity. The isFinishing check keeps the dialog off a
     * closing activity.
     */
    private fun initializeWebView() {
        if (previewWeb != null) {
            DocPreviewManager(this).initPreviewWebView(previewWeb)
            previewWeb!!.setDownloadListener(object : DownloadListener {
                override fun onDownloadStart(
                        url: String?,
                        userAgent: String?,
                        contentDisposition: String?,
                        mimetype: String?,
                        contentLength: Long
                ) {
                    if (!isFinishing)
                        DialogUtils.showDialogWithHandler(this@DocPreviewActivity,
                                getString(R.string.DOWNLOAD),
                                getString(R.string.FILE_PREVIEW_ERROR),
                                getString(R.string.YES),
                                getString(R.string.CLOSE),
                                DialogInterface.OnClickListener { _, _ ->
                                    isPreviewDownloaded = RSPDocument.getLastNavigationModel() != null
                                    downloadFile()
                                },
                                DialogInterface.OnClickListener { _, _ ->
                                    finish()
                                }, false)
                }
            })

        }
    }

    /**
     * Shows the WebView by default and switches to the player only for media entries. The URL
     * parameters come from the session and the model, kept in insertion order by the
     * LinkedHashMap.
     */
    private fun loadDocumentPreview(docModel: DocumentModel?) {
        previewWeb?.visibility = View.VISIBLE
        videoView?.visibility = View.GONE
        // For a name "report" and ext "pdf" this shows "report.pdf".
        fileName?.text = StringBuilder().append(docModel?.name).append(".").append(docModel?.ext).toString()

        val urlParam = LinkedHashMap<String, String>().apply {
            put("domainId", RSPSession.getInstance().domainId)
            put("authToken", RSPSession.getInstance().authToken)
            put("fileKey", docModel?.id.toString())
            put("version", docModel?.version.toString())
            put("deviceType", "AND")
        }

        val url = UrlUtils(this).getUrl(1024, R.string.SERVICE_DOC_PREVIEW) + StringUtils.getUrlParamStr(urlParam)


        if (docModel!!.isMedia) {
            videoView?.visibility = View.VISIBLE
            previewWeb?.visibility = View.GONE
            // Passes the preview URL itself as the media URI, so the same service serves both the
            // player and the WebView.
            initPlayer(url)
        } else {
            previewWeb?.loadUrl(url)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player so its resources are not held after the activity is gone.
        releasePlayer()
    }


    /**
     * Safe to call repeatedly: after the first call the field is null and nothing happens; the
     * view is detached by assigning the null field.
     */
    private fun releasePlayer() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer?.release()
            simpleExoPlayer = null
            videoView?.player = simpleExoPlayer
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_perview)
        videoView = findViewById(R.id.videoView)
        previewWeb = findViewById(R.id.previewView)
        preview_back = findViewById(R.id.preview_back)
        preview_next = findViewById(R.id.preview_next)
        preview_back?.setOnClickListener(this)
        preview_next?.setOnClickListener(this)
        fileName = findViewById(R.id.fileName)
        // The opened model arrives as a serializable extra under "MODEL"; if it is missing, the
        // activity shows an error and finishes below.
        docModel = intent?.getSerializableExtra("MODEL") as DocumentModel?

        initToolbar()

        // init array model list, skipping entries of doc type "D"
        val intentModelList = intent?.getSerializableExtra("MODEL_ARRAY_LIST") as ArrayList<DocumentModel>?
        intentModelList?.apply {
            forEach {
                if (!"D".equals(it.docType))
                    modelArrayList?.add(it)
            }
        }

        // find the position of the opened model in the list
        if (modelArrayList != null && !modelArrayList?.isEmpty()!!) {
            for ((index, docModelFromList) in modelArrayList!!.withIndex()) {
                // Both id and version must match, so two versions of one file are told apart; the
                // first match wins.
                if (docModelFromList.id == docModel?.id && docModelFromList.version == docModel?.version) {
                    currentPosition = index
                    break
                }
            }
        }

        // check array model size
        if (modelArrayList != null && 1 == modelArrayList?.size) {
            preview_back?.visibility = View.GONE
            preview_next?.visibility = View.GONE
        } else {
            preview_back?.visibility = View.VISIBLE
            preview_next?.visibility = View.VISIBLE
        }
        if (currentPosition == 0) {
            preview_back?.visibility = View.GONE
        }
        // In a list of 4 entries opened at position 3, the next arrow is hidden.
        if (currentPosition == modelArrayList?.size?.minus(1)!!) {
            preview_next?.visibility = View.GONE
        }


        if (docModel == null) {
            Toast.makeText(this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show()
            finish()
        } else {
            // set file name
            fileName?.text = StringBuilder().append(docModel?.name).append(".").append(docModel?.ext).toString()

            title = getString(R.string.PREVIEW)
            // The file name was already set above; loadDocumentPreview sets it again from the same
            // model.
            loadDocumentPreview(docModel)
        }

    }


    /**
     * True only for a non-null logical link or link file that is still under publish status.
     */
    private fun isSkippedLink(model: DocumentModel?): Boolean =
            model != null && (model.isLogicalLink || model.isLogicalLinkFile) && model.isUnderPublishStatus

    /** After a skip that ended on a skipped link, the entry at [startPosition] is shown again. */
    private fun restoreIfSkipped(startPosition: Int) {
        // Example: in a 4-entry list, going next from 1 when entries 2 and 3 are both skipped
        // links ends on entry 3 with nowhere to go, so each level unwinds and position 1 is
        // reloaded.
        if (isSkippedLink(docModel)) {
            currentPosition = startPosition
            docModel = modelArrayList?.get(currentPosition)
            if (!isSkippedLink(docModel)) loadDocumentPreview(docModel)
        }
    }

    private fun showNextPreview() {
        releasePlayer()
        val startPosition = currentPosition
        // At the last entry nothing moves and the next arrow is hidden.
        if (currentPosition < modelArrayList?.size?.minus(1)!!) {
            preview_back?.visibility = View.VISIBLE

            // update position
            currentPosition += 1

            // get current model
            docModel = modelArrayList?.get(currentPosition)

            // load preview; links still under publish are skipped
            if (docModel!!.isFile) {
                loadDocumentPreview(docModel)
            } else if (docModel!!.isLogicalLink
                    || docModel!!.isLogicalLinkFile
            ) {
                if (docModel!!.isUnderPublishStatus) {
                    // An under-publish link is skipped by moving one more step; each step releases
                    // the player and moves the position again. If that link is the last entry, the
                    // recursive call hides the next button instead, and the entry shown before
                    // is restored.
                    showNextPreview()
                    restoreIfSkipped(startPosition)
                } else {
                    loadDocumentPreview(docModel)
                }
            }

            // update visibility
            if (currentPosition == modelArrayList?.size?.minus(1)!!) {
                preview_next?.visibility = View.GONE
            }
        } else {
            preview_next?.visibility = View.GONE
        }
    }

    /**
     * Mirrors showNextPreview in the other direction, including the recursive skip of
     * under-publish links.
     */
    private fun showPreviousPreview() {
        releasePlayer()
        val startPosition = currentPosition
        // update position
        if (currentPosition >= 1) {
            currentPosition -= 1
            // update visibility
            preview_next?.visibility = View.VISIBLE

            // get current model
            docModel = modelArrayList?.get(currentPosition)

            // load preview; links still under publish are skipped
            if (docModel!!.isFile) {
                loadDocumentPreview(docModel)
            } else if (docModel!!.isLogicalLink
                    || docModel!!.isLogicalLinkFile
            ) {
                if (docModel!!.isUnderPublishStatus) {
                    // At the first entry the recursive call hides the back arrow, and the restore
                    // below returns to the starting entry.
                    showPreviousPreview()
                    restoreIfSkipped(startPosition)
                } else {
                    loadDocumentPreview(docModel)
                }
            }

            // update visibility
            if (currentPosition == 0) {
                preview_back?.visibility = View.GONE
            }

        } else {
            preview_back?.visibility = View.GONE
        }
    }

    /**
     * Runs only after the download dialog's Yes set the flag: it rebuilds a download service URL
     * for the current document and deletes matching stored download records before finishing.
     */
    override fun onResume() {
        super.onResume()
        if (isPreviewDownloaded) {
            // Records are compared as whole strings, so the same inputs must yield the same
            // parameter order, which the LinkedHashMap keeps.
            val urlParam = LinkedHashMap<String, String>(0).apply {
                put("zipName", StringUtils.htmlEncoded(RSPDocument.getLastNavigationModel().name))
                put("fileKeys", docModel?.id.toString())
                put("fileVersions", docModel?.version.toString())
                put("domainId", RSPSession.getInstance().domainId)
                put("authToken", RSPSession.getInstance().authToken)
                put("deviceType", "AND")
            }
            val url = String.format("%s%s", UrlUtils(this).getUrl(1024, R.string.SERVICE_DOC_DOWNLOAD), StringUtils.getUrlParamStr(urlParam))
            val downloadModelDao = UtilsDataFactory.getInstance(this).downloadModelDao
            // Each stored record is checked, and any whose source URL equals the rebuilt URL
            // exactly is deleted.
            for (modelDb in downloadModelDao.allModel) {
                if (modelDb.sourceUrl == url) {
                    UtilsDataFactory.getInstance(this).downloadModelDao.delete(modelDb)
                }
            }
            finish()
        }
    }
}
