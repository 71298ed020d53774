package me.yokeyword.fragmentation;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Stand-in for the fragment-navigation library's fragment, which no registry serves: a small
 * working replacement on androidx fragments. _mActivity is the host activity. Back: the host pops a
 * started screen first, else asks the shown fragments through dispatchBack.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    /** Starts the fragment over this one, in the same container, on the back stack. */
    public void start(ISupportFragment fragment) {
        getParentFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), (Fragment) fragment)
                .addToBackStack(null)
                .commit();
    }

    /** Shows the first child and hides the second. */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        getChildFragmentManager().beginTransaction()
                .show((Fragment) showFragment)
                .hide((Fragment) hideFragment)
                .commit();
    }

    /** Adds the fragments as children in the container and shows the one at showIndex. */
    public void loadMultipleRootFragment(int containerId, int showIndex, SupportFragment... fragments) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(containerId, fragments[i], fragments[i].getClass().getName());
            if (i != showIndex) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }

    /** The child fragment of that class, or null. */
    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return (T) getChildFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    /** Hides the soft keyboard. */
    public void hideSoftInput() {
        View view = _mActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Back press on this fragment; true when it is consumed. */
    protected boolean onBackPressedSupport() {
        return false;
    }

    /** Offers a back press to the shown fragments, innermost first; true when one consumed it. */
    public static boolean dispatchBack(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof SupportFragment && !fragment.isHidden()) {
                SupportFragment shown = (SupportFragment) fragment;
                if (dispatchBack(shown.getChildFragmentManager()) || shown.onBackPressedSupport()) {
                    return true;
                }
            }
        }
        return false;
    }
}
