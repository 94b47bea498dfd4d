/*
 * Holds the settings object that is attached to an ad request.
 */
package garteto;

public class AdRequestConfig {
    public AdRequestSettings settings;
}
