/*
 * Adapts an accessibility node provider across SDK levels. The no-argument constructor asks the
 * impl chosen once in the static block to build a platform-side object from a bridge. That
 * bridge's callbacks route back to this instance's overridable lookup methods, and each node info
 * they return is turned into its platform form with unwrap. The one-argument constructor stores a
 * given object instead and builds no bridge. Either way getProvider returns the held object, which
 * is null below SDK 16 for the no-argument form.
 */
package android.support.v4.i.a;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a platform-side object held in provider. Subclasses override the four lookup methods
 * below, whose defaults return null or false.
 */
public class l {
    /**
     * Assigned once by the static block before any constructor can run, and shared by every
     * instance.
     */
    private static AccessibilityNodeProviderImpl impl;
    /**
     * Final and set by exactly one of the two constructors; nothing else writes it.
     */
    private final Object provider;

    /**
     * Turns a compat instance into a platform-side object; each SDK range gets its own
     * implementation.
     */
    interface AccessibilityNodeProviderImpl {
        Object newAccessibilityNodeProviderBridge(l compat);
    }

    /**
     * Fallback used below SDK 16: builds no platform object, so getProvider() returns null there.
     */
    static class AccessibilityNodeProviderStubImpl implements AccessibilityNodeProviderImpl {
        @Override
        public Object newAccessibilityNodeProviderBridge(l compat) {
            return null;
        }
    }

    /**
     * Chosen on SDK 16 to 18. Its bridge implements three callbacks, so an overridden findFocus is
     * not reached through it.
     */
    private static class AccessibilityNodeProviderJellyBeanImpl extends AccessibilityNodeProviderStubImpl {
        AccessibilityNodeProviderJellyBeanImpl() {
        }

        @Override
        public Object newAccessibilityNodeProviderBridge(final l compat) {
            // Every bridge call goes back to the compat object. Each node info it returns is
            // unwrapped, and a null result stays null.
            return AccessibilityNodeProviderCompatJellyBean.newAccessibilityNodeProviderBridge(
                    new AccessibilityNodeProviderCompatJellyBean.AccessibilityNodeInfoBridge() {
                @Override
                public Object createAccessibilityNodeInfo(int id) {
                    AccessibilityNodeInfoCompat info = compat.createAccessibilityNodeInfo(id);
                    return info == null ? null : info.unwrap();
                }

                @Override
                public List<Object> findAccessibilityNodeInfosByText(String text, int id) {
                    List<AccessibilityNodeInfoCompat> compatInfos = compat.findAccessibilityNodeInfosByText(text, id);
                    if (compatInfos == null) {
                        return null;
                    }
                    // Element order and count are kept, so two compat infos become a list of two
                    // unwrapped objects. A null list stays null rather than becoming empty.
                    List<Object> infos = new ArrayList();
                    int count = compatInfos.size();
                    for (int i = 0; i < count; i++) {
                        infos.add(compatInfos.get(i).unwrap());
                    }
                    return infos;
                }

                @Override
                public boolean performAction(int id, int code, Bundle bundle) {
                    // Arguments pass through unchanged, including a null bundle.
                    return compat.performAction(id, code, bundle);
                }
            });
        }
    }

    /**
     * Chosen from SDK 19. It adds the findFocus lookup that the SDK 16 bridge lacks.
     */
    private static class AccessibilityNodeProviderKitKatImpl extends AccessibilityNodeProviderStubImpl {
        AccessibilityNodeProviderKitKatImpl() {
        }

        @Override
        public Object newAccessibilityNodeProviderBridge(final l compat) {
            return AccessibilityNodeProviderCompatKitKat.newAccessibilityNodeProviderBridge(
                    new AccessibilityNodeProviderCompatKitKat.AccessibilityNodeInfoBridge() {
                @Override
                public Object createAccessibilityNodeInfo(int id) {
                    AccessibilityNodeInfoCompat info = compat.createAccessibilityNodeInfo(id);
                    return info == null ? null : info.unwrap();
                }

                @Override
                public List<Object> findAccessibilityNodeInfosByText(String text, int id) {
                    List<AccessibilityNodeInfoCompat> compatInfos = compat.findAccessibilityNodeInfosByText(text, id);
                    if (compatInfos == null) {
                        return null;
                    }
                    List<Object> infos = new ArrayList();
                    int count = compatInfos.size();
                    for (int i = 0; i < count; i++) {
                        infos.add(compatInfos.get(i).unwrap());
                    }
                    return infos;
                }

                @Override
                public boolean performAction(int id, int code, Bundle bundle) {
                    return compat.performAction(id, code, bundle);
                }

                @Override
                public Object findFocus(int id) {
                    AccessibilityNodeInfoCompat info = compat.findFocus(id);
                    return info == null ? null : info.unwrap();
                }
            });
        }
    }

    static {
        // Checked from the highest level down, because SDK 19 also passes the SDK 16 test: SDK 18
        // picks the SDK 16 impl and SDK 15 the stub.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new AccessibilityNodeProviderKitKatImpl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new AccessibilityNodeProviderJellyBeanImpl();
        } else {
            impl = new AccessibilityNodeProviderStubImpl();
        }
    }

    /**
     * this is handed over while the constructor is still running, so subclass fields are not yet
     * set when the bridge is built.
     */
    public l() {
        this.provider = impl.newAccessibilityNodeProviderBridge(this);
    }

    /**
     * Stores the given object as is; this class does not connect the lookup methods below to it.
     */
    public l(Object wrapped) {
        this.provider = wrapped;
    }

    public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int id) {
        return null;
    }

    /**
     * Returning null here gives the platform a null list rather than an empty one.
     */
    public List<AccessibilityNodeInfoCompat> findAccessibilityNodeInfosByText(String text, int id) {
        return null;
    }

    public boolean performAction(int id, int code, Bundle bundle) {
        return false;
    }

    /**
     * Only consulted through the SDK 19 bridge.
     */
    public AccessibilityNodeInfoCompat findFocus(int id) {
        return null;
    }

    /**
     * Null below SDK 16 when built without an argument, or when null was passed in.
     */
    public Object getProvider() {
        return this.provider;
    }
}
