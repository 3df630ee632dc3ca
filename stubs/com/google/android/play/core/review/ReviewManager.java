// Stand-in for the Play Store's in-app review API (no store here): a review request succeeds unless
// a test made the next one fail; the review flow completes at once.
package com.google.android.play.core.review;

import android.app.Activity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.concurrent.atomic.AtomicInteger;

public class ReviewManager {
    private static volatile boolean failNextRequest;
    private static final AtomicInteger flowsLaunched = new AtomicInteger();

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        if (failNextRequest) {
            failNextRequest = false;
            return Tasks.forException(new IllegalStateException("Review request refused"));
        }
        return Tasks.forResult(new ReviewInfo());
    }

    /**
     * Ignores both arguments and shows nothing, whereas Play's launchReviewFlow may show the
     * review card over the activity.
     */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        flowsLaunched.incrementAndGet();
        return Tasks.forResult(null);
    }

    // Test hooks.

    /** Makes the next requestReviewFlow fail (once). */
    public static void failNextRequest() {
        failNextRequest = true;
    }

    /** How many review flows were launched since the last reset. */
    public static int flowsLaunched() {
        return flowsLaunched.get();
    }

    public static void reset() {
        failNextRequest = false;
        flowsLaunched.set(0);
    }
}
