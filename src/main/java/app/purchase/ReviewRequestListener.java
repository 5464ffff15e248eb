/*
 * Second step of the in-app review: the review request's task completes here, and only then is the
 * flow launched over the activity.
 */
package app.purchase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.welvorix.amazfitwatchface.ui.MainActivity;

/**
 * When the review request succeeds, starts the in-app review flow with the returned info. A
 * failed request shows nothing.
 */
public final class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {
    public final ReviewManager manager;
    public final MainActivity activity;

    public ReviewRequestListener(ReviewManager manager, MainActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        // getResult on a failed task throws, so the result is read only after this check.
        if (task.isSuccessful()) {
            // The Task returned by the flow is not kept, so its end is not tracked here.
            this.manager.launchReviewFlow(this.activity, task.getResult());
        }
    }
}
