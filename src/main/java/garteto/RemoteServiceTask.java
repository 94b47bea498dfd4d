/*
 * Base class for work done over the ads-service connection. Subclasses react to connect and
 * suspend events, and they finish by completing result, whose queued listeners then run.
 */
package garteto;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import java.util.concurrent.ScheduledExecutorService;

/**
 * A task run over a connection to the remote ads service; result gets its outcome. client is set
 * by whoever opens the connection.
 */
public abstract class RemoteServiceTask {
    /**
     * Created together with the task and completed at most once; a second set or setException
     * returns false and changes nothing.
     */
    public final SettableResult result = new SettableResult();
    public Context context;
    public Looper looper;
    public ScheduledExecutorService executor;
    public boolean connected;
    public AdServiceClient client;

    public abstract void onConnected(Bundle bundle);

    public abstract void onConnectionSuspended(int cause);
}
