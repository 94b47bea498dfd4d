package garteto;

/**
 * Holds a mutable AdServiceClient reference that is shared by everyone holding this object.
 */
public final class ServiceConnectionHolder {
    public AdServiceClient connection;
}
