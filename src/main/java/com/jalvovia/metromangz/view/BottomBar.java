/*
 * Tab bar built by addItem, which appends a tab with equal width and wires its click to
 * setCurrentItem with that tab's index. currentPosition alone decides which tab shows as selected.
 * setCurrentItem moves the selection and notifies the listener, while state restore moves it
 * silently. A listener must be set before any tab is tapped, and tabs must be added before state
 * is restored.
 */
package com.jalvovia.metromangz.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs; a tap on a tab, or setCurrentItem, selects it and tells the listener. The
 * current tab is kept across recreation, without telling the listener.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentPosition = 0;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBar addItem(BottomBarTab tab) {
        // Captured as a final local, so each click listener keeps its own index.
        final int position = tabs.size();
        tab.setOnClickListener((view) -> setCurrentItem(position));
        // The first tab added starts selected because currentPosition starts at 0.
        tab.setSelected(position == currentPosition);
        tabs.add(tab);
        // Width 0 with weight 1 splits the bar equally: four tabs each get a quarter.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int position) {
        // Tapping the selected tab only reports a reselect; the selection and colours stay.
        if (position == currentPosition) {
            listener.onTabReselected(position);
            return;
        }
        int prevPosition = currentPosition;
        currentPosition = position;
        tabs.get(prevPosition).setSelected(false);
        tabs.get(position).setSelected(true);
        // The tabs' colours change first, then selected is reported before unselected.
        listener.onTabSelected(position, prevPosition);
        listener.onTabUnselected(prevPosition);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("superState", super.onSaveInstanceState());
        // currentPosition goes into the bundle next to the parent state, which is unwrapped again
        // on restore.
        state.putInt("currentPosition", currentPosition);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
        // The old selection is cleared before the saved index is applied; both indexes must lie
        // within tabs.
        tabs.get(currentPosition).setSelected(false);
        currentPosition = bundle.getInt("currentPosition");
        tabs.get(currentPosition).setSelected(true);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prevPosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
