/*
 * Callers obtain the RemoteAdService through getService and end the connection with disconnect.
 */
package garteto;

/**
 * A connection to the remote ads service.
 */
public interface AdServiceClient {
    RemoteAdService getService();

    void disconnect();
}
