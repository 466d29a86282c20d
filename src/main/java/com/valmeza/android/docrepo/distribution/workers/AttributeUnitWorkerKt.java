package com.valmeza.android.docrepo.distribution.workers;

/**
 * Constant holder only; the single field is a string literal.
 */
public final class AttributeUnitWorkerKt {
    /**
     * Attribute key holding the selected value.
     */
    public static final String selValueAttr = "selValue";
}
