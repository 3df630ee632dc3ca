package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.d0_2;

import j3.j_2;

public class LineHeightTextView extends d0_2 {
    public LineHeightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    private void applyLineHeight(Resources.Theme theme, int resId) {
        TypedArray attributes = theme.obtainStyledAttributes(resId, j_2.q3);

        int lineHeight = readFirstValue(getContext(), attributes,
                j_2.s3,
                j_2.t3);
        attributes.recycle();

        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    private static boolean isLineHeightEnabled(Context context) {
        return x3.b_2.b(context, j3.a_2.O, true);
    }

    private void applyStyleAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final Context context = this.getContext();
        if (isLineHeightEnabled(context)) {
            final Resources.Theme theme = context.getTheme();
            if (!hasLineHeightAttr(context, theme, attrs, defStyleAttr, defStyleRes)) {
                int ap = readResourceId(theme, attrs, defStyleAttr, defStyleRes);
                if (ap != -1) {
                    applyLineHeight(theme, ap);
                }
            }
        }
    }

    private static int readResourceId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = theme.obtainStyledAttributes(attrs, j_2.u3, defStyleAttr, defStyleRes);
        int apperance = attributes.getResourceId(j_2.v3, -1);
        attributes.recycle();

        return apperance;
    }


    private static int readFirstValue(Context context, TypedArray attributes, int... attrs) {
        int value = -1;

        for (int i = 0; i < attrs.length && value < 0; i += 1) {
             value = x3.c_2.c(context, attributes, attrs[i], -1);
        }

        return value;
    }



    private static boolean hasLineHeightAttr(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = theme.obtainStyledAttributes(attrs, j_2.u3, defStyleAttr, defStyleRes);

        int value = readFirstValue(context, attributes, j_2.w3, j_2.x3);
        attributes.recycle();

        return value != -1;

    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(d4.a_2.c(context, attrs, defStyle, 0), attrs, defStyle);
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
