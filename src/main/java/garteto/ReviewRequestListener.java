/*
 * Second step of the in-app review. When the requestReviewFlow task succeeds, it stores the
 * ReviewInfo on the activity and calls launchReviewFlow through that activity's reviewManager,
 * attaching a ReviewCompleteListener.
 */
package garteto;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import kotlin.sequences.MainActivity;
import kotlin.sequences.MainActivity2;

/**
 * Completes requestReviewFlow: keeps the ReviewInfo in the home screen that asked and starts the
 * review flow with it, because the request answers after onCreate has passed its own launch.
 * Without the Play Store the task fails and nothing happens.
 */
public final class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {

    public final Activity activity;

    public ReviewRequestListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        // A failed task returns early, so getResult is never called on it.
        if (!task.isSuccessful()) {
            return;
        }
        // Only the two home activity types are handled; any other activity is silently skipped.
        if (activity instanceof MainActivity2) {
            MainActivity2 home = (MainActivity2) activity;
            // The ReviewInfo is kept in the activity's field first, then passed from that field to
            // launchReviewFlow.
            home.reviewInfo = task.getResult();
            home.reviewManager.launchReviewFlow(home, home.reviewInfo).addOnCompleteListener(new ReviewCompleteListener(home));
        } else if (activity instanceof MainActivity) {
            MainActivity home = (MainActivity) activity;
            home.reviewInfo = task.getResult();
            home.reviewManager.launchReviewFlow(home, home.reviewInfo).addOnCompleteListener(new ReviewCompleteListener(home));
        }
    }
}
