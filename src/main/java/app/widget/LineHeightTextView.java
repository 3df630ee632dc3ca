/*
 * A text view that takes its line height from its text appearance when the theme allows it. The
 * constructor wraps the context in a Material theme overlay and then runs applyStyleAttributes.
 * That method checks the theme flag and skips views whose attributes or style already set a line
 * height. Otherwise it reads the textAppearance resource and passes it to applyLineHeight.
 * setTextAppearance applies the new appearance's line height directly, without the
 * direct-attribute check.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context, AttributeSet attrs) {
        // Uses the platform text view style as the default style attribute.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    private void applyLineHeight(Resources.Theme theme, int resId) {
        TypedArray attributes = theme.obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance);

        int lineHeight = readFirstValue(getContext(), attributes,
                R.styleable.MaterialTextAppearance_android_lineHeight,
                R.styleable.MaterialTextAppearance_lineHeight);
        attributes.recycle();

        // A negative value means neither attribute was set, so the current line height is kept.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    private static boolean isLineHeightEnabled(Context context) {
        // The flag defaults to true when the theme does not define it.
        return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
    }

    private void applyStyleAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final Context context = this.getContext();
        if (isLineHeightEnabled(context)) {
            final Resources.Theme theme = context.getTheme();
            if (!hasLineHeightAttr(context, theme, attrs, defStyleAttr, defStyleRes)) {
                int textAppearanceResId = readTextAppearanceResId(theme, attrs, defStyleAttr, defStyleRes);
                if (textAppearanceResId != -1) {
                    applyLineHeight(theme, textAppearanceResId);
                }
            }
        }
    }

    private static int readTextAppearanceResId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        int textAppearanceResId = attributes.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
        attributes.recycle();

        return textAppearanceResId;
    }


    private static int readFirstValue(Context context, TypedArray attributes, int... attrs) {
        int value = -1;

        // Tries the attributes in order and stops at the first non-negative size, so
        // android:lineHeight wins over the app lineHeight. Returns -1 when neither is set.
        for (int i = 0; i < attrs.length && value < 0; i += 1) {
             value = MaterialResources.getDimensionPixelSize(context, attributes, attrs[i], -1);
        }

        return value;
    }



    private static boolean hasLineHeightAttr(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);

        int value = readFirstValue(context, attributes, R.styleable.MaterialTextView_android_lineHeight, R.styleable.MaterialTextView_lineHeight);
        attributes.recycle();

        // A line height set on the view or its style takes precedence over the text appearance.
        return value != -1;

    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(MaterialThemeOverlay.wrap(context, attrs, defStyle, 0), attrs, defStyle);
        // Runs after super so that getContext returns the wrapped context, whose theme is used for
        // every lookup.
        this.applyStyleAttributes(attrs, defStyle, 0);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (isLineHeightEnabled(context)){
            applyLineHeight(context.getTheme(), resId);
        }

    }
}
