/*
 * Plain mutable record of one buffered ping's timestamp, gwsQueryId, url and eventState.
 */
package garteto;

/**
 * A ping that could not be sent and waits in offline_buffered_pings.
 */
public final class OfflinePing {
    public long timestamp;
    public String gwsQueryId;
    public String url;
    public int eventState;
}
