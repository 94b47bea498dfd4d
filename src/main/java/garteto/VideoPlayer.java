/*
 * Abstract base for video players; it declares no members of its own.
 */
package garteto;

public abstract class VideoPlayer {
}
