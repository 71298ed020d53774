/*
 * A vertical tab with an icon above a title. Overriding setSelected keeps the icon tint and the
 * text colour in step with the view's selected state.
 */
package com.jalvovia.metromangz.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvovia.metromangz.R;

/**
 * An icon over a title; the selected tab shows both in another colour.
 */
public class BottomBarTab extends LinearLayout {
    private final ImageView icon;
    private final TextView title;

    public BottomBarTab(Context context, int iconId, CharSequence titleText) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setImageResource(iconId);
        title = new TextView(context);
        title.setText(titleText);
        addView(icon);
        addView(title);
        // Called after both children exist, because the override uses them; it sets the unselected
        // colours at start.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // One colour tints the icon and colours the text, so both change together.
        int color = ContextCompat.getColor(getContext(), selected ? R.color.tab_selected : R.color.tab_unselected);
        icon.setColorFilter(color);
        title.setTextColor(color);
    }
}
