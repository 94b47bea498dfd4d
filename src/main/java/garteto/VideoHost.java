/*
 * Holds a mutable VideoPlayer reference, which stays null until assigned.
 */
package garteto;

public final class VideoHost {
    public VideoPlayer player;
}
