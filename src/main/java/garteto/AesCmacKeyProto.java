/*
 * A final type with no fields or methods.
 */
package garteto;

public final class AesCmacKeyProto {
}
