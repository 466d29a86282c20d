/*
 * Groups shared string constants; SOURCE retention drops its annotation uses after compiling.
 */
package com.valmeza.android.docrepo.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DRConstants {

    String STATUS_OK = "OK";

}
