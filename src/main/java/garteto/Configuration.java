/*
 * Empty final class; it declares no state or behaviour.
 */
package garteto;

public final class Configuration {
}
