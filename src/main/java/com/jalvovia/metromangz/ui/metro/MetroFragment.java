/*
 * Station list tab: onCreateView copies MetroData.stops into stations, sorts them by name and
 * keeps shownStations as the subset matching the search text. StationAdapter binds only from
 * shownStations. Each query change or submit reruns filter, which rebuilds shownStations and
 * refreshes the whole list. A tap records the station in history and hands its TimetableFragment
 * to the parent.
 */
package com.jalvovia.metromangz.ui.metro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvovia.metromangz.R;
import com.jalvovia.metromangz.data.AppPrefs;
import com.jalvovia.metromangz.data.AppState;
import com.jalvovia.metromangz.data.StationNames;
import com.jalvovia.metromangz.screen.timetable.TimetableFragment;
import com.jalvovia.metromangz.ui.BaseFragment;

import metro.engine.core.MetroData;
import metro.engine.core.Stop;

import java.util.ArrayList;
import java.util.List;

/**
 * All stations by name, filtered by the search field; a tap opens the station's timetable.
 */
public class MetroFragment extends BaseFragment {
    /**
     * Full sorted list, cleared and refilled in each onCreateView, so a recreated view does not
     * duplicate entries.
     */
    private final List<Stop> stations = new ArrayList<>();
    /**
     * The matching stations in the same sorted order; the adapter's only data.
     */
    private final List<Stop> shownStations = new ArrayList<>();
    /**
     * Created with the fragment, so the same adapter is attached again to each new list view.
     */
    private final StationAdapter adapter = new StationAdapter();

    public static MetroFragment newInstance() {
        return new MetroFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stations, container, false);
        setupToolbarWithSearch(rootView, MetroData.getText("StationHint"), new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                filter(query);
                return true;
            }
        });
        stations.clear();
        stations.addAll(MetroData.stops);
        AppState.sortByName(stations);
        // Runs the filter once with an empty query so shownStations is filled before the list is
        // attached.
        filter("");
        RecyclerView stationList = rootView.findViewById(R.id.station_list);
        stationList.setLayoutManager(new LinearLayoutManager(_mActivity));
        stationList.setAdapter(adapter);
        stationList.addOnScrollListener(createScrollListener());
        return rootView;
    }

    private void filter(String query) {
        shownStations.clear();
        for (Stop stop : stations) {
            // matchesName always receives the query in lower case.
            if (AppState.matchesName(stop.code, query.toLowerCase())) {
                shownStations.add(stop);
            }
        }
        // A full refresh, since any number of rows may have changed.
        adapter.notifyDataSetChanged();
    }

    private void openTimetable(Stop stop) {
        // History is recorded before the screen changes.
        AppPrefs.addHistory(stop.code);
        dispatchToParent(TimetableFragment.newInstance(stop.code));
    }

    /**
     * An inner class, so it reads the fragment's shownStations and calls openTimetable.
     */
    private class StationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Stop stop = shownStations.get(position);
            ((TextView) holder.itemView).setText(StationNames.getNameByCode(stop.code));
            // The listener is set on every bind, so a recycled row opens the stop it now shows,
            // not the one it showed before.
            holder.itemView.setOnClickListener((view) -> openTimetable(stop));
        }

        @Override
        public int getItemCount() {
            return shownStations.size();
        }
    }
}
