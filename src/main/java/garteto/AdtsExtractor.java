/*
 * Detects and reads an ADTS audio stream. sniff skips any leading ID3 tags, then needs a run of
 * back-to-back frame headers before it accepts the input. init registers the tracks with the
 * output. read then pushes raw chunks of up to 2048 bytes into the payload reader, which does the
 * frame parsing, so init must come first. seek clears the packet flag so the next read restarts
 * the reader at the new time.
 */
package garteto;

import java.io.IOException;

public final class AdtsExtractor implements Extractor {
    public final AdtsPayloadReader reader = new AdtsPayloadReader(true, null);
    public final ParsableBytes buffer = new ParsableBytes(2048);
    public final ParsableBytes scratch = new ParsableBytes(10);
    public final BitReader bitReader;
    public boolean startedPacket;
    public boolean outputStarted;
    public long firstFramePosition = -1;
    public long startTimeUs;
    public TrackOutputSink output;

    public AdtsExtractor() {
        byte[] data = this.scratch.data;
        this.bitReader = new BitReader(data, data.length);
    }

    @Override
    public final boolean sniff(PeekableInput input) throws IOException {
        int startPosition = 0;
        // Skip any leading ID3 tags.
        while (true) {
            // Ten bytes are read here: three marker bytes, three bytes skipped below and a
            // four-byte synchsafe size. The tag body follows, so each tag moves the start by its
            // size plus 10.
            input.peekFully(scratch.data, 0, 10, false);
            scratch.setPosition(0);
            if (scratch.readUnsignedInt24() != 4801587) {
                break;
            }
            scratch.skipBytes(3);
            int tagLength = scratch.readSynchSafeInt();
            startPosition += tagLength + 10;
            input.advancePeekPosition(tagLength, false);
        }
        // Rewinds the peek position and moves just past the tags, so frame scanning starts at the
        // first byte after them.
        input.peekBufferPosition = 0;
        input.advancePeekPosition(startPosition, false);
        // -1 means unset, so only the first sniff records where frames start.
        if (this.firstFramePosition == -1) {
            this.firstFramePosition = startPosition;
        }
        int searchPosition = startPosition;
        int validFrames = 0;
        int totalSize = 0;
        do {
            input.peekFully(scratch.data, 0, 2, false);
            scratch.setPosition(0);
            // The two header bytes must match the sync pattern under the mask. Any mismatch
            // restarts the run one byte further on.
            if ((65526 & scratch.readUnsignedShort()) == 65520) {
                validFrames++;
                if (validFrames >= 4) {
                    // This test runs before the current frame's size is added. So it needs at
                    // least four matching headers, with more than 188 bytes in the frames before
                    // the last one.
                    if (totalSize > 188) {
                        return true;
                    }
                }
                // These four bytes follow the two already peeked. The 13 bits from bit 14 give the
                // whole frame length, header included.
                input.peekFully(scratch.data, 0, 4, false);
                bitReader.seekBit(14);
                int frameSize = bitReader.readBits(13);
                // A length of six or less cannot cover the six bytes already peeked, so it is
                // handled like a bad sync.
                if (frameSize <= 6) {
                    searchPosition++;
                    input.peekBufferPosition = 0;
                    input.advancePeekPosition(searchPosition, false);
                    totalSize = 0;
                    validFrames = 0;
                } else {
                    // Six bytes are already peeked, so only the rest is skipped. For example, a
                    // 371-byte frame advances 365 bytes to the next header.
                    input.advancePeekPosition(frameSize - 6, false);
                    totalSize += frameSize;
                }
            } else {
                searchPosition++;
                input.peekBufferPosition = 0;
                input.advancePeekPosition(searchPosition, false);
                validFrames = 0;
                totalSize = 0;
            }
        } while (searchPosition - startPosition < 8192);
        return false;
    }

    @Override
    public final void init(TrackOutputSink output) {
        this.output = output;
        TrackIdSource trackIds = new TrackIdSource(Integer.MIN_VALUE, 0, 1);
        this.reader.createTracks(output, trackIds);
        output.endTracks();
    }

    @Override
    public final int read(InputSource input, SeekPosition seekPosition) throws IOException {
        Checks.checkStateNotNull(this.output);
        int bytesRead = ((PeekableInput) input).read(buffer.data, 0, 2048);
        if (!this.outputStarted) {
            // Runs before the end-of-input test, so the output gets a seek map even when the first
            // read finds no data.
            this.output.setSeekMap(new UnseekableSeekMap(-9223372036854775807L, 0L));
            this.outputStarted = true;
        }
        if (bytesRead == -1) {
            return -1;
        }
        buffer.setPosition(0);
        buffer.setLimit(bytesRead);
        // packetStarted runs once after construction and once after each seek, using the time
        // passed to the last seek.
        if (!this.startedPacket) {
            this.reader.packetStarted(4, this.startTimeUs);
            this.startedPacket = true;
        }
        this.reader.consume(buffer);
        return 0;
    }

    @Override
    public final void seek(long position, long timeUs) {
        this.startedPacket = false;
        this.reader.seek();
        this.startTimeUs = timeUs;
    }
}
