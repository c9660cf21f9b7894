package android.support.v4.i.a;

import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a platform-side object held in b. Subclasses override the four lookup methods below, whose
 * defaults return null or false.
 */
public class l {
    private static a_2 a;
    private final Object b;

    interface a_2 {
        Object a(l provider);
    }

    /**
     * Fallback used below SDK 16: builds no platform object, so a() returns null there.
     */
    static class d implements a_2 {
        @Override
        public Object a(l provider) {
            return null;
        }
    }

    private static class b extends d {
        b() {
        }

        @Override
        public Object a(final l provider) {
            // Every bridge call goes back to the provider. Each c it returns is unwrapped with
            // c.a(), and a null result stays null.
            return m.a(new m.a_2() {
                @Override
                public Object a(int id) {
                    android.support.v4.i.a.c compat = provider.a(id);
                    return compat == null ? null : compat.a();
                }

                @Override
                public List<Object> a(String text, int id) {
                    List<android.support.v4.i.a.c> compatInfos = provider.a(text, id);
                    // A null list passes through as null, not as an empty list.
                    if (compatInfos == null) {
                        return null;
                    }
                    List<Object> infos = new ArrayList();
                    int count = compatInfos.size();
                    for (int i = 0; i < count; i++) {
                        infos.add(compatInfos.get(i).a());
                    }
                    return infos;
                }

                @Override
                public boolean a(int id, int code, Bundle bundle) {
                    return provider.a(id, code, bundle);
                }
            });
        }
    }

    /**
     * Chosen from SDK 19. It adds the b(int) lookup that the SDK 16 bridge lacks.
     */
    private static class c extends d {
        c() {
        }

        @Override
        public Object a(final l provider) {
            return n.a(new n.a_2() {
                @Override
                public Object a(int id) {
                    android.support.v4.i.a.c compat = provider.a(id);
                    return compat == null ? null : compat.a();
                }

                @Override
                public List<Object> a(String text, int id) {
                    List<android.support.v4.i.a.c> compatInfos = provider.a(text, id);
                    if (compatInfos == null) {
                        return null;
                    }
                    List<Object> infos = new ArrayList();
                    int count = compatInfos.size();
                    for (int i = 0; i < count; i++) {
                        infos.add(compatInfos.get(i).a());
                    }
                    return infos;
                }

                @Override
                public boolean a(int id, int code, Bundle bundle) {
                    return provider.a(id, code, bundle);
                }

                @Override
                public Object b(int id) {
                    android.support.v4.i.a.c compat = provider.b(id);
                    return compat == null ? null : compat.a();
                }
            });
        }
    }

    static {
        // Checks run from the highest SDK down. In any other order, SDK 19 devices would get the
        // narrower bridge.
        if (Build.VERSION.SDK_INT >= 19) {
            a = new c();
        } else if (Build.VERSION.SDK_INT >= 16) {
            a = new b();
        } else {
            a = new d();
        }
    }

    /**
     * The chosen bridge builds the wrapped object from this instance. Below SDK 16 it stays null.
     */
    public l() {
        this.b = a.a(this);
    }

    /**
     * Keeps the given object as it is, with no bridge created.
     */
    public l(Object wrapped) {
        this.b = wrapped;
    }

    public android.support.v4.i.a.c a(int id) {
        return null;
    }

    public List<android.support.v4.i.a.c> a(String text, int id) {
        return null;
    }

    public boolean a(int id, int code, Bundle bundle) {
        return false;
    }

    public android.support.v4.i.a.c b(int id) {
        return null;
    }

    public Object a() {
        return this.b;
    }
}
