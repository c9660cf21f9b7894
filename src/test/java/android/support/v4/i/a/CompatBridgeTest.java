/*
 * Checks three things under Robolectric. First, that the platform AccessibilityNodeProvider
 * obtained from an l subclass routes each call to the matching override and returns the very
 * platform nodes that the overrides' compat results wrap. Second, that each setter of o shows up
 * in the same-named getter of the AccessibilityRecord it was built on. Third, that o's equality
 * and hash follow that record, a null record included.
 */
package android.support.v4.i.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.accessibility.AccessibilityRecord;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The provider and record wrappers reach the platform objects through their version bridges.
 */
@RunWith(RobolectricTestRunner.class)
public class CompatBridgeTest {

    @Test
    public void providerCallsSubclassAndUnwrapsNodes() {
        final AccessibilityNodeInfo node = new AccessibilityNodeInfo();
        final AccessibilityNodeInfo other = new AccessibilityNodeInfo();
        final AccessibilityNodeInfo focused = new AccessibilityNodeInfo();
        final Bundle args = new Bundle();
        // Each override answers only one exact argument set and returns null or false otherwise,
        // so a passing assertion proves the id, text, action code and bundle arrived unchanged.
        l compat = new l() {
            @Override
            public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int id) {
                // Wrapping node here and asserting assertSame on the provider's result checks that
                // the identical platform object comes back, not a copy.
                return id == 1 ? AccessibilityNodeInfoCompat.wrap(node) : null;
            }

            @Override
            public List<AccessibilityNodeInfoCompat> findAccessibilityNodeInfosByText(String text, int id) {
                return text.equals("song") && id == 2
                        ? Arrays.asList(AccessibilityNodeInfoCompat.wrap(node), AccessibilityNodeInfoCompat.wrap(other)) : null;
            }

            @Override
            public boolean performAction(int id, int code, Bundle bundle) {
                // Compared by identity, so the very Bundle passed to the provider must reach the
                // override.
                return id == 3 && code == 4 && bundle == args;
            }

            @Override
            public AccessibilityNodeInfoCompat findFocus(int id) {
                return id == 5 ? AccessibilityNodeInfoCompat.wrap(focused) : null;
            }
        };
        // The cast throws ClassCastException unless getProvider returns the platform provider
        // type.
        AccessibilityNodeProvider provider = (AccessibilityNodeProvider) compat.getProvider();

        assertSame(node, provider.createAccessibilityNodeInfo(1));
        // Id 9 matches nothing, so the override's null must come back as null.
        assertNull(provider.createAccessibilityNodeInfo(9));
        List<AccessibilityNodeInfo> found = provider.findAccessibilityNodeInfosByText("song", 2);
        assertEquals(2, found.size());
        // The order is checked too: the first wrapped node stays first in the returned platform
        // list.
        assertSame(node, found.get(0));
        assertSame(other, found.get(1));
        // A null list from the override must stay null rather than become an empty list.
        assertNull(provider.findAccessibilityNodeInfosByText("other", 2));
        assertTrue(provider.performAction(3, 4, args));
        // Same id and bundle but code 5 instead of 4, so only the action code decides the false
        // result.
        assertFalse(provider.performAction(3, 5, args));
        assertSame(focused, provider.findFocus(5));
        assertNull(provider.findFocus(9));

        Object given = new Object();
        // Built around a given object, getProvider must return that exact instance.
        assertSame(given, new l(given).getProvider());
    }

    @Test
    public void eachSetterReachesItsRecordField() {
        AccessibilityRecord record = AccessibilityRecord.obtain();
        o compat = new o(record);
        // Each setter gets a distinct value from 1 to 7, so one writing the wrong field shows up
        // as a mismatch, such as scrollY reading 5 instead of 3.
        compat.setFromIndex(1);
        compat.setItemCount(2);
        compat.setScrollY(3);
        compat.setToIndex(4);
        compat.setScrollX(5);
        compat.setMaxScrollX(6);
        compat.setMaxScrollY(7);
        compat.setScrollable(true);

        assertEquals(1, record.getFromIndex());
        assertEquals(2, record.getItemCount());
        assertEquals(3, record.getScrollY());
        assertEquals(4, record.getToIndex());
        assertEquals(5, record.getScrollX());
        assertEquals(6, record.getMaxScrollX());
        assertEquals(7, record.getMaxScrollY());
        assertTrue(record.isScrollable());
    }

    @Test
    public void equalityFollowsWrappedRecord() {
        AccessibilityRecord record = AccessibilityRecord.obtain();
        o compat = new o(record);

        // Equality and hash both come from the wrapped record, so two instances over one record
        // match, while a different record does not.
        assertEquals(compat, new o(record));
        assertEquals(record.hashCode(), compat.hashCode());
        assertNotEquals(compat, new o(AccessibilityRecord.obtain()));
        // With no record, two instances are equal and hash to 0, yet they still differ from one
        // holding a record.
        assertEquals(new o(null), new o(null));
        assertEquals(0, new o(null).hashCode());
        assertNotEquals(new o(null), compat);
    }
}
