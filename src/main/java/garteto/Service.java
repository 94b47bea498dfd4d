package garteto;

/**
 * Holds only a mutable reference to its Manager.
 */
public final class Service {
    public Manager manager;
}
