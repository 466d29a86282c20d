/*
 * Lets a caller show or hide a progress bar and get a Context from whatever hosts it.
 */
package com.valmeza.android.docrepo.distribution.models;

import android.content.Context;

public interface ContextListener {

    void updateProgressBar(boolean show);

    Context getContext();
}
