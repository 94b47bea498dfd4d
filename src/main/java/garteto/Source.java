package garteto;

/**
 * Supplies an untyped Object each time get is called.
 */
public interface Source {
    Object get();
}
