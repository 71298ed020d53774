/*
 * Base for the app's fragments, giving them toolbar setup, a close button, navigation into new
 * screens, toasts, dialogs and a double-press exit. Each setupToolbar variant binds the toolbar
 * views from the root view first, then shows or hides the back icon, title, action button and
 * search view, hiding each part whose input is missing. Helpers that touch the UI post to the
 * activity's UI thread, so they can be called from background threads. Back handling keeps the
 * time of the last press in a field between calls.
 */
package com.jalvovia.metromangz.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import base.common.util.StringUtil;

import c.a.a.a.a_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalvovia.metromangz.R;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import metro.engine.core.MetroData;

public class BaseFragment extends SupportFragment {
    /**
     * Filled by bindToolbarViews; when the layout has no toolbar they remain unassigned, and every
     * setter checks for null before use.
     */
    protected Toolbar toolbar;
    protected TextView titleView;
    protected Button actionButton;
    protected SearchView searchView;
    protected FloatingActionButton closeFab;

    protected long lastBackPressedTime = 0;

    private void setupToolbar(View rootView, Boolean canGoBack, CharSequence title, String actionButtonText, View.OnClickListener actionButtonOnClick,
                              String searchHintText, SearchView.OnQueryTextListener searchOnQueryTextListener) {
        // Binding must come first because each setter after it works only on the fields it fills.
        bindToolbarViews(rootView);
        setNavigationVisible(canGoBack);
        setTitleText(title);
        setActionButton(actionButtonText, actionButtonOnClick);
        setupSearchView(searchHintText, searchOnQueryTextListener);
    }

    private void setNavigationVisible(Boolean visible) {
        if (toolbar != null) {
            if (visible) {
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
                // The back icon simply forwards to the activity's onBackPressed.
                toolbar.setNavigationOnClickListener((view) -> _mActivity.onBackPressed());
            } else {
                toolbar.setNavigationIcon(null);
            }
        }
    }

    private void setTitleText(CharSequence title) {
        if (titleView != null) {
            if (StringUtil.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
        }
    }

    private void setActionButton(String text, View.OnClickListener onClickListener) {
        if (actionButton != null) {
            // The button needs both text and a listener; if either is missing it is hidden.
            if (StringUtil.isEmpty(text) || onClickListener == null) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(text);
                actionButton.setOnClickListener(onClickListener);
            }
        }
    }

    private void setupSearchView(String hintText, SearchView.OnQueryTextListener onQueryTextListener) {
        if (searchView != null) {
            if (onQueryTextListener == null || StringUtil.isEmpty(hintText)) {
                searchView.setVisibility(View.GONE);
            } else {
                searchView.setVisibility(View.VISIBLE);
                // Keeps the field expanded with the hint visible, and clearFocus stops it from
                // holding focus once setup ends.
                searchView.setIconifiedByDefault(false);
                searchView.setQueryHint(hintText);
                searchView.setOnQueryTextListener(onQueryTextListener);
                searchView.clearFocus();
            }
        }
    }

    private void bindToolbarViews(View rootView) {
        toolbar = rootView.findViewById(R.id.toolbar);
        if (toolbar != null) {
            titleView = toolbar.findViewById(R.id.toolbar_title);
            actionButton = toolbar.findViewById(R.id.toolbar_button);
            searchView = toolbar.findViewById(R.id.toolbar_search);
        }
    }

    protected void setupToolbarBasic(View rootView, Boolean canGoBack, CharSequence title) {
        setupToolbar(rootView, canGoBack, title, null, null, null, null);
    }

    protected void setupToolbarWithAction(View rootView, Boolean canGoBack, CharSequence title,
                                          String actionButtonText, View.OnClickListener actionButtonOnClick) {
        setupToolbar(rootView, canGoBack, title, actionButtonText, actionButtonOnClick, null, null);
    }

    protected void setupToolbarWithSearch(View rootView, String searchHintText,
                                          SearchView.OnQueryTextListener searchOnQueryTextListener) {
        // Search toolbars get no back icon and no title, so the title view is hidden.
        setupToolbar(rootView, false, null, null, null, searchHintText, searchOnQueryTextListener);
    }

    protected void setupCloseFab(View rootView) {
        closeFab = rootView.findViewById(R.id.close_fab);
        if (closeFab != null)
            closeFab.setOnClickListener((view) -> _mActivity.onBackPressed());
    }

    protected void startFragment(ISupportFragment fragment) {
        start(fragment);
    }

    protected void dispatchToParent(ISupportFragment fragment) {
        // Pushes onto the parent's stack rather than this fragment's own; the parent must be a
        // MainFragment or the cast throws, and with no parent nothing happens.
        final MainFragment parent = (MainFragment) getParentFragment();
        if (parent != null)
            parent.start(fragment);
    }

    protected void showToast(final String message) {
        _mActivity.runOnUiThread(() -> Toast.makeText(_mActivity, message, Toast.LENGTH_SHORT).show());
    }

    protected void showDialog(final String msg) {
        // Runs on the UI thread; showAlertDialog performs the same sequence of calls.
        _mActivity.runOnUiThread(() -> {
            a_2 dialog = a_2.a(_mActivity);
            dialog.a(new Object[]{msg});
            dialog.b();
        });
    }

    protected void showAlertDialog(final String message) {
        _mActivity.runOnUiThread(() -> {
            a_2 dialog = a_2.a(_mActivity);
            dialog.a(new Object[]{message});
            dialog.b();
        });
    }

    protected void dismissLoading() {
        _mActivity.runOnUiThread(() -> a_2.a(_mActivity).a());
    }

    protected RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a drag acts, by hiding the soft keyboard; idle and settling
                // changes do nothing.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        hideSoftInput();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        };
    }

    // Finishes the activity when back is pressed twice within two seconds
    protected boolean onBackPressedSupport() {
        // lastBackPressedTime starts at 0, so the first press always shows the toast. Example:
        // presses 1500 ms apart finish the activity, while a second press 2500 ms after the first
        // shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressedTime < 2000) {
            _mActivity.finish();
        } else {
            lastBackPressedTime = System.currentTimeMillis();
            showToast(MetroData.getText("MsgPressAgain"));
        }
        // Returns true in both branches, consuming the press.
        return true;
    }
}
