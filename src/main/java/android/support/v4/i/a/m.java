package android.support.v4.i.a;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * SDK 16: a platform AccessibilityNodeProvider that calls the bridge.
 */
class m {
    interface a_2 {
        Object a(int id);

        List<Object> a(String text, int id);

        boolean a(int id, int code, Bundle bundle);
    }

    static Object a(a_2 bridge) {
        return new b(bridge);
    }

    /** The provider itself; n adds findFocus to it. */
    static class b extends AccessibilityNodeProvider {
        private final a_2 bridge;

        b(a_2 bridge) {
            this.bridge = bridge;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int id) {
            return (AccessibilityNodeInfo) bridge.a(id);
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int id) {
            return (List) bridge.a(text, id);
        }

        @Override
        public boolean performAction(int id, int code, Bundle bundle) {
            return bridge.a(id, code, bundle);
        }
    }
}
