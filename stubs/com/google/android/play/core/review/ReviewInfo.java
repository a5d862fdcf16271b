// Stand-in for Play In-App Review's ReviewInfo (Play Core is not on these machines).
// An opaque token handed from requestReviewFlow to launchReviewFlow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
