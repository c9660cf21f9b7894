package android.support.v4.i.a;

import android.view.accessibility.AccessibilityRecord;

/**
 * SDK 14 setters on an AccessibilityRecord.
 */
class p {
    static void a(Object record, int count) {
        ((AccessibilityRecord) record).setItemCount(count);
    }

    static void a(Object record, boolean scrollable) {
        ((AccessibilityRecord) record).setScrollable(scrollable);
    }

    static void b(Object record, int index) {
        ((AccessibilityRecord) record).setFromIndex(index);
    }

    static void c(Object record, int index) {
        ((AccessibilityRecord) record).setToIndex(index);
    }

    static void d(Object record, int x) {
        ((AccessibilityRecord) record).setScrollX(x);
    }

    static void e(Object record, int y) {
        ((AccessibilityRecord) record).setScrollY(y);
    }
}
