/*
 * Visibility states; NOT_VISIBLE is the only one defined.
 */
package garteto;

public enum VisibilityState {
    NOT_VISIBLE
}
