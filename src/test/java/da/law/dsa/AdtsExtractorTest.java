/*
 * Tests AdtsExtractor on synthetic streams built in memory. Every frame is 100 bytes, with a
 * 7-byte header and a body filled with its frame number, so the 93-byte samples show both their
 * order and that the headers were stripped. A recording sink logs each callback, so one list
 * assertion checks call order and timestamps together.
 */
package da.law.dsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import garteto.AdtsExtractor;
import garteto.PeekableInput;
import garteto.TrackOutputSink;
import garteto.UnseekableSeekMap;

/** AdtsExtractor: sniffs an ADTS stream behind an ID3 tag and reads its AAC frames as samples. */
public class AdtsExtractorTest {

    /** A frame of length bytes: 7-byte header (no CRC, AAC LC, 44.1 kHz, 2 channels), then fill. */
    private static byte[] frame(int length, int fill) {
        byte[] frame = new byte[length];
        Arrays.fill(frame, (byte) fill);
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF1;
        frame[2] = (byte) (1 << 6 | 4 << 2);
        // The 13-bit frame length is split into 2 bits here, 8 in byte 4 and 3 in byte 5. For 100
        // that gives 0, 12 and 4, and 12 × 8 + 4 = 100.
        frame[3] = (byte) (2 << 6 | length >> 11);
        frame[4] = (byte) (length >> 3);
        // The remaining bits of bytes 5 and 6 hold an all-ones buffer fullness and a zero
        // raw-block count.
        frame[5] = (byte) ((length & 7) << 5 | 0x1F);
        frame[6] = (byte) 0xFC;
        return frame;
    }

    private static byte[] stream(boolean id3, int frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (id3) {
            // An ID3v2 header whose syncsafe size 0,0,0,10 declares a 10-byte body, so the tag
            // spans 20 bytes and frames start at offset 20.
            out.write(new byte[] {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 10, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, 0, 20);
        }
        for (int i = 1; i <= frames; i++) {
            out.write(frame(100, i), 0, 100);
        }
        return out.toByteArray();
    }

    private static final class Sink implements TrackOutputSink {
        final List<String> log = new ArrayList<>();

        @Override
        public void format(int trackId, int sampleRateHz, int channelCount) {
            log.add("format " + trackId + " " + sampleRateHz + " " + channelCount);
        }

        @Override
        public void sampleData(int trackId, long timeUs, byte[] sample) {
            byte[] expected = new byte[93];
            Arrays.fill(expected, sample[0]);
            // Fails unless the sample is exactly 93 bytes of one value, which is the frame body
            // without its 7-byte header.
            assertTrue(Arrays.equals(expected, sample));
            log.add(timeUs + ":" + sample[0]);
        }

        @Override
        public void endTracks() {
            log.add("end");
        }

        @Override
        public void setSeekMap(UnseekableSeekMap seekMap) {
            log.add("seekMap " + seekMap.startPosition);
        }
    }

    @Test
    public void sniffsThenReadsEveryFrameAfterTheTag() throws Exception {
        AdtsExtractor extractor = new AdtsExtractor();
        PeekableInput input = new PeekableInput(new ByteArrayInputStream(stream(true, 5)));
        assertTrue(extractor.sniff(input));
        assertEquals(20, extractor.firstFramePosition);
        Sink sink = new Sink();
        extractor.init(sink);
        while (extractor.read(input, null) != -1) {
        }
        // Each 1024-sample frame at 44100 Hz lasts 23219.95 µs, truncated to 23219. Times are
        // whole multiples of that step, so the fifth frame starts at 4 × 23219 = 92876.
        assertEquals(Arrays.asList("end", "seekMap 0", "format 0 44100 2", "0:1", "23219:2", "46438:3", "69657:4", "92876:5"), sink.log);

        // After a seek the next frames are timed from the seek time.
        sink.log.clear();
        // The new input has no ID3 tag and starts directly at a frame.
        extractor.seek(0, 1000000);
        PeekableInput again = new PeekableInput(new ByteArrayInputStream(stream(false, 2)));
        while (extractor.read(again, null) != -1) {
        }
        assertEquals(Arrays.asList("1000000:1", "1023219:2"), sink.log);
    }

    @Test
    public void rejectsStreamsWithoutFourFramesInARow() throws Exception {
        // All-zero bytes hold no sync word, so sniffing fails.
        assertFalse(new AdtsExtractor().sniff(new PeekableInput(new ByteArrayInputStream(new byte[8200]))));
        // Three frames then noise: the run of frames breaks before the fourth.
        byte[] noisy = Arrays.copyOf(stream(false, 3), 8600);
        assertFalse(new AdtsExtractor().sniff(new PeekableInput(new ByteArrayInputStream(noisy))));
    }
}
