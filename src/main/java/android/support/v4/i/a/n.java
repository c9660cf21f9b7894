package android.support.v4.i.a;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * SDK 19: as m, and findFocus calls the bridge's b(int).
 */
class n {
    interface a_2 extends m.a_2 {
        Object b(int focus);
    }

    static Object a(final a_2 bridge) {
        return new m.b(bridge) {
            @Override
            public AccessibilityNodeInfo findFocus(int focus) {
                return (AccessibilityNodeInfo) bridge.b(focus);
            }
        };
    }
}
