/*
 * Pager transformer that keeps each intro page frame in place while its title and body slide and
 * fade with the scroll position.
 */
package app.dorrolor;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import ca.dorrolor.android.R;

import kotlin.jvm.internal.Intrinsics;

public final class IntroPageTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        Intrinsics.checkNotNullParameter(view, "view");

        final float pageWidth = view.getWidth();

        final View title = view.findViewById(R.id.intro_page_title);
        final View body = view.findViewById(R.id.intro_page_body);

        if (position <= 0) {
            // Cancels the pager's own shift of position*width, so only the children move. Example:
            // at -0.5, title and body sit half a page left with alpha 1-0.9 = 0.1.
            view.setTranslationX(-position * pageWidth);

            if (title != null) title.setTranslationX(pageWidth * position);
            if (title != null) title.setAlpha(1 + 1.8f * position);

            if (body != null) body.setTranslationX(pageWidth * position);
            if (body != null) body.setAlpha(1 + 1.8f * position);
        } else if (position <= 1) {
            view.setTranslationX(-position * pageWidth);

            if (title != null) title.setTranslationX(pageWidth * position);
            if (title != null) title.setAlpha(1 - 1.8f * position);

            if (body != null) body.setTranslationX(pageWidth * position);
            if (body != null) body.setAlpha(1 - 1.8f * position);
        }
    }
}
