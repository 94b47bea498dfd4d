/*
 * Counter that returns ids in arithmetic steps; for example, firstId 1 and step 2 give 1, 3, 5.
 */
package garteto;

/**
 * Hands out track ids from firstId on, step apart.
 */
public final class TrackIdSource {
    private int nextId;
    private final int step;

    public TrackIdSource(int programNumber, int firstId, int step) {
        this.nextId = firstId;
        this.step = step;
    }

    public int nextId() {
        int id = nextId;
        // int addition wraps past Integer.MAX_VALUE.
        nextId += step;
        return id;
    }
}
