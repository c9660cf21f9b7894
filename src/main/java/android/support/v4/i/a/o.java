package android.support.v4.i.a;

import android.os.Build;

/**
 * Forwards setters to the wrapped object b through the version-chosen a. Below SDK 14 every call
 * is dropped.
 */
public class o {
    private static c a;
    private final Object b;

    interface c {
        void a(Object target, int value);

        void a(Object target, boolean enabled);

        void b(Object target, int value);

        void c(Object target, int value);

        void d(Object target, int value);

        void e(Object target, int value);

        void f(Object target, int value);

        void g(Object target, int value);
    }

    /**
     * Covers a through e. From e it inherits f and g as no-ops, so on SDK 14 those two setters do
     * nothing.
     */
    static class a_2 extends e {
        @Override
        public void a(Object target, int value) {
            p.a(target, value);
        }

        @Override
        public void a(Object target, boolean enabled) {
            p.a(target, enabled);
        }

        @Override
        public void b(Object target, int value) {
            p.b(target, value);
        }

        @Override
        public void c(Object target, int value) {
            p.c(target, value);
        }

        @Override
        public void d(Object target, int value) {
            p.d(target, value);
        }

        @Override
        public void e(Object target, int value) {
            p.e(target, value);
        }
    }

    /**
     * Adds f and g through q. Chosen from SDK 15.
     */
    static class b extends a_2 {
        @Override
        public void f(Object target, int value) {
            q.a(target, value);
        }

        @Override
        public void g(Object target, int value) {
            q.b(target, value);
        }
    }

    /**
     * Adds nothing over b, so SDK 16 and later behave as SDK 15 does.
     */
    static class d extends b {
    }

    static class e implements c {
        @Override
        public void a(Object target, int value) {
        }

        @Override
        public void a(Object target, boolean enabled) {
        }

        @Override
        public void b(Object target, int value) {
        }

        @Override
        public void c(Object target, int value) {
        }

        @Override
        public void d(Object target, int value) {
        }

        @Override
        public void e(Object target, int value) {
        }

        @Override
        public void f(Object target, int value) {
        }

        @Override
        public void g(Object target, int value) {
        }
    }

    static {
        // Checks run from the highest SDK down, so each device gets the widest set of forwarders
        // it supports.
        if (Build.VERSION.SDK_INT >= 16) {
            a = new d();
        } else if (Build.VERSION.SDK_INT >= 15) {
            a = new b();
        } else if (Build.VERSION.SDK_INT >= 14) {
            a = new a_2();
        } else {
            a = new e();
        }
    }

    @Deprecated
    public o(Object wrapped) {
        this.b = wrapped;
    }

    /**
     * The public names do not line up with the forwarder names: a(int) calls b, b(int) calls a, c
     * calls e, d calls c and e calls d. Keep this pairing when renaming.
     */
    public void a(int value) {
        a.b(this.b, value);
    }

    public void a(boolean enabled) {
        a.a(this.b, enabled);
    }

    public void b(int value) {
        a.a(this.b, value);
    }

    public void c(int value) {
        a.e(this.b, value);
    }

    public void d(int value) {
        a.c(this.b, value);
    }

    public void e(int value) {
        a.d(this.b, value);
    }

    public void f(int value) {
        a.f(this.b, value);
    }

    public void g(int value) {
        a.g(this.b, value);
    }

    /**
     * Equality depends only on the wrapped object. Two wrappers of equal objects are equal, and a
     * null b matches only another null b. Because getClass must match, a subclass never equals
     * this class.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            o other = (o) obj;
            if (this.b == null) {
                if (other.b != null) {
                    result = false;
                }
            } else if (!this.b.equals(other.b)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null wrapped object hashes to 0.
        return this.b == null ? 0 : this.b.hashCode();
    }
}
