/*
 * Runs one deferred step on a target object, chosen by an action code fixed at construction. The
 * target must be of the type its code expects, or the cast in run throws ClassCastException. Codes
 * 0 to 2 disconnect a service or stop video playback, 3 runs a pending request only when a config
 * flag and RuntimeState.current.enabled are both true, 4 turns on immersive mode, and 5 and 6 run
 * a queued task or a refresh. Any other code does nothing.
 */
package garteto;

import android.os.Binder;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.zzt;

public final class DeferredAction implements Runnable
{
	public final int action;

	public final Object target;

	public DeferredAction(Object obj, int act) {
		action = act;
		this.target = obj;
	}

	@Override
	public void run(){
		switch (action) {
			case 0:
				ServiceConnectionHolder holder = (ServiceConnectionHolder) target;
				if (holder.connection != null) {
					holder.connection.disconnect();
					// Sends Binder commands still pending on the current thread to the kernel
					// right after the disconnect.
					Binder.flushPendingCommands();
				}
				break;
			case 1:
				final VideoHost host = (VideoHost) target;
				VideoPlayer player = host.player;
				// Case 1 also releases the host's player after pausing it, while case 2 only
				// pauses the overlay's player and stops its updates.
				if(player != null) {
					((VideoPlayerView) player).dispatchEvent("pause");
					((VideoPlayerView) player).cancelUpdates();
					((VideoPlayerView) player).playing = false;
					((VideoPlayerView) host.player).release();
				}
				break;
			case 2:

				final VideoOverlay overlay = (VideoOverlay) target;
				if(overlay.player != null) {
					((VideoPlayerView) overlay.player).dispatchEvent("pause");
					((VideoPlayerView) overlay.player).cancelUpdates();
					((VideoPlayerView) overlay.player).playing = false;
				}
				break;
			case 3:
				final PendingRequest request = (PendingRequest) target;
				zzt.zzA();
				final ConfigFlag flag = AdConfigKeys.featureToggle;
				// The flag value is cast to Boolean and unboxed, so a null value would throw.
				if ((Boolean) zzba.zzc().a(flag) && RuntimeState.current.enabled) {
					request.execute();
				}
				break;
			case 4:
				final ImmersiveModeRequest modeRequest = (ImmersiveModeRequest) target;
				modeRequest.owner.controller.setImmersiveMode(modeRequest.target, true);
				break;
			case 5:
				final QueuedTask queuedTask = (QueuedTask) target;
				queuedTask.execute();
				break;
			case 6:
				final RefreshTask refreshTask = (RefreshTask) target;
				refreshTask.refresh();
				break;
			default:
				// no action for this case
				break;
		}
	}
}
