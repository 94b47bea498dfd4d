/*
 * Value kinds: primitives, strings, byte strings, enums and nested messages.
 */
package garteto;

/**
 * The Java type that holds a field's value.
 */
public enum JavaType {
    INT,
    LONG,
    FLOAT,
    DOUBLE,
    BOOLEAN,
    STRING,
    BYTE_STRING,
    ENUM,
    MESSAGE
}
