/*
 * Sets scroll and item-range values on a wrapped record by passing the stored object and each
 * value to a static impl picked once from the SDK level. The impls form an inheritance chain that
 * starts with a stub of empty methods. An SDK 14 class forwards six setters, and an SDK 15 class
 * adds the two max-scroll setters. A level gets every setter that its class or an ancestor
 * overrides. Equality and hashing depend only on the wrapped object, so two wrappers of one record
 * compare equal.
 */
package android.support.v4.i.a;

import android.os.Build;

/**
 * Forwards setters to the wrapped record through the version-chosen impl. Below SDK 14 every
 * call is dropped.
 */
public class o {
    /**
     * Picked once by the static block and shared by every wrapper; the impls keep no per-record
     * state, since each call receives its target.
     */
    private static AccessibilityRecordImpl impl;
    /**
     * Stored without a type check; may be null, in which case null is passed as the target of each
     * setter.
     */
    private final Object record;

    interface AccessibilityRecordImpl {
        void setItemCount(Object target, int value);

        void setScrollable(Object target, boolean enabled);

        void setFromIndex(Object target, int value);

        void setToIndex(Object target, int value);

        void setScrollX(Object target, int value);

        void setScrollY(Object target, int value);

        void setMaxScrollX(Object target, int value);

        void setMaxScrollY(Object target, int value);
    }

    /**
     * Covers the SDK 14 setters. From the stub it inherits the two max-scroll setters as no-ops, so
     * on SDK 14 those do nothing.
     */
    static class AccessibilityRecordIcsImpl extends AccessibilityRecordStubImpl {
        @Override
        public void setItemCount(Object target, int value) {
            // Each override hands target and value straight to the helper with no range check, so
            // a negative index is passed on unchanged.
            AccessibilityRecordCompatIcs.setItemCount(target, value);
        }

        @Override
        public void setScrollable(Object target, boolean enabled) {
            AccessibilityRecordCompatIcs.setScrollable(target, enabled);
        }

        @Override
        public void setFromIndex(Object target, int value) {
            AccessibilityRecordCompatIcs.setFromIndex(target, value);
        }

        @Override
        public void setToIndex(Object target, int value) {
            AccessibilityRecordCompatIcs.setToIndex(target, value);
        }

        @Override
        public void setScrollX(Object target, int value) {
            AccessibilityRecordCompatIcs.setScrollX(target, value);
        }

        @Override
        public void setScrollY(Object target, int value) {
            AccessibilityRecordCompatIcs.setScrollY(target, value);
        }
    }

    /**
     * Adds the two max-scroll setters. Chosen from SDK 15.
     */
    static class AccessibilityRecordIcsMr1Impl extends AccessibilityRecordIcsImpl {
        @Override
        public void setMaxScrollX(Object target, int value) {
            AccessibilityRecordCompatIcsMr1.setMaxScrollX(target, value);
        }

        @Override
        public void setMaxScrollY(Object target, int value) {
            AccessibilityRecordCompatIcsMr1.setMaxScrollY(target, value);
        }
    }

    /**
     * Adds nothing over the SDK 15 class, so SDK 16 and later behave as SDK 15 does.
     */
    static class AccessibilityRecordJellyBeanImpl extends AccessibilityRecordIcsMr1Impl {
    }

    /**
     * Every method is empty. Each other impl extends this class, so a setter a subclass does not
     * override falls back to doing nothing.
     */
    static class AccessibilityRecordStubImpl implements AccessibilityRecordImpl {
        @Override
        public void setItemCount(Object target, int value) {
        }

        @Override
        public void setScrollable(Object target, boolean enabled) {
        }

        @Override
        public void setFromIndex(Object target, int value) {
        }

        @Override
        public void setToIndex(Object target, int value) {
        }

        @Override
        public void setScrollX(Object target, int value) {
        }

        @Override
        public void setScrollY(Object target, int value) {
        }

        @Override
        public void setMaxScrollX(Object target, int value) {
        }

        @Override
        public void setMaxScrollY(Object target, int value) {
        }
    }

    static {
        // Tested from the highest level down: SDK 15 gets the SDK 15 impl, SDK 14 the SDK 14 impl,
        // and SDK 13 the stub.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new AccessibilityRecordJellyBeanImpl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            impl = new AccessibilityRecordIcsMr1Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new AccessibilityRecordIcsImpl();
        } else {
            impl = new AccessibilityRecordStubImpl();
        }
    }

    @Deprecated
    public o(Object wrapped) {
        this.record = wrapped;
    }

    /**
     * Each setter is one forwarding call; whether the value reaches the record depends on the impl
     * chosen for this SDK.
     */
    public void setFromIndex(int value) {
        impl.setFromIndex(this.record, value);
    }

    public void setScrollable(boolean enabled) {
        impl.setScrollable(this.record, enabled);
    }

    public void setItemCount(int value) {
        impl.setItemCount(this.record, value);
    }

    public void setScrollY(int value) {
        impl.setScrollY(this.record, value);
    }

    public void setToIndex(int value) {
        impl.setToIndex(this.record, value);
    }

    public void setScrollX(int value) {
        impl.setScrollX(this.record, value);
    }

    /**
     * On SDK 14 this lands in the stub's empty method, so setMaxScrollX(500) has no effect there.
     */
    public void setMaxScrollX(int value) {
        impl.setMaxScrollX(this.record, value);
    }

    public void setMaxScrollY(int value) {
        impl.setMaxScrollY(this.record, value);
    }

    /**
     * Equality depends only on the wrapped object. Two wrappers of equal objects are equal, and a
     * null record matches only another null record. Because getClass must match, a subclass never
     * equals this class.
     */
    @Override
    public boolean equals(Object obj) {
        // Starts true and is cleared only by a mismatching branch; the same-reference and
        // both-null cases leave it true.
        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            o other = (o) obj;
            // Two null records count as equal; otherwise the record's own equals decides, so
            // equality follows that class's rules.
            if (this.record == null) {
                if (other.record != null) {
                    result = false;
                }
            } else if (!this.record.equals(other.record)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null record hashes to 0.
        return this.record == null ? 0 : this.record.hashCode();
    }
}
