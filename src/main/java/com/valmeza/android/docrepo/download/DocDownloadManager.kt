/*
 * Queues one server download per selected document and builds each request URL from the document's
 * id and version, the zip name and the current session's domain id and auth token. Before a
 * download is queued, every stored download record is checked; a document whose URL matches a
 * stored one gets a short toast instead of a new download. Otherwise the URL and a generated file
 * name go to FileDownloadService.
 */
package com.valmeza.android.docrepo.download

import android.content.Context
import android.widget.Toast

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.utils.database.UtilsDataFactory
import com.valmeza.android.utils.filemanager.download.DownloadModel
import com.valmeza.android.utils.filemanager.download.FileDownloadService
import com.valmeza.android.utils.string.StringUtils

import java.util.Calendar

class DocDownloadManager (var context: Context) {

    /**
     * Each selected document is handled on its own, so one duplicate does not stop the others from
     * being queued. An empty list does nothing, and isAutoDownload is passed unchanged to
     * FileDownloadService.
     */
    fun downloadFile(zipName:String, selectedDocumentModels: ArrayList<DocumentModel>, isAutoDownload: Boolean = false) {
        for (docModel in selectedDocumentModels) {
            val paramsMap = mutableMapOf<String, String>()

            paramsMap["zipName"] = zipName
            paramsMap["fileKeys"] = docModel.id.toString()
            paramsMap["fileVersions"] = docModel.version.toString()
            paramsMap["domainId"] = RSPSession.getInstance().domainId
            paramsMap["authToken"] = RSPSession.getInstance().authToken
            paramsMap["deviceType"] = "AND"
            // The URL is the service base followed by the encoded parameters. The same document
            // and version, with the same zip name and session, therefore gives the same URL, which
            // is what the duplicate check compares.
            val url: String = String.format(
                "%s%s",
                UrlUtils(context).getUrl(1024, R.string.SERVICE_DOC_DOWNLOAD),
                StringUtils.getUrlParamStr(paramsMap)
            )
            // The millisecond timestamp makes every file name distinct, e.g. name report, version
            // 3 and ext pdf give report_v3_<millis>.pdf. Because of this the duplicate check
            // cannot rely on the path and uses the URL instead.
            val filePath: String =
                docModel.name + "_v" + docModel.version + "_" + Calendar.getInstance().timeInMillis + "." + docModel.ext

            var isOk = true
            val utilsDataFactory = UtilsDataFactory.getInstance(context)
            val downloadModelList: MutableList<DownloadModel> =
                utilsDataFactory.downloadModelDao.allModel
            // A download with the same source URL is already known
            for (downloadModel in downloadModelList) {
                // The loop does not stop at the first match, so isOk ends false after one or any
                // number of matches.
                if (downloadModel.sourceUrl == url) {
                    isOk = false
                }
            }
            if (isOk) {
                FileDownloadService.addFileDownload(context, url, filePath, isAutoDownload)
            } else {
                Toast.makeText(context, context.getString(R.string.FILE_ALREADY_EXIST), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
