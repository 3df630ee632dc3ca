// Stand-in for the Play Store's in-app review API (no store here): hands out the review manager.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        // Ignores the context, unlike Play's factory.
        return new ReviewManager();
    }
}
