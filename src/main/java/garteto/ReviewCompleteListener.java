/*
 * Listener attached to the task returned by launchReviewFlow. onComplete is empty whatever the
 * task's outcome, and the activity field is never read.
 */
package garteto;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completes launchReviewFlow. The flow tells nothing about the review itself, so there is
 * nothing to do.
 */
public final class ReviewCompleteListener implements OnCompleteListener<Void> {

    public final Activity activity;

    public ReviewCompleteListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Void> task) {
    }
}
