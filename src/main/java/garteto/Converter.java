/*
 * Maps one untyped value to another; callers cast the result themselves.
 */
package garteto;

public interface Converter {
    Object convert(Object value);
}
