// Stand-in for the Play Store's in-app review API (no store here): the token for one review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
