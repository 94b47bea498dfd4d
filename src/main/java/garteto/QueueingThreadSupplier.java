package garteto;

/**
 * Holds a track type number fixed at construction and nothing else.
 */
public final class QueueingThreadSupplier {
    public final int trackType;

    public QueueingThreadSupplier(int trackType) {
        this.trackType = trackType;
    }
}
