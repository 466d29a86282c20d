/*
 * Sends a raw byte array as an OkHttp request body with no content type, writing every byte in one
 * call.
 */
package com.valmeza.android.docrepo.docuploading

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink

class RSPRequestBody(var content: ByteArray) : RequestBody() {

    override fun contentType(): MediaType? {
        return null
    }

    override fun writeTo(sink: BufferedSink) {
        sink.write(content, 0, content.size)
    }
}
