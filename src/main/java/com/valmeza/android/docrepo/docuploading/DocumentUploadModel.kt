/*
 * Stores one queued file upload as a Room row in the documentUpload table and as a Gson-mapped,
 * Serializable object. The list and map fields are stored through the listed type converters.
 * Identity rests only on entityId.
 */
package com.valmeza.android.docrepo.docuploading

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.google.gson.annotations.SerializedName
import com.valmeza.android.docrepo.converters.HashMapConverter
import com.valmeza.android.docrepo.converters.StringListConverter

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

@Entity(tableName = "documentUpload")
@TypeConverters(StringListConverter::class, HashMapConverter::class)
class DocumentUploadModel : Serializable {
    @SerializedName("entityId")
    @PrimaryKey(autoGenerate = true)
    var entityId: Int? = null

    @SerializedName("chunkSessionId")
    var chunkSessionId: String? = null

    @SerializedName("filepath")
    var filePath: String? = null

    @SerializedName("progress")
    var progress = 0

    @SerializedName("totalChunkedCount")
    var totalChunkedCount = 0

    @SerializedName("uploadUrl")
    var uploadUrl: String? = null

    @SerializedName("txnTime")
    var txnTime = System.nanoTime()


    @SerializedName("requestType")
    var requestType = 1

    @SerializedName("uploadedChunked")
    var uploadedChunked: ArrayList<String> = arrayListOf()

    // -1 means the upload has not started yet
    @SerializedName("status")
    var status = -1

    var paramMap: HashMap<String, String> = hashMapOf()

    var forUpdate: Boolean? = false

    /**
     * Ignores the receiver and returns a fresh model with status -1 and a null entityId. Nothing
     * is stored here; the returned model still has to be inserted.
     */
    fun addInstance(filePath : String, parmMap: HashMap<String, String>, forUpdate : Boolean): DocumentUploadModel {
        val documentUploadModel = DocumentUploadModel()
        documentUploadModel.filePath = filePath
        documentUploadModel.paramMap = parmMap
        documentUploadModel.forUpdate = forUpdate
        return documentUploadModel
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DocumentUploadModel

        // Two models that have not been inserted yet both have a null entityId, so they compare
        // equal and both hash to 0.
        return entityId == other.entityId
    }

    override fun hashCode(): Int {
        return entityId ?: 0
    }

}
