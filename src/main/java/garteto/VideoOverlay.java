/*
 * Holds a mutable VideoPlayer reference, which stays null until assigned.
 */
package garteto;

public final class VideoOverlay {
    public VideoPlayer player;
}
