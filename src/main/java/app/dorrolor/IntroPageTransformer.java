package app.dorrolor;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import ca.dorrolor.android.R;

import kotlin.jvm.internal.Intrinsics;

public final class IntroPageTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(View view, float v) {
        Intrinsics.checkNotNullParameter(view, "view");

        final float translate = view.getWidth();

        final View title = view.findViewById(R.id.intro_page_title);
        final View body = view.findViewById(R.id.intro_page_body);

        if (v <= 0) {
            view.setTranslationX(-v * translate);

            if (title != null) title.setTranslationX(translate * v);
            if (title != null) title.setAlpha(1 + 1.8f * v);

            if (body != null) body.setTranslationX(translate * v);
            if (body != null) body.setAlpha(1 + 1.8f * v);
        } else if (v <= 1) {
            view.setTranslationX(-v * (translate));

            if (title != null) title.setTranslationX(translate * v);
            if (title != null) title.setAlpha(1 - 1.8f * v);

            if (body != null) body.setTranslationX(translate * v);
            if (body != null) body.setAlpha(1 - 1.8f * v);
        }
    }
}
