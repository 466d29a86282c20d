package com.valmeza.android.docrepo.docuploading

import okhttp3.MediaType as m0
import okhttp3.RequestBody as y0

import okio.BufferedSink as i

class RSPRequestBody(var content: ByteArray) : y0() {

    override fun contentType(): m0? {
        return null
    }

    /**
     * Writes the whole content array in a single call, from offset 0.
     */
    override fun writeTo(sink: i) {
        sink.write(content, 0, content.size)
    }
}
