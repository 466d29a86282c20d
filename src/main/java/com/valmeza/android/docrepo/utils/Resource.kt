package com.valmeza.android.docrepo.utils

/**
 *  Wraps a response status together with its data and message
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {

    companion object {

        /**
         *  Calls while response is in loading state
         */
        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }

        /**
         * Calls while response comes with success
         */
        fun <T> success(data: T): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        /**
         * Calls while response comes with error
         */
        fun <T> error(data: T?, message: String): Resource<T> {
            return Resource(Status.ERROR, data, message)
        }
    }
}
