/*
 * Declares a keyed, resettable sink that takes buffer writes at a position in a source.
 */
package garteto;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface ByteBufferSink {

    String getKey();

    void reset();

    void write(MediaSource cachedSource, ByteBuffer buffer, long position, Callback callback)
            throws IOException;

}
