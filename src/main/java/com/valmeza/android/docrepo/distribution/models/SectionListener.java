/*
 * Callback that reports a change to the child at a given position within a given section.
 */
package com.valmeza.android.docrepo.distribution.models;

public interface SectionListener {
    void isChildUpdated(int sectionPosition, int childPosition);
}
