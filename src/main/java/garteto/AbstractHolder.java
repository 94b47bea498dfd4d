/*
 * A base for holders of a single object value that is fixed at construction.
 */
package garteto;

public abstract class AbstractHolder {
    public final Object value;

    protected AbstractHolder(Object value) {
        this.value = value;
    }
}
