package garteto;

// The unused constructor parameters select the message type the builder starts from.
public final class DefaultTypeBuilder extends ProtoBuilder implements ProtoMessageOrBuilder {

    // Constructs a new Builder.
    public DefaultTypeBuilder() {
        super(com.google.android.gms.internal.ads.g.y());
    }

    public DefaultTypeBuilder(int i) {
        super(com.google.android.gms.internal.ads.h0.y());
    }

    public DefaultTypeBuilder(Object o) {
        super(com.google.android.gms.internal.ads.v1.y());
    }

    /**
     * Overloads are picked by static type. A BuilderKey argument, or a bare null, selects this
     * constructor rather than the Object one.
     */
    public DefaultTypeBuilder(BuilderKey key) {
        super(com.google.android.gms.internal.ads.o3.y());
    }
}
