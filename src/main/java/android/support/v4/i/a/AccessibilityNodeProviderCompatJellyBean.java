/*
 * Adapts a platform AccessibilityNodeProvider to a bridge object.
 * newAccessibilityNodeProviderBridge wraps the bridge in ProviderBridge, and each of the
 * provider's three callbacks passes its arguments straight to the bridge method of the same name,
 * then casts the Object result back to the platform type. The bridge itself works only in plain
 * Objects, so it never names an SDK 16 class.
 */
package android.support.v4.i.a;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * SDK 16: a platform AccessibilityNodeProvider that calls the bridge.
 */
class AccessibilityNodeProviderCompatJellyBean {
    interface AccessibilityNodeInfoBridge {
        Object createAccessibilityNodeInfo(int id);

        List<Object> findAccessibilityNodeInfosByText(String text, int id);

        boolean performAction(int id, int code, Bundle bundle);
    }

    static Object newAccessibilityNodeProviderBridge(AccessibilityNodeInfoBridge bridge) {
        return new ProviderBridge(bridge);
    }

    /** The provider itself; the KitKat class adds findFocus to it. */
    static class ProviderBridge extends AccessibilityNodeProvider {
        private final AccessibilityNodeInfoBridge bridge;

        ProviderBridge(AccessibilityNodeInfoBridge bridge) {
            this.bridge = bridge;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int id) {
            // The bridge must return an AccessibilityNodeInfo or null; any other object fails this
            // cast with a ClassCastException.
            return (AccessibilityNodeInfo) bridge.createAccessibilityNodeInfo(id);
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int id) {
            return (List) bridge.findAccessibilityNodeInfosByText(text, id);
        }

        @Override
        public boolean performAction(int id, int code, Bundle bundle) {
            return bridge.performAction(id, code, bundle);
        }
    }
}
