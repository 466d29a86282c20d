/*
 * Marker interface with no methods, implemented by both category and folder option responses.
 */
package com.valmeza.android.docrepo.models.navigationoptions;

public interface Option {
}
