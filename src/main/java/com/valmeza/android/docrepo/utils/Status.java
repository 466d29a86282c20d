/*
 * Three states an operation can report: success, error or loading.
 */
package com.valmeza.android.docrepo.utils;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
