/*
 * Casts an untyped record to AccessibilityRecord and sets its SDK 15 maximum horizontal or
 * vertical scroll offset; any other argument throws a ClassCastException.
 */
package android.support.v4.i.a;

import android.view.accessibility.AccessibilityRecord;

/**
 * SDK 15 setters on an AccessibilityRecord.
 */
class AccessibilityRecordCompatIcsMr1 {
    static void setMaxScrollX(Object record, int x) {
        ((AccessibilityRecord) record).setMaxScrollX(x);
    }

    static void setMaxScrollY(Object record, int y) {
        ((AccessibilityRecord) record).setMaxScrollY(y);
    }
}
