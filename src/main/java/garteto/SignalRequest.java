package garteto;

/**
 * Empty final class used as the request type for RemoteAdService.requestSignals.
 */
public final class SignalRequest {
}
