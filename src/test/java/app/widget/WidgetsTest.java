/*
 * Robolectric tests for two custom widgets. One is a TextView that takes its line height from its
 * text appearance unless the theme turns that off. The other is an intro ViewPager whose
 * page-change animation runs for a duration that can be set.
 */
package app.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ContextThemeWrapper;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ca.dorrolor.android.views.IntroViewPager;
import com.google.android.material.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    static Context themed(int theme) {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
    }

    /**
     * Builds the view from attributes that point textAppearance at the test style, so the
     * constructor path is exercised.
     */
    static LineHeightTextView view(Context context) {
        return new LineHeightTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/TestStyleWithLineHeight").build());
    }

    @Test
    public void lineHeightTextViewTakesLineHeightFromTextAppearance() {
        Context app = themed(ca.dorrolor.android.R.style.AppTheme);
        // The style's line height arrives through the constructor. A view built without attributes
        // has some other value until setTextAppearance applies the same style.
        assertEquals(200, view(app).getLineHeight());
        LineHeightTextView plain = new LineHeightTextView(app, null);
        assertNotEquals(200, plain.getLineHeight());
        plain.setTextAppearance(app, R.style.TestStyleWithLineHeight);
        assertEquals(200, plain.getLineHeight());

        // Under this theme, neither the constructor nor setTextAppearance applies the style's line
        // height.
        Context disabled = themed(R.style.TestThemeWithLineHeightDisabled);
        LineHeightTextView off = view(disabled);
        off.setTextAppearance(disabled, R.style.TestStyleWithLineHeight);
        assertNotEquals(200, off.getLineHeight());
    }

    @Test
    public void introViewPagerScrollsPagesWithTheSetDuration() throws Exception {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        IntroViewPager pager = new IntroViewPager(context, null);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object o) { return view == o; }
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(context);
                container.addView(page);
                return page;
            }
            public void destroyItem(ViewGroup container, int position, Object o) { container.removeView((View) o); }
        });
        context.setContentView(pager);
        // Running queued main-thread work lays out the pager and fills its pages before the
        // scroller is read.
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager keeps its Scroller in a private field, read here by reflection before
        // setScrollDuration is called, so the duration must act on this same instance.
        Field installed = ViewPager.class.getDeclaredField("mScroller");
        installed.setAccessible(true);
        Scroller scroller = (Scroller) installed.get(pager);

        pager.setScrollDuration(1234);
        pager.setCurrentItem(1, true);
        // An animated move to page 1 starts the scroller, whose duration must be the one set.
        assertEquals(1234, scroller.getDuration());
    }
}
