package garteto;

/**
 * Google Play services are missing or not usable.
 */
public final class ServicesException extends Exception {
}
