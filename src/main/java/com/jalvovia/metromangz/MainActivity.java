/*
 * Hosts the root MainFragment in the content view and decides whether a back press pops a started
 * screen, goes to the shown tab, or reaches the activity.
 */
package com.jalvovia.metromangz;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.jalvovia.metromangz.ui.MainFragment;

import me.yokeyword.fragmentation.SupportFragment;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the root fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MainFragment.newInstance())
                    .commit();
        }
    }

    /**
     * A started screen is closed first; otherwise the shown tab handles the press.
     */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // With back-stack entries dispatchBack is never called and the default pops; otherwise the
        // default runs only when dispatchBack reports the press unhandled.
        if (manager.getBackStackEntryCount() > 0 || !SupportFragment.dispatchBack(manager)) {
            super.onBackPressed();
        }
    }
}
