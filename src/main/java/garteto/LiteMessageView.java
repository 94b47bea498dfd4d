/*
 * Empty interface; it declares no methods.
 */
package garteto;

public interface LiteMessageView {
}
