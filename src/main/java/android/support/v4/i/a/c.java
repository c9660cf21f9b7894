package android.support.v4.i.a;

/**
 * Wraps a platform node-info object.
 */
public class c {
    private final Object a;

    public c(Object info) {
        this.a = info;
    }

    public Object a() {
        return this.a;
    }
}
