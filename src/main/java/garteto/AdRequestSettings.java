/*
 * Connect and read timeouts for an ad request, kept as plain ints.
 */
package garteto;

public final class AdRequestSettings {
    public int connectTimeout;
    public int readTimeout;
}
