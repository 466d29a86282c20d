/*
 * Empty marker event; CategoryListFragment reacts by calling drillDownList on its adapter.
 */
package com.valmeza.android.docrepo.events;

public final class DocDrillDownEvent {
}
