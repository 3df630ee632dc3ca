/*
 * Shows the Play in-app review prompt. On create it asks ReviewManager for a ReviewInfo, passes it
 * to launchReviewFlow, and finishes when that flow completes. If the request fails, it finishes at
 * once. Both steps are asynchronous Task callbacks, so the activity stays open in between.
 */
package ca.dorrolor.android

import android.app.Activity
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class ReviewActivity : Activity() {
    private lateinit var reviewManager: ReviewManager

    private fun launchReviewFlow(reviewInfo: ReviewInfo) {
        val flow = reviewManager.launchReviewFlow(this, reviewInfo)
        flow.addOnCompleteListener(::onReviewFlowComplete)
    }

    /**
     * The task result is ignored, so every completion closes the activity.
     */
    private fun onReviewFlowComplete(task: Task<Void>) {
        finish()
    }

    private fun requestReview() {
        // Must be set here, before launchReviewFlow reads the lateinit field.
        reviewManager = ReviewManagerFactory.create(this)
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener(::onReviewInfoReceived)
    }

    private fun onReviewInfoReceived(request: Task<ReviewInfo>) {
        // If the request succeeds but the result is null, neither launch nor finish is called.
        if (request.isSuccessful) {
            val reviewInfo = request.result
            if (reviewInfo != null) {
                launchReviewFlow(reviewInfo)
            }
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestReview()
    }
}
