/*
 * Uploads one stored document in chunks, driven by the database row keyed by its transaction time.
 * runMethod loads the row and copies its file path, parameter map, update flag and chunk session
 * into fields that later steps read, so it must run first. Without a chunk session it opens one
 * through createSession. Then splitFileInByteStream writes numbered part files,
 * receivePayloadUtility sends the parts not yet recorded in the row, checkForPostChunkUpload
 * finalises the session, and uploadResponse registers the document. Each step rereads the row,
 * saves status and progress and broadcasts a notification intent, and failures go through
 * setErrorStatus.
 */
package com.valmeza.android.docrepo.docuploading

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.models.usersession.RSPUserData
import com.valmeza.android.docrepo.application.DRContext
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.dataservices.DocumentUploadServices
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.utils.filemanager.utils.FileUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import org.json.JSONObject

open class DocUploadJob () {

    /**
     * Intent actions used by createUploadNotification: START when splitting begins, PROGRESS for
     * each accepted chunk, COMPLETED after registration and RETRY from setErrorStatus.
     */
    val ACTION_COMPLETED = "COMPLETED"
    val ACTION_START = "START"
    val ACTION_PROGRESS = "PROGRESS"
    val ACTION_RETRY = "RETRY"

    val TAG = "DocUploadJob"
    val context = DRContext.getAppContext()

    /**
     * Filled by runMethod from the stored row and read by the later steps. Several of them
     * dereference parentFile and chunkSession without a null check, so they rely on runMethod
     * having found a row.
     */
    var parentFile: File? = null
    var recievedParamMap: HashMap<String, String>? = HashMap(0)
    var toUpdate: Boolean? = false
    var chunkSession: String? = ""

    /**
     * Starts or resumes the upload of the document stored under [txnTime].
     */
     fun runMethod(txnTime:Long) {

        val documentUploadModel = getUploadModelFromDB(txnTime)

        // The fields are copied before the checks below, so a found row still fills them even when
        // the user-data check then aborts.
        documentUploadModel?.let {
            parentFile = File(it.filePath)
            recievedParamMap = it.paramMap
            toUpdate = it.forUpdate
            chunkSession = it.chunkSessionId
        }

        if (RSPUserData.getInstance() == null || documentUploadModel==null ) {
            FileUploadNotificationReciever.cancelNotification(context, 1000)
            return
        }

        documentUploadModel?.let {
            // A null session id means no session was opened yet. An existing id is reused, and
            // chunks already listed in the row are skipped later.
            if (it.chunkSessionId == null) {
                createSession(txnTime)
            }else{
                // Status 0 is saved before splitting, so a resumed row no longer holds the value 3
                // that setErrorStatus writes.
                it.status = 0
                DRDBFactory.getInstance().documentUploadDao.update(documentUploadModel)
                createUploadNotification(ACTION_START,it.progress,it)
                // GlobalData supplies the part size in megabytes; splitFileInByteStream multiplies
                // it by 1024 * 1024.
                parentFile?.let {parent -> splitFileInByteStream(parent, GlobalData.getInstance().getInt("D12115") ,txnTime)  }
            }
        }
    }

    /**
     * createSession method opens a chunk session on the server and, on success, splits the file into parts for upload
     */
    private fun createSession(txnTime: Long) {
        val service = DRNetworkAdapter.createService(context, DocumentUploadServices::class.java)
        val call = service.createSession(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken)

        // A network IOException becomes a null response, which takes the same path as an
        // unsuccessful HTTP reply: the row gets the error status.
        val response = try { call.execute() } catch (e: IOException) { null }
        if (response != null && response.isSuccessful) {
            if ("OK" == response.body()?.status) {

                val documentUploadModel = getUploadModelFromDB(txnTime)

                val progress = documentUploadModel!!.progress
                createUploadNotification(ACTION_START,progress, documentUploadModel)
                // The new id goes into the field, which the chunk calls use, and into the row, so
                // a later runMethod reuses it instead of opening another session.
                chunkSession = response.body()?.response?.chunkSession
                documentUploadModel?.chunkSessionId = chunkSession
                documentUploadModel?.status = 0
                DRDBFactory.getInstance().documentUploadDao.update(documentUploadModel)
                splitFileInByteStream(parentFile!!, GlobalData.getInstance().getInt("D12115") , txnTime)
            } else getUploadModelFromDB(txnTime)?.let { setErrorStatus(it) }
            RflxLoggerUtil.d(TAG, "isSuccessful")
        } else {
            RflxLoggerUtil.d(TAG, "not isSuccessful")
            getUploadModelFromDB(txnTime)?.let { setErrorStatus(it) }
        }
    }

