/*
 * Empty interface declaring no members, so implementing it requires nothing.
 */
package garteto;

public interface Marker {
}
