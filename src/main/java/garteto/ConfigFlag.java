/*
 * Empty final class with no fields or methods; only its type carries meaning.
 */
package garteto;

public final class ConfigFlag {
}
