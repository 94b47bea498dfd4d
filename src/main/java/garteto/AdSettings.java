/*
 * Has no members; AppOpenCache keeps an instance of it.
 */
package garteto;

public final class AdSettings {
}
