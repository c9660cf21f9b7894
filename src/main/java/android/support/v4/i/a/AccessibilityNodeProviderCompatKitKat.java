/*
 * Adds findFocus to the SDK 16 bridge. newAccessibilityNodeProviderBridge builds an anonymous
 * ProviderBridge subclass that keeps the three inherited forwarding callbacks and adds a findFocus
 * override, which passes the focus type to the bridge and casts the Object result to
 * AccessibilityNodeInfo.
 */
package android.support.v4.i.a;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * SDK 19: as the JellyBean class, and findFocus calls the bridge's findFocus.
 */
class AccessibilityNodeProviderCompatKitKat {
    interface AccessibilityNodeInfoBridge extends AccessibilityNodeProviderCompatJellyBean.AccessibilityNodeInfoBridge {
        Object findFocus(int focus);
    }

    static Object newAccessibilityNodeProviderBridge(final AccessibilityNodeInfoBridge bridge) {
        return new AccessibilityNodeProviderCompatJellyBean.ProviderBridge(bridge) {
            @Override
            public AccessibilityNodeInfo findFocus(int focus) {
                return (AccessibilityNodeInfo) bridge.findFocus(focus);
            }
        };
    }
}
