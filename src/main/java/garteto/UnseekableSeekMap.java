/*
 * Immutable pair of a duration and the one position that playback may start from.
 */
package garteto;

/**
 * A seek map that can only start at startPosition.
 */
public final class UnseekableSeekMap {
    public final long durationUs;
    public final long startPosition;

    public UnseekableSeekMap(long durationUs, long startPosition) {
        this.durationUs = durationUs;
        this.startPosition = startPosition;
    }
}
