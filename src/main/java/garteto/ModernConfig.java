/*
 * Empty final class with no fields or methods, so it is used only as a type.
 */
package garteto;

public final class ModernConfig {
}
