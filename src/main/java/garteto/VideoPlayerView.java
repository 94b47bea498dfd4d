/*
 * Adds a playing flag and abstract hooks for dispatching events, stopping position updates and
 * releasing the player.
 */
package garteto;

/**
 * A video player that reports its events by name (for example "pause") and updates its position
 * while playing.
 */
public abstract class VideoPlayerView extends VideoPlayer {
    public boolean playing;

    public abstract void dispatchEvent(String event);

    public abstract void cancelUpdates();

    public abstract void release();
}
