/*
 * Single-method interface whose execute call runs the pending request's work.
 */
package garteto;

public interface PendingRequest {
    void execute();
}
