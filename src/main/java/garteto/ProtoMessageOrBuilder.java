package garteto;

/**
 * Marker interface that extends LiteMessageView and has no members of its own.
 */
public interface ProtoMessageOrBuilder extends LiteMessageView {
}
