/*
 * Shows one text row per route in AppState: the route name, a padded colon, then its stations'
 * display names joined by dashes. The toolbar action requests an interstitial and then hands the
 * metro map to the parent screen.
 */
package com.jalvovia.metromangz.ui.SearchTabs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvovia.metromangz.R;
import com.jalvovia.metromangz.data.AdManager;
import com.jalvovia.metromangz.data.AppState;
import com.jalvovia.metromangz.data.StationNames;
import com.jalvovia.metromangz.map.MetroMapFragment;
import com.jalvovia.metromangz.ui.BaseFragment;

import metro.engine.core.MetroData;
import metro.engine.core.Stop;

import java.util.ArrayList;
import java.util.List;

/**
 * The metro lines with their stations; the action opens the metro map.
 */
public class SearchFragment extends BaseFragment {
    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lines, container, false);
        setupToolbarWithAction(rootView, false, MetroData.getText("Metro"), MetroData.getText("Map"), (view) -> {
            // The interstitial is requested before the map is dispatched.
            AdManager.showInterstitial();
            dispatchToParent(MetroMapFragment.newInstance());
        });
        List<String> rows = new ArrayList<>();
        // routeNames and routeStations are read as parallel lists: index i of each describes the
        // same route, so routeStations must be at least as long as routeNames.
        for (int i = 0; i < AppState.routeNames.size(); i++) {
            List<String> names = new ArrayList<>();
            for (Stop stop : AppState.routeStations.get(i)) {
                names.add(StationNames.getNameByCode(stop.code));
            }
            rows.add(AppState.routeNames.get(i) + AppState.padWithSpaces(":", false, true) + TextUtils.join(" - ", names));
        }
        ListView lineList = rootView.findViewById(R.id.line_list);
        // simple_list_item_1 holds one TextView, so each row string fills it as is.
        lineList.setAdapter(new ArrayAdapter<>(_mActivity, android.R.layout.simple_list_item_1, rows));
        return rootView;
    }
}
