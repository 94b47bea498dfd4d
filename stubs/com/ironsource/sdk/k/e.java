// Stand-in for an IronSource internal view controller e: only its presenter slot (not the real SDK).
package com.ironsource.sdk.k;

public class e {
    // The presenter told of clicks on named views; none is set.
    public a a;

    public interface a {
        void a(b viewName);
    }

    // The name of a view of the controller.
    public static final class b {
    }
}
