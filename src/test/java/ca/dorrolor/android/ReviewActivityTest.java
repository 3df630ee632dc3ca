/*
 * Runs ReviewActivity through its whole start-up against the review stub. It checks that one
 * review flow is launched when the request succeeds and none when the request is refused, and that
 * the screen closes in both cases.
 */
package ca.dorrolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.play.core.review.ReviewManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {
    @After
    public void tearDown() {
        // The stub keeps its refusal flag and flow count in static fields, so they are reset after
        // each test.
        ReviewManager.reset();
    }

    private ReviewActivity review() {
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        // Drains the main looper so that callbacks posted to the main thread have run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return review;
    }

    @Test
    public void launchesTheReviewFlowThenCloses() {
        assertTrue(review().isFinishing());
        assertEquals(1, ReviewManager.flowsLaunched());
    }

    @Test
    public void closesWhenTheRequestFails() {
        ReviewManager.failNextRequest();
        assertTrue(review().isFinishing());
        assertEquals(0, ReviewManager.flowsLaunched());
    }
}