    /**
     * Cuts the file into parts of limitPerFile MB, named name.part1, name.part2 and so on, in the
     * temporary directory, then passes the count to receivePayloadUtility. Example with limit 2
     * and a 5,000,000-byte file: the part size is 2,097,152, parts is 2 and the remainder is
     * 805,696. Two full parts are written, and the size drops to 805,696 while part 2 is written,
     * so the third buffer fits the remainder and the count passed on is 3.
     */
    private fun splitFileInByteStream(file: File, limitPerFile: Int, txnTime: Long) {
        var sizeOfFiles = 1024L * 1024L * limitPerFile

        val fileSize = file.length()

        // calculate no.of parts the file to be split into
        val parts = fileSize / sizeOfFiles

        val reminderBytes = fileSize % sizeOfFiles

        var bytesRead: Int
        var partCounter = 1

        try {
            FileInputStream(file).use { inputStream ->

            var bytesAmount = fileSize

            // Runs until every byte counted by file.length() has been read; each pass allocates a
            // new buffer of the current part size.
            while (bytesAmount > 0) {
                val buffer = ByteArray(sizeOfFiles.toInt())
                bytesRead = inputStream.read(buffer, 0, buffer.size)
                bytesAmount -= bytesRead.toLong()

                assert(bytesRead == buffer.size)

                // the part after the last full one only holds the remaining bytes
                if (partCounter == parts.toInt()) sizeOfFiles = reminderBytes

                val newFileName = file.name + ".part" + partCounter++
                val newFile = File(FileUtils.getTemporaryDirectory(context), newFileName)
                FileOutputStream(newFile).use { out ->
                    out.write(buffer, 0, bytesRead)
                    out.flush()
                }
            }

            }
        } catch (e: IOException) {
            e.printStackTrace()
            getUploadModelFromDB(txnTime)?.let { setErrorStatus(it) }
            return
        }
        // partCounter ends one past the last part written. After an IOException the row is
        // marked failed and this is not reached.
        receivePayloadUtility(partCounter - 1,file.name, txnTime)
    }

    /**
     * Sends parts 1 to chunks in order, reading each part whole into memory. A chunk's name is the
     * GlobalData prefix plus its index. The row's uploadedChunked list holds the names the server
     * accepted, which is what lets a resumed run skip them.
     */
    fun receivePayloadUtility(chunks: Int, parentFileName:String, txnTime: Long) {

        val listFiles = ArrayList<File>()

        // rebuild the names of the parts the file was split into

        for (i in 1..chunks) {
            val file = File(FileUtils.getTemporaryDirectory(context), "$parentFileName.part$i")
            listFiles.add(file)
        }

        try {

            val documentUploadModel = getUploadModelFromDB(txnTime)

            if (documentUploadModel == null || RSPUserData.getInstance()== null ) {
                FileUploadNotificationReciever.cancelNotification(context, 0L)
                return
            }

            var chunkSize = 1

            for (file in listFiles) {
                val uploadModel = getUploadModelFromDB(txnTime)

                val inputStream = FileInputStream(file)

                val b = ByteArray(file.length().toInt())
                try {
                    inputStream.read(b, 0, file.length().toInt())
                } finally {
                    inputStream.close()
                }

                // skip chunks that were already uploaded
                if (!uploadModel?.uploadedChunked!!.contains(GlobalData.getInstance().getString("D12116") + chunkSize)) {

                    // A false result leaves the name unrecorded. The loop goes on, and
                    // checkForPostChunkUpload then finds fewer recorded names than parts.
                    val isChunkUploaded = receivePayLoad(chunkSession as String, GlobalData.getInstance()
                            .getString("D12116") + chunkSize,
                            b, txnTime)

                    if (isChunkUploaded) {

                        val uploadModelFromDB = getUploadModelFromDB(txnTime)

                        // The row is read again after the upload because receivePayLoad saved a
                        // new progress value, and updating the copy read before the upload would
                        // overwrite it.
                        uploadModelFromDB?.uploadedChunked?.add(GlobalData.getInstance().getString("D12116") + chunkSize)
                        DRDBFactory.getInstance().documentUploadDao.update(uploadModelFromDB!!)

                    }
                }

                // The part file is deleted whether or not its upload succeeded, so a retry has to
                // split the file again, which runMethod does.
                chunkSize++
                FileUtils.deleteDirectory(file)
                inputStream.close()
            }

            checkForPostChunkUpload(listFiles.size, txnTime)
        } catch (e: Exception) {
            e.printStackTrace()

            // Any exception stops the loop without finalising; the notification is cancelled only
            // when the row no longer exists.
            val dm = getUploadModelFromDB(txnTime)

            if(dm==null){
                FileUploadNotificationReciever.cancelNotification(context, 0L)
            }
        }
    }

