/*
 * Route-search tab: two buttons pick departure and arrival stations into AppState. The toolbar
 * action runs MetroData.findRoute on them, stores the single result in AppState, records both
 * stations in history and hands RouteMapFragment to the parent. Because the choices live in
 * AppState rather than in the fragment, showStations shows them again whenever the view is
 * rebuilt.
 */
package com.jalvovia.metromangz.ui.home;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvovia.metromangz.R;
import com.jalvovia.metromangz.data.AdManager;
import com.jalvovia.metromangz.data.AppPrefs;
import com.jalvovia.metromangz.data.AppState;
import com.jalvovia.metromangz.data.StationNames;
import com.jalvovia.metromangz.map.RouteMapFragment;
import com.jalvovia.metromangz.ui.BaseFragment;

import metro.engine.core.MetroData;
import metro.engine.core.RouteNetwork;
import metro.engine.core.Station;
import metro.engine.core.Stop;

import java.util.ArrayList;
import java.util.List;

/**
 * Route search: departure and arrival, then the route map.
 */
public class HomeFragment extends BaseFragment {
    /**
     * Kept as fields so the dialog callback can refresh their labels through showStations.
     */
    private Button departureButton;
    private Button arrivalButton;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        setupToolbarWithAction(rootView, false, MetroData.getText("Search"), MetroData.getText("Route"), (view) -> search());
        departureButton = rootView.findViewById(R.id.home_departure);
        arrivalButton = rootView.findViewById(R.id.home_arrival);
        departureButton.setOnClickListener((view) -> chooseStation(true));
        arrivalButton.setOnClickListener((view) -> chooseStation(false));
        // Shows stations already chosen in AppState, for example after returning from the route
        // map.
        showStations();
        AdManager.showBanner(_mActivity, rootView, R.id.home_banner);
        return rootView;
    }

    private void showStations() {
        departureButton.setText(getStationLabel("Departure", AppState.departure));
        arrivalButton.setText(getStationLabel("Arrival", AppState.arrival));
    }

    private String getStationLabel(String key, Station station) {
        String label = MetroData.getText(key);
        // With no station the label is the bare text; otherwise it is the text, the padded colon,
        // then the formatted station name.
        return station == null ? label : label + AppState.padWithSpaces(":", false, true) + StationNames.getFormattedName(station);
    }

    /**
     * History suggestions first, then all stations by name.
     */
    private void chooseStation(boolean departure) {
        // This list is extended in place below, so getHistorySuggestions must return a modifiable
        // list.
        List<Stop> choices = AppPrefs.getHistorySuggestions();
        // A copy is sorted, so MetroData.stops keeps its file order.
        List<Stop> stations = new ArrayList<>(MetroData.stops);
        AppState.sortByName(stations);
        // A station from history appears twice: once among the suggestions and again in the sorted
        // list.
        choices.addAll(stations);
        String[] names = new String[choices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = StationNames.getNameByCode(choices.get(i).code);
        }
        // which is the tapped row's index and is valid for both names and choices, since they were
        // built in step.
        new AlertDialog.Builder(_mActivity).setItems(names, (dialog, which) -> {
            // AppState holds Station name records, so the chosen Stop is looked up again by its
            // code.
            Station station = MetroData.getStation(choices.get(which).code);
            if (departure) {
                AppState.departure = station;
            } else {
                AppState.arrival = station;
            }
            showStations();
        }).show();
    }

    private void search() {
        if (AppState.departure == null || AppState.arrival == null) {
            showToast(MetroData.getText("MsgNoStation"));
            return;
        }
        RouteNetwork route = MetroData.findRoute(AppState.departure.code, AppState.arrival.code);
        if (route == null) {
            showToast(MetroData.getText("MsgNoRoute"));
            return;
        }
        // The results hold only this route, and index 0 selects it; this is the entry
        // MetroStations.getRouteNetwork reads.
        AppState.searchResults.clear();
        AppState.searchResults.add(route);
        AppState.selectedIndex = 0;
        // Runs after AppState is updated, so the preferences copy the new search.
        AppPrefs.pullSearchFromState();
        AppPrefs.addHistory(AppState.departure.code);
        AppPrefs.addHistory(AppState.arrival.code);
        dispatchToParent(RouteMapFragment.newInstance());
    }
}
