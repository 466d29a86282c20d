/*
 * Parses a document-details JSON element and reshapes its permission map so that each entry covers
 * a single department. deserialize passes the element as text to getResponse, which parses it with
 * a Gson from DRGsonFactory. When the response holds a non-empty permission map, getResponse
 * replaces that map with the result of getDeserializePermMap. Any exception, including
 * CloneNotSupportedException from cloning, is logged and yields null.
 */
package com.valmeza.android.docrepo.deserializer

import android.content.Context

import com.google.gson.JsonDeserializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.valmeza.android.docrepo.models.documentdetails.DocumentDetailsResponse
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission
import com.valmeza.android.docrepo.network.DRGsonFactory
import com.valmeza.android.utils.logging.RflxLoggerUtil

import java.lang.reflect.Type

class DocumentDetailsDeserializer(var context: Context) :
    JsonDeserializer<DocumentDetailsResponse> {

    @Throws(CloneNotSupportedException::class)
    private fun getResponse(response: String, isAssignedModel: Boolean): DocumentDetailsResponse {
        val result = DRGsonFactory(context).gsonParser.create().fromJson(response, DocumentDetailsResponse::class.java)
        result.response?.apply {
            // A null or empty map is kept as it is, so a response without permissions skips the
            // split.
            if (!this.permissionHashMap.isNullOrEmpty()) {
                this.permissionHashMap = getDeserializePermMap(this.permissionHashMap, isAssignedModel)
            }
        }
        return result
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): DocumentDetailsResponse? {
        return try {
            val response = json.toString()
            // This path always passes false, so assignedPermission is never set here; only a
            // direct call to getDeserializePermMap can pass true.
            getResponse(response, false)
        } catch (e: Exception) {
            RflxLoggerUtil.logException("DocDetailsDeserializer", e)
            null
        }
    }

    // Splits each permission into one clone per department, keyed by the clone's string form
    @Throws(CloneNotSupportedException::class)
    fun getDeserializePermMap(permHashMap: HashMap<String, DocumentPermission>, isAssignedPermission: Boolean): LinkedHashMap<String, DocumentPermission> {
        // Insertion order is kept, so entries follow the source permissions and then their
        // departments; the map grows past its initial capacity of one as needed.
        val deptWisePermContainer: LinkedHashMap<String, DocumentPermission> = LinkedHashMap(1, 1.0f)
        permHashMap.keys.forEach { key ->
            permHashMap[key]?.let { permission ->
                if (permission.departmentPermMap != null && permission.departmentPermMap.isNotEmpty()) {
                    permission.departmentPermMap.keys.forEach { key ->
                        val document = permission.clone() as DocumentPermission
                        val deptPerm = permission.departmentPermMap[key]
                        // If the department value is null, the clone is still stored, with only
                        // the fields copied from the source permission.
                        if (deptPerm != null) {
                            document.deptId = deptPerm.deptId
                            document.deptName = deptPerm.deptName
                            document.fromServer = true
                            document.viewPermission = deptPerm.viewPermission
                            if (isAssignedPermission) {
                                document.assignedPermission = deptPerm.viewPermission
                            }
                        }
                        // Entries with the same string form overwrite each other, so two
                        // permissions with three departments each give up to six entries, and
                        // fewer if any toString results match.
                        deptWisePermContainer[document.toString()] = document
                    }
                }
            }
        }
        return deptWisePermContainer
    }
}
