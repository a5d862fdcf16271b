// Stand-in for Play In-App Review's ReviewManager (Play Core is not on these machines).
// requestReviewFlow succeeds at once; launchReviewFlow starts the "REVIEW" Intent on the activity and succeeds.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        activity.startActivity(new Intent("com.google.android.play.core.review.REVIEW"));
        return Tasks.forResult(null);
    }
}
