/*
 * Static setters that each cast an untyped record to AccessibilityRecord and set one SDK 14 field
 * on it: the item count, scrollability, the from and to indices of the shown items, and the
 * horizontal and vertical scroll offsets. Because the parameter is typed Object, passing anything
 * other than an AccessibilityRecord fails only at run time, with a ClassCastException.
 */
package android.support.v4.i.a;

import android.view.accessibility.AccessibilityRecord;

/**
 * SDK 14 setters on an AccessibilityRecord.
 */
class AccessibilityRecordCompatIcs {
    static void setItemCount(Object record, int count) {
        ((AccessibilityRecord) record).setItemCount(count);
    }

    static void setScrollable(Object record, boolean scrollable) {
        ((AccessibilityRecord) record).setScrollable(scrollable);
    }

    static void setFromIndex(Object record, int index) {
        ((AccessibilityRecord) record).setFromIndex(index);
    }

    static void setToIndex(Object record, int index) {
        ((AccessibilityRecord) record).setToIndex(index);
    }

    static void setScrollX(Object record, int x) {
        ((AccessibilityRecord) record).setScrollX(x);
    }

    static void setScrollY(Object record, int y) {
        ((AccessibilityRecord) record).setScrollY(y);
    }
}
