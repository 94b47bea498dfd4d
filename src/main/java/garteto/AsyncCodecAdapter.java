/*
 * Bundles a MediaCodec with its two HandlerThreads so they start and stop together. initialize
 * starts both threads before configuring and starting the codec. release frees the codec and then
 * quits both threads. threadLabel builds a thread name from a track type.
 */
package garteto;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.HandlerThread;
import android.view.Surface;

/**
 * A codec with the thread for its callbacks and the thread that queues its input.
 */
public final class AsyncCodecAdapter {
    public final MediaCodec codec;
    public final HandlerThread callbackThread;
    public final HandlerThread queueingThread;

    public AsyncCodecAdapter(MediaCodec codec, HandlerThread callbackThread, HandlerThread queueingThread) {
        this.codec = codec;
        this.callbackThread = callbackThread;
        this.queueingThread = queueingThread;
    }

    /**
     * For example track type 1 gives prefix + "Audio".
     */
    public static String threadLabel(int trackType, String prefix) {
        StringBuilder label = new StringBuilder(prefix);
        if (trackType == 1) {
            label.append("Audio");
        } else if (trackType == 2) {
            label.append("Video");
        } else {
            // An unrecognised type keeps its number, so 3 gives prefix + "Unknown(3)".
            label.append("Unknown(").append(trackType).append(")");
        }
        return label.toString();
    }

    /**
     * Starts both threads, then configures and starts the codec.
     */
    public static void initialize(AsyncCodecAdapter adapter, MediaFormat format, Surface surface) {
        adapter.callbackThread.start();
        adapter.queueingThread.start();
        // With no crypto and flags 0, the codec is configured as a decoder rather than an encoder.
        adapter.codec.configure(format, surface, null, 0);
        adapter.codec.start();
    }

    public void release() {
        // The codec is released while its threads are still running; the threads are quit
        // afterwards.
        codec.release();
        callbackThread.quit();
        queueingThread.quit();
    }
}
