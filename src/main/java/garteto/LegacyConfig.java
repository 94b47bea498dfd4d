/*
 * Empty class with no fields or methods.
 */
package garteto;

public final class LegacyConfig {
}
