/*
 * Provides a ViewPager for the intro screens whose page-change animation runs for a fixed duration
 * and whose swiping can be turned off. At construction it uses reflection to swap the pager's
 * private scroller for a `DurationScroller`, which ignores the duration requested by the pager and
 * always uses its own. The same `swipeEnabled` flag governs touch interception, touch handling and
 * clicks.
 */
package ca.dorrolor.android.views;

import androidx.viewpager.widget.ViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class IntroViewPager extends ViewPager {
    /**
     * Stays null if the reflective swap fails.
     */
    private DurationScroller scroller = null;

    private boolean swipeEnabled = true;

    public IntroViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run in the constructor, before the pager starts any scroll, so every page change
        // goes through the replacement scroller.
        installScroller();
    }

    // Replaces the pager's internal scroller so the scroll duration can be controlled
    private void installScroller() {
        try {
            // Reads the private scroller field declared in ViewPager; any failure is swallowed and
            // the default scroller stays in place.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            this.scroller = new DurationScroller(getContext(), new DecelerateInterpolator());
            scrollerField.set(this, this.scroller);
        }
        catch (Exception e) {
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While swiping is disabled, touches are never intercepted from child views.
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swipeEnabled) {
            // A touch counts as one click, when it is lifted.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                performClick();
            }
            return super.onTouchEvent(ev);
        }

        // Disabled swiping means the touch is not consumed, so the pager neither moves nor clicks.
        return false;
    }

    @Override
    public boolean performClick() {
        if (swipeEnabled) {
            // Clicks are also suppressed while swiping is disabled.
            return super.performClick();
        }

        return false;
    }

    public void setScrollDuration(int duration) {
        this.scroller.setDuration(duration);
    }

    private class DurationScroller extends Scroller {
        /**
         * Defaults to the platform's long animation time until `setScrollDuration` changes it; the
         * context comes from the enclosing pager.
         */
        private int duration = getContext().getResources().getInteger(android.R.integer.config_longAnimTime);

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored in favour of the stored one, so every page change
            // lasts the same time.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
