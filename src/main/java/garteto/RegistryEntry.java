package garteto;

/**
 * Empty final class that serves as a parameter type in ResponseHandler.handle.
 */
public final class RegistryEntry {
}
