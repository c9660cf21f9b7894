package android.support.v4.i.a;

import android.view.accessibility.AccessibilityRecord;

/**
 * SDK 15 setters on an AccessibilityRecord.
 */
class q {
    static void a(Object record, int x) {
        ((AccessibilityRecord) record).setMaxScrollX(x);
    }

    static void b(Object record, int y) {
        ((AccessibilityRecord) record).setMaxScrollY(y);
    }
}