    private fun getUploadModelFromDB(txnTime: Long): DocumentUploadModel? {
        return DRDBFactory.getInstance().documentUploadDao.getUploadModel(txnTime)
    }

    /**
     * Finalises only when the number of recorded chunk names equals the number of parts, for
     * example 3 of 3. Otherwise the row gets the error status.
     */
    fun checkForPostChunkUpload(chunkSize: Int, txnTime: Long) {
        val documentUploadModel = getUploadModelFromDB(txnTime)

        if (documentUploadModel == null || RSPUserData.getInstance()== null ) {
            FileUploadNotificationReciever.cancelNotification(context,0L)
            return
        }

        val chunkUploadedStatusModel =documentUploadModel.uploadedChunked
        if (chunkUploadedStatusModel!=null && chunkUploadedStatusModel.size == chunkSize)
            postChunkUpload(chunkSession as String, chunkSize, parentFile!!.name, false ,txnTime)
        else
            setErrorStatus(documentUploadModel)
    }

    /**
     * postChunkUpload method tells the server that all chunks were sent, or sends the clean flag when [clean] is set;
     * on success the document itself is registered
     */
    private fun postChunkUpload(sessionToken: String, chunksCount: Int, fileName: String, clean: Boolean ,txnTime: Long) {

        val context: Context = DRContext.getAppContext()

        val service = DRNetworkAdapter.createService(context, DocumentUploadServices::class.java)

        var param = HashMap<String, String>(0)

        // The request carries the session and then either clean=Y or the file name and part count.
        param["domainId"] = RSPSession.getInstance().domainId
        param["authToken"] = RSPSession.getInstance().authToken
        param["sessionToken"] = sessionToken

        if (clean) {
            param["clean"] = "Y"
        } else {
            param["fileName"] = fileName
            param["chunksCount"] = chunksCount.toString()
        }

        try{

            val documentUploadModel = getUploadModelFromDB(txnTime)

            if (documentUploadModel == null || RSPUserData.getInstance()== null ) {
                FileUploadNotificationReciever.cancelNotification(context,0L)
                return
            }

            // The call is synchronous; any exception, from the network or elsewhere, is logged and
            // marks the row failed.
            val response = service.postChunkUpload(param).execute()
            if (response.isSuccessful) {
                if ("OK" == response.body()?.status) {
                    if (!clean) {
                        // After an OK reply the document is registered and the method returns
                        // before the error status below.
                        uploadResponse(documentUploadModel)
                        RflxLoggerUtil.d(TAG, "isSuccessful")
                        return
                    }
                }
            } else {
                RflxLoggerUtil.d(TAG, "not isSuccessful")
            }
            setErrorStatus(documentUploadModel)
        }
        catch (e:Exception){
            RflxLoggerUtil.logException(TAG,e)
            getUploadModelFromDB(txnTime)?.let { setErrorStatus(it) }
        }
    }

    /**
     * Writes status 3 and broadcasts RETRY with the row's current progress. Each call here passes
     * a row already checked for null, which the !! requires.
     */
    private fun setErrorStatus(documentUploadModel: DocumentUploadModel?) {
        documentUploadModel?.status = 3
        DRDBFactory.getInstance().documentUploadDao.update(documentUploadModel!!)
        createUploadNotification(ACTION_RETRY,documentUploadModel.progress, documentUploadModel)
    }

