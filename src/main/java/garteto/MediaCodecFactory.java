/*
 * Creates a MediaCodec by the name in the configuration and wraps it in an asynchronous adapter
 * with two handler threads, one for callbacks and one for queueing, each labelled with the track
 * type. The adapter is then initialized with the configuration's format and surface. If any step
 * throws, whatever was built is released before the exception is rethrown.
 */
package garteto;

import android.media.MediaCodec;
import android.os.HandlerThread;
import android.os.Trace;

import java.io.IOException;

public final class MediaCodecFactory {

    public final CallbackThreadSupplier callbackThreads;
    public final QueueingThreadSupplier queueThreads;

    public MediaCodecFactory(int trackType) {
        // Both suppliers get the same track type, which is used only to label the adapter's two
        // threads.
        callbackThreads = new CallbackThreadSupplier(trackType);
        queueThreads = new QueueingThreadSupplier(trackType);
    }

    public final AsyncCodecAdapter createCodec(CodecConfiguration configuration) throws IOException {
        MediaCodec codec = null;
        AsyncCodecAdapter adapter = null;
        String codecName = configuration.codecInfo.name;
        try {
            String traceSectionName = "createCodec:" + codecName;
            Trace.beginSection(traceSectionName);
            codec = MediaCodec.createByCodecName(codecName);
            adapter = new AsyncCodecAdapter(codec, new HandlerThread(AsyncCodecAdapter.threadLabel(callbackThreads.trackType,
                    "ExoPlayer:MediaCodecAsyncAdapter:")), new HandlerThread(AsyncCodecAdapter.threadLabel(queueThreads.trackType,
                    "ExoPlayer:MediaCodecQueueingThread:")));
            Trace.endSection();
            // Initialization runs outside the trace section; if it fails, the catch releases the
            // adapter.
            AsyncCodecAdapter.initialize(adapter, configuration.mediaFormat, configuration.surface);
            return adapter;
        } catch (Exception e) {
            // release whatever was created before the failure
            if (adapter == null) {
                // No adapter means only the codec, if it was created, needs releasing.
                if (codec != null) codec.release();
            } else {
                adapter.release();
            }
            throw e;
        }
    }
}
