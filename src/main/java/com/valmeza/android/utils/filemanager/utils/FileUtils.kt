package com.valmeza.android.utils.filemanager.utils

import android.content.Context

import java.io.File
import java.io.RandomAccessFile

object FileUtils {

    /**
     * Scratch folder for split and copied files, made again when a logout has deleted it.
     */
    fun getTemporaryDirectory(context: Context): String {
        val dir = File(context.cacheDir, "rsp_temp")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    /**
     * Deletes a folder with everything under it, or a single file.
     */
    fun deleteDirectory(file: File) {
        file.deleteRecursively()
    }

    /**
     * Overwrites the content with zeros before deleting the file.
     */
    fun secureDelete(file: File) {
        if (file.isFile) {
            RandomAccessFile(file, "rws").use { raf ->
                val zeros = ByteArray(8192)
                var left = raf.length()
                raf.seek(0)
                while (left > 0) {
                    val n = Math.min(left, zeros.size.toLong()).toInt()
                    raf.write(zeros, 0, n)
                    left -= n
                }
            }
        }
        file.delete()
    }

    /**
     * Text after the last dot, without the dot; empty when the name has none.
     */
    fun getExtension(fileName: String): String = fileName.substringAfterLast('.', "")
}
