package garteto;

/**
 * Empty final class with no fields or methods, so it is used only as a type.
 */
public final class Profile {
}
