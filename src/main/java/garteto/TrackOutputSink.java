/*
 * Callbacks an extractor drives; sampleData carries the trackId first announced through format, so
 * each sample can be matched to its track.
 */
package garteto;

/**
 * Receives what an extractor finds: the tracks' formats and samples, then the seek map.
 */
public interface TrackOutputSink {
    void format(int trackId, int sampleRateHz, int channelCount);

    void sampleData(int trackId, long timeUs, byte[] sample);

    void endTracks();

    void setSeekMap(UnseekableSeekMap seekMap);
}
