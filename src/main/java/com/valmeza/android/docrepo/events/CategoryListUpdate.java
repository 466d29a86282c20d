/*
 * Empty marker event; receiving it makes CategoryListFragment fetch its categories again.
 */
package com.valmeza.android.docrepo.events;

public final class CategoryListUpdate {
}
