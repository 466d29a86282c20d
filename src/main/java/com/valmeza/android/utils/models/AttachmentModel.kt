package com.valmeza.android.utils.models

import java.io.File

/** A file picked for upload: its name, local path ([fileKey]) and size in bytes. */
class AttachmentModel() {

    var name: String = ""
    var fileKey: String = ""
    var size: Long = 0

    constructor(path: String?) : this() {
        if (path != null) {
            val file = File(path)
            name = file.name
            fileKey = file.absolutePath
            size = file.length()
        }
    }
}
