/*
 * Callback that takes one successful value of any type and returns nothing.
 */
package garteto;

public interface SuccessConsumer {
    void accept(Object value);
}
