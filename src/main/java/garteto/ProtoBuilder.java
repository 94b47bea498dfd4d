package garteto;

/**
 * Passes the default instance straight to LiteBuilder and adds nothing else.
 */
public class ProtoBuilder extends LiteBuilder {
    public ProtoBuilder(Object defaultInstance) {
        super(defaultInstance);
    }
}
