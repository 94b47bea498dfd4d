package garteto;

/**
 * Produces a PendingResult snapshot of the settings the builder currently holds.
 */
public interface RequestBuilder {
    PendingResult build();
}
