/*
 * Exercises the onboarding pager: the first slide's colour, text and image, and how the prev,
 * next, skip and done buttons show and hide as the page changes. It also checks the background
 * blend while dragging between slides, and what is saved and returned when the user finishes or
 * backs out. JUnit builds a new instance for each test method, so the field initialisers give
 * every test its own activity starting on slide 0. click idles the main looper after each tap, so
 * page changes and visibility updates are applied before the asserts read them.
 */
package ca.dorrolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.dorrolor.ColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    private ViewPager2 pager = intro.findViewById(R.id.intro_pager);

    private void click(int id) {
        intro.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean visible(int id) {
        return intro.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void walksThroughTheSlidesAndSavesWhenDone() {
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, so a slide's view is
        // reached through that view's layout manager.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View first = pages.getLayoutManager().findViewByPosition(0);
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals(intro.getColor(R.color.bgSpindle), ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(intro.getString(R.string.intro_welcome_title), ((TextView) first.findViewById(R.id.intro_page_title)).getText().toString());
        assertEquals(intro.getString(R.string.intro_welcome_body), ((TextView) first.findViewById(R.id.intro_page_body)).getText().toString());
        assertEquals(R.drawable.ic_welcome_title, shadowOf(((ImageView) first.findViewById(R.id.intro_page_image)).getDrawable()).getCreatedFromResId());
        // On slide 0 there is nothing to go back to, and done is reserved for the last slide.
        assertFalse(visible(R.id.intro_prev));
        assertFalse(visible(R.id.intro_done));

        click(R.id.intro_next);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(visible(R.id.intro_prev));
        click(R.id.intro_prev);
        assertEquals(0, pager.getCurrentItem());

        // Skip jumps to index 3, the last of the four slides. There, done replaces next, and skip
        // is hidden.
        click(R.id.intro_skip_button);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(visible(R.id.intro_done));
        assertFalse(visible(R.id.intro_next));
        assertFalse(visible(R.id.intro_skip_button));

        click(R.id.intro_done);
        // Done both stores the viewed flag and returns result code 1001. MainActivityTest feeds
        // that code back to open the web app.
        assertTrue(intro.getSharedPreferences("DorrolorPrefs", Context.MODE_PRIVATE).getBoolean("viewedWarmWelcome", false));
        assertEquals(1001, shadowOf(intro).getResultCode());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void scrollingBlendsTheBackground() {
        pager.beginFakeDrag();
        // A left drag of half the width leaves the pager halfway from slide 0 to slide 1. The
        // expected colour is the two slide colours blended at 0.5, read from the root view's
        // background.
        pager.fakeDragBy(-pager.getWidth() / 2f);
        int expected = ColorUtils.blendColors(intro.getColor(R.color.bgSpindle), intro.getColor(R.color.bgMercury), 0.5f);
        assertEquals(expected, ((ColorDrawable) pager.getRootView().getBackground()).getColor());
        pager.endFakeDrag();
    }

    @Test
    public void backOnTheFirstSlideLeaves() {
        click(R.id.intro_next);
        // Back from slide 1 returns to slide 0 without finishing. Only a back press on slide 0
        // finishes the activity, and it leaves the viewed flag unset.
        intro.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(intro.isFinishing());
        intro.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(intro.isFinishing());
        assertFalse(intro.getSharedPreferences("DorrolorPrefs", Context.MODE_PRIVATE).getBoolean("viewedWarmWelcome", false));
    }
}
