package com.jalvovia.metromangz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs; a tap on a tab, or setCurrentItem, selects it and tells the listener.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentPosition = 0;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBar addItem(BottomBarTab tab) {
        final int position = tabs.size();
        tab.setOnClickListener((view) -> setCurrentItem(position));
        tab.setSelected(position == currentPosition);
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int position) {
        if (position == currentPosition) {
            listener.onTabReselected(position);
            return;
        }
        int prevPosition = currentPosition;
        currentPosition = position;
        tabs.get(prevPosition).setSelected(false);
        tabs.get(position).setSelected(true);
        listener.onTabSelected(prevPosition, position);
        listener.onTabUnselected(prevPosition);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int prevPosition, int newPosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
