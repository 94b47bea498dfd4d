/*
 * Names four choices for a conflict: replace, keep, append, or append-or-replace.
 */
package garteto;

public enum ConflictPolicy {
    REPLACE,

    KEEP,

    APPEND,

    APPEND_OR_REPLACE,
}
