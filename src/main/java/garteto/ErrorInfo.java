/*
 * Read-only view of an error, so callers can branch on its domain and code.
 */
package garteto;

/**
 * An error described by domain, code and text.
 */
public interface ErrorInfo {
    String getDomain();

    int getCode();

    String getDescription();
}
