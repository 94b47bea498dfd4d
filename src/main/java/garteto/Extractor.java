/*
 * The expected call order is sniff to accept the input, init once with the sink, then repeated
 * read calls, with seek between reads to jump to a new time.
 */
package garteto;

import java.io.IOException;

/**
 * Reads a media container: sniff checks the format, init hands over the output, read consumes the
 * input and seek restarts at a new time.
 */
public interface Extractor {
    boolean sniff(PeekableInput input) throws IOException;

    void init(TrackOutputSink output);

    int read(InputSource input, SeekPosition seekPosition) throws IOException;

    void seek(long position, long timeUs);
}
