package e.a.a;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Stand-in for the fragment-navigation library's fragment, which no registry serves: a small
 * working replacement on androidx fragments. b_4 is the host activity. Back: the host pops a
 * started screen first, else asks the shown fragments through dispatchBack.
 */
public class j extends Fragment implements c_2 {
    protected FragmentActivity b_4;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        b_4 = (FragmentActivity) context;
    }

    /** Starts the fragment over this one, in the same container, on the back stack. */
    public void a(c_2 fragment) {
        getParentFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), (Fragment) fragment)
                .addToBackStack(null)
                .commit();
    }

    /** Hides the first child and shows the second. */
    public void a(j hide, j show) {
        getChildFragmentManager().beginTransaction().hide(hide).show(show).commit();
    }

    /** Adds the fragments as children in the container and shows the one at showIndex. */
    public void a(int containerId, int showIndex, j... fragments) {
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
    public <T extends j> T a(Class<T> fragmentClass) {
        return (T) getChildFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    /** Hides the soft keyboard. */
    public void o() {
        View view = b_4.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) b_4.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Back press on this fragment; true when it is consumed. */
    protected boolean handleBackPressed() {
        return false;
    }

    /** Offers a back press to the shown fragments, innermost first; true when one consumed it. */
    public static boolean dispatchBack(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof j && !fragment.isHidden()) {
                j shown = (j) fragment;
                if (dispatchBack(shown.getChildFragmentManager()) || shown.handleBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }
}
