/*
 * createTracks must run before consume, because consume writes to the output and track id that
 * createTracks stores. packetStarted resets the running timestamp, and each emitted frame advances
 * it; seek drops any partial data left in the pending buffer. consume appends the new bytes to
 * that buffer, scans it from the start emitting every complete frame, then shifts the unread tail
 * to the front. The format is sent once, taken from the first valid header.
 */
package garteto;

import java.util.Arrays;

/**
 * Splits an ADTS stream into AAC frames. Each frame's payload, header removed, goes to the output
 * as one sample, 1024 audio samples after the one before. Bytes before a sync word and ID3 tags
 * are skipped; no ID3 track is made.
 */
public final class AdtsPayloadReader {
    /**
     * The ADTS sampling-frequency index table. Index values 13 to 15 have no entry, so such a
     * header is rejected.
     */
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    private byte[] pending = new byte[4096];
    private int pendingLength;
    private TrackOutputSink output;
    private int trackId;
    private boolean formatSent;
    private long timeUs;

    /**
     * Both arguments are ignored.
     */
    public AdtsPayloadReader(boolean exposeId3, String language) {
    }

    public void createTracks(TrackOutputSink output, TrackIdSource trackIds) {
        this.output = output;
        this.trackId = trackIds.nextId();
    }

    public void packetStarted(int flags, long timeUs) {
        this.timeUs = timeUs;
    }

    public void seek() {
        pendingLength = 0;
    }

    /**
     * Bytes of a frame that is not complete yet are kept for the next call.
     */
    public void consume(ParsableBytes data) {
        int length = data.bytesLeft();
        // Grows to at least double the size so repeated small appends do not copy every time. For
        // example, 4000 pending bytes plus 200 new ones in a 4096-byte buffer grow it to 8192.
        if (pendingLength + length > pending.length) {
            pending = Arrays.copyOf(pending, Math.max(pendingLength + length, pending.length * 2));
        }
        data.readBytes(pending, pendingLength, length);
        pendingLength += length;
        int pos = 0;
        // Seven bytes is the shortest ADTS header, so fewer remaining bytes wait for the next
        // call.
        while (pendingLength - pos >= 7) {
            if (pending[pos] == 'I' && pending[pos + 1] == 'D' && pending[pos + 2] == '3') {
                if (pendingLength - pos < 10) {
                    break;
                }
                ParsableBytes size = new ParsableBytes(4);
                System.arraycopy(pending, pos + 6, size.data, 0, 4);
                // The ID3 size is four synchsafe bytes (seven bits each) at offset 6 and counts
                // the tag body after the 10-byte header.
                int tagLength = 10 + size.readSynchSafeInt();
                if (pendingLength - pos < tagLength) {
                    break;
                }
                pos += tagLength;
                continue;
            }
            // Sync check: the first byte must be 0xFF, and masking the second with 0xF6 requires
            // the last four sync bits set and layer 00, ignoring the version and protection bits.
            // Any other byte is skipped one at a time.
            if ((pending[pos] & 0xFF) != 0xFF || (pending[pos + 1] & 0xF6) != 0xF0) {
                pos++;
                continue;
            }
            BitReader header = new BitReader(pending, pendingLength);
            // Bit 15 from the frame start is protection_absent. The reads that follow take
            // profile, sampling index, private bit, channel configuration and four flag bits, then
            // the 13-bit frame length, which includes the header.
            header.seekBit(pos * 8 + 15);
            boolean protectionAbsent = header.readBit();
            header.skipBits(2);
            int rateIndex = header.readBits(4);
            header.skipBit();
            int channelCount = header.readBits(3);
            header.skipBits(4);
            int frameLength = header.readBits(13);
            // When protection is present, a two-byte CRC follows the 7-byte header.
            int headerLength = protectionAbsent ? 7 : 9;
            // A length no larger than its own header, or an unknown rate index, means a false sync
            // word, so the scan moves on by one byte.
            if (frameLength <= headerLength || rateIndex >= SAMPLE_RATES.length) {
                pos++;
                continue;
            }
            if (pendingLength - pos < frameLength) {
                break;
            }
            if (!formatSent) {
                output.format(trackId, SAMPLE_RATES[rateIndex], channelCount);
                formatSent = true;
            }
            output.sampleData(trackId, timeUs, Arrays.copyOfRange(pending, pos + headerLength, pos + frameLength));
            // Each AAC frame holds 1024 samples. At 44100 Hz this adds 1024*1000000/44100 = 23219
            // microseconds, using integer division.
            timeUs += 1024 * 1000000L / SAMPLE_RATES[rateIndex];
            pos += frameLength;
        }
        // Moves the unconsumed bytes, including a partial frame or tag, to the start of the buffer
        // for the next call.
        System.arraycopy(pending, pos, pending, 0, pendingLength - pos);
        pendingLength -= pos;
    }
}
