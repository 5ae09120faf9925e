/*
 * A floating action button tinted with the accent color at construction, which can also show a
 * short text as its icon through a TextDrawable.
 */
package com.solleria.headphonetools.utils.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solleria.headphonetools.R;

public class FAButton extends FloatingActionButton {

    public FAButton(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        this.setTintColor(ContextCompat.getColor(this.getContext(), R.color.colorAccent));
    }

    public FAButton(final Context context, final AttributeSet attributeSet, final int i) {
        super(context, attributeSet, i);
        this.setTintColor(ContextCompat.getColor(this.getContext(), R.color.colorAccent));
    }

    public final void setTintColor(final int i) {
        this.setBackgroundTintList(ColorStateList.valueOf(i));
    }

    public final void setIconText(final int color, final String str) {
        // Text longer than three characters gets a quarter of the width, otherwise a third. At
        // width 120, "ABCD" gets 30 and "AB" gets 40; before layout the width is 0, so the size is
        // 0.
        final int size = str.length() > 3 ? this.getWidth() / 4 : this.getWidth() / 3;
        this.setImageDrawable(new TextDrawable(str, color, size, ContextCompat.getColor(this.getContext(), android.R.color.transparent)));
    }
}
