/*
 * Hosts the four tab screens under a bottom bar and starts ad and config loading when its view is
 * created. onCreateView builds the bar and its tab listener, asks AdManager to load an
 * interstitial and fetches the remote config; onActivityCreated, which runs later, fills
 * tabFragments with new or already present child fragments. A tab selection shows the fragment at
 * the new index and hides the one at the previous index. The remote config reply arrives on an
 * OkHttp thread and stores ad slot settings for the entry marked "gz".
 */
package com.jalvovia.metromangz.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvovia.metromangz.R;
import com.jalvovia.metromangz.data.AdManager;
import com.jalvovia.metromangz.data.AppPrefs;
import com.jalvovia.metromangz.data.ResourceDownloader;
import com.jalvovia.metromangz.ui.SearchTabs.SearchFragment;
import com.jalvovia.metromangz.ui.home.HomeFragment;
import com.jalvovia.metromangz.ui.metro.MetroFragment;
import com.jalvovia.metromangz.ui.station.StationFragment;
import com.jalvovia.metromangz.view.BottomBar;
import com.jalvovia.metromangz.view.BottomBarTab;

import me.yokeyword.fragmentation.SupportFragment;

import metro.engine.core.MetroData;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFragment extends SupportFragment {
    protected BottomBar bottomBar;
    /**
     * Index i belongs to bar tab i; all four entries must be set before a tab change fires.
     */
    protected SupportFragment[] tabFragments = new SupportFragment[4];

    public static MainFragment newInstance() {
        // The arguments Bundle is empty; nothing is read from it here.
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadRemoteConfig() {
        // Rebuilds the shared HTTP client on every call before using it, so httpClient is not null
        // at the call below.
        ResourceDownloader.initHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ResourceDownloader.getConfigUrl());
        Request getConfigRequest = requestBuilder.build();
        // enqueue runs the callbacks on an OkHttp worker thread, and the callback touches only
        // AppPrefs, no views.
        ResourceDownloader.httpClient
                .newCall(getConfigRequest)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        try {
                            if (!response.isSuccessful()) {
                                // Request unsuccessful
                                response.close();
                                return;
                            }
                            if (response.body() == null) {
                                return;
                            }
                            // string() reads the whole body and closes the response.
                            String jsonAppIds = response.body().string();
                            Log.i("ReadConfig", jsonAppIds);
                            // The config is an array of app entries, and break stops at the first
                            // one with appType "gz". All six getString calls run before saveAdIds,
                            // so a missing key throws into the catch and nothing is saved.
                            JSONArray jsonArray = new JSONArray(jsonAppIds);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject appConfig = jsonArray.getJSONObject(i);
                                if ("gz".equals(appConfig.getString("appType"))) {
                                    AppPrefs.saveAdIds(
                                            appConfig.getString("splash"),
                                            appConfig.getString("searchBanner"),
                                            appConfig.getString("resultBanner"),
                                            appConfig.getString("routeBanner"),
                                            appConfig.getString("infoBanner"),
                                            appConfig.getString("metroInterstitial")
                                    );
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupTabFragments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        bottomBar = rootView.findViewById(R.id.bottom_bar);
        setupBottomBar();
        // Runs before loadRemoteConfig and its asynchronous reply, so this load uses the slot
        // settings already stored.
        AdManager.loadInterstitial(_mActivity);
        loadRemoteConfig();
        return rootView;
    }

    private void setupBottomBar() {
        bottomBar.addItem(new BottomBarTab(_mActivity, R.drawable.tab_search, MetroData.getText("Search")))
                .addItem(new BottomBarTab(_mActivity, R.drawable.tab_metro, MetroData.getText("Metro")))
                .addItem(new BottomBarTab(_mActivity, R.drawable.tab_station, MetroData.getText("Station")))
                .addItem(new BottomBarTab(_mActivity, R.drawable.tab_setting, MetroData.getText("Setting")));
        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabSelected(int position, int prevPosition) {
                showHideFragment(tabFragments[position], tabFragments[prevPosition]);
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
        // Selects the first tab during view creation; the tab fragments themselves are filled in
        // later, in onActivityCreated.
        bottomBar.setCurrentItem(0);
    }

    private void setupTabFragments() {
        // A HomeFragment child already present means the fragments exist in the fragment manager,
        // so they are looked up instead of created, avoiding a second set.
        // loadMultipleRootFragment shows index 0 and hides the other three.
        if (findChildFragment(HomeFragment.class) == null) {
            tabFragments[0] = HomeFragment.newInstance();
            tabFragments[1] = SearchFragment.newInstance();
            tabFragments[2] = MetroFragment.newInstance();
            tabFragments[3] = StationFragment.newInstance();
            loadMultipleRootFragment(R.id.tab_container, 0, tabFragments);
        } else {
            tabFragments[0] = findChildFragment(HomeFragment.class);
            tabFragments[1] = findChildFragment(SearchFragment.class);
            tabFragments[2] = findChildFragment(MetroFragment.class);
            tabFragments[3] = findChildFragment(StationFragment.class);
        }
    }
}