    private fun uploadResponse(documentUploadModel: DocumentUploadModel?) {

        // toUpdate true selects service/document/update, and false selects service/document/add.
        val address: String = if (toUpdate!!)
            String.format("service/document/%s", "update")
        else
            String.format("service/document/%s", "add")
        var response: String?
        var params = HashMap<String, File>()


        // Registration reuses the stored parameter map and adds the file name and the chunk
        // session to it.
        recievedParamMap?.put("fileName" ,parentFile!!.name)
        recievedParamMap?.put("chunkSession",chunkSession as String)

        try {
                // params is an empty file map because the content was already sent as chunks, so
                // only form fields go with this request.
                val httpResponse = DRNetworkAdapter.synchronousMultipartRequest(context, address , params, recievedParamMap as HashMap<String, String>)

                // A null response, code 600, or an empty body counts as failure. The thrown
                // exception is logged and the row is marked failed.
                if (httpResponse == null || httpResponse.code() == 600 || (httpResponse != null && TextUtils.isEmpty(
                                httpResponse.body())))
                    throw Exception()

                response = httpResponse.body()
                RflxLoggerUtil.d(TAG, response as String)


                        // The body is read as JSON. Status OK saves 1 to the row and sends
                        // COMPLETED at 100. Any other status shows the response text in a toast
                        // and marks the row failed. A parse error lands in the catch.
                        val responseJSObj = JSONObject(response)
                        val status = responseJSObj.getString("status")

                        if ("OK" == status) {

                            documentUploadModel?.status = 1
                            DRDBFactory.getInstance().documentUploadDao.update(documentUploadModel!!)
                            createUploadNotification(ACTION_COMPLETED,100,documentUploadModel)

                        } else {
                            val responseMsg = responseJSObj.getString("response")

                                Toast.makeText(context, responseMsg, Toast.LENGTH_SHORT).show()
                            setErrorStatus(documentUploadModel)

                        }
                } catch (ex: Exception) {
                    RflxLoggerUtil.logException(TAG, ex)
                    setErrorStatus(documentUploadModel)
                }
    }

    /**
     * receivePayLoad method uploads one chunk and advances the stored progress; returns true when the server accepted the chunk
     */
    private fun receivePayLoad(sessionToken: String, chunkName: String, chunk: ByteArray, txnTime: Long): Boolean {

        // The row is read again so progress adds to the last saved value.
        val documentUploadModel = getUploadModelFromDB(txnTime)

        if (RSPUserData.getInstance() == null || documentUploadModel == null) {
            FileUploadNotificationReciever.cancelNotification(context,0)
            return false
        }

        val service = DRNetworkAdapter.createService(context, DocumentUploadServices::class.java)

        var param = HashMap<String, String>(0)

        param["domainId"] = RSPSession.getInstance().domainId
        param["Referer"] = RSPSession.getInstance().authToken
        param["authToken"] = RSPSession.getInstance().authToken
        param["chunkName"] = chunkName
        param["sessionToken"] = sessionToken

        try {
            val response = service.receivePayLoad(param, RSPRequestBody(chunk)).execute()
            if (response.isSuccessful) {
                if ("OK" == response.body()?.status) {

                    val chunkUploadStatus = response.body()?.response?.chunkUploadStatus
                    // A chunk counts as accepted only when the reply has status OK and
                    // chunkUploadStatus Y. Other replies set the error status, while exceptions
                    // are swallowed and the method returns false.
                    if ("Y" == chunkUploadStatus) {

                        val progress = documentUploadModel?.progress ?:0

                        documentUploadModel.progress = progress+calculateProgress(parentFile!!.length().toInt(),chunk.size)
                        DRDBFactory.getInstance().documentUploadDao.update(documentUploadModel)

                        createUploadNotification(ACTION_PROGRESS,documentUploadModel.progress, documentUploadModel)
                        return true
                    }
                }
            }
            setErrorStatus(documentUploadModel)
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Gives the chunk's share of the file as a percentage, truncated. For a 5,000,000-byte file
     * sent as 2,097,152, 2,097,152 and 805,696 bytes, the steps are 41, 41 and 16, totalling 98.
     * The COMPLETED notification sends 100 either way.
     */
    private fun calculateProgress(fileSize: Int, chunkSize: Int): Int {
        return ((chunkSize.toDouble()/fileSize.toDouble())*100).toInt()
    }

    /**
     * Broadcasts to FileUploadNotificationReciever; TRXN_TIME comes from the row and FILE_NAME
     * from parentFile.
     */
    fun createUploadNotification(action: String,progress: Int, uploadModel: DocumentUploadModel){
        val intent = Intent(context, FileUploadNotificationReciever::class.java)
        intent.putExtra("uploadFile", true)
        intent.putExtra("FILE_NAME", parentFile?.name)
        intent.putExtra("PROGRESS", progress)
        intent.putExtra("TRXN_TIME", uploadModel.txnTime)
        intent.action = action
        context.sendBroadcast(intent)
    }
}
