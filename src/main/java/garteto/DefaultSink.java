/*
 * Builder that also serves as a message view; both constructors pass the same value to the
 * superclass, and the int argument is ignored.
 */
package garteto;

public final class DefaultSink extends LiteBuilder implements LiteMessageView {
    public DefaultSink() {
        super(com.google.android.gms.internal.ads.b1.z());
    }

    public DefaultSink(int unused) {
        super(com.google.android.gms.internal.ads.b1.z());
    }
}
