/*
 * Each getReviewManager call creates a new ReviewManager, since the shared instance keeps no
 * state. The request is asynchronous, so the review launches on whatever activity GameConfig holds
 * when the request completes.
 */
package com.galtetec.interactivesdk.config;

import com.galtetec.interactivesdk.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Google Play in-app review: requests the review flow, then launches it on GameConfig's activity.
 */
public class GoogleReviewsManager {
    private static GoogleReviewsManager googleReviewsManager;

    public static GoogleReviewsManager getInstance() {
        if (googleReviewsManager == null) {
            googleReviewsManager = new GoogleReviewsManager();
        }
        return googleReviewsManager;
    }

    public void getReviewManager() {
        ReviewManager manager = ReviewManagerFactory.create(GameConfig.getActivity());
        manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // The task returned by launchReviewFlow is not observed. Play itself decides
                    // whether the review card actually appears and gives no sign either way.
                    manager.launchReviewFlow(GameConfig.getActivity(), task.getResult());
                } else {
                    // A failed request is only logged; the game gets no callback.
                    Utils.log("requestReviewFlow failed: " + task.getException());
                }
            }
        });
    }
}
