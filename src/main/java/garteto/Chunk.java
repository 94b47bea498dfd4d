/*
 * Base class for container chunks: subclasses read their body from the ByteBuffer passed to
 * consume, and tag names the chunk.
 */
package garteto;

import java.nio.ByteBuffer;

/**
 * A chunk of a container file, named by its four-character tag.
 */
public abstract class Chunk {
    public final String tag;

    public Chunk(String tag) {
        this.tag = tag;
    }

    public abstract void consume(ByteBuffer byteBuffer);
}
