/*
 * Builds a station's timetable screen from the station code passed in the arguments. It looks up
 * the stop, loads that stop's rows into TimetableData, binds them to a list and scrolls to the
 * first hour not yet over. The toolbar action starts the station map for the same stop by its id.
 */
package com.jalvovia.metromangz.screen.timetable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvovia.metromangz.R;
import com.jalvovia.metromangz.adapter.TimetableAdapter;
import com.jalvovia.metromangz.data.AdManager;
import com.jalvovia.metromangz.data.StationNames;
import com.jalvovia.metromangz.map.StationMapFragment;
import com.jalvovia.metromangz.ui.BaseFragment;

import metro.engine.core.MetroData;
import metro.engine.core.Stop;

import java.util.Calendar;

/**
 * A station's timetable, scrolled to the current hour; the action opens the station map.
 */
public class TimetableFragment extends BaseFragment {
    public static TimetableFragment newInstance(String stationCode) {
        Bundle args = new Bundle();
        // onCreateView reads the code back under this same key.
        args.putString("ARG_STATION", stationCode);
        TimetableFragment fragment = new TimetableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_timetable, container, false);
        // getStop gives null for a code not in MetroData.stops, and stop.code below would then
        // throw, so the argument must be a known station code.
        Stop stop = MetroData.getStop(getArguments().getString("ARG_STATION"));
        setupToolbarWithAction(rootView, true, StationNames.getNameByCode(stop.code), MetroData.getText("Map"),
                (view) -> startFragment(StationMapFragment.newInstance(stop.id, 0)));
        TimetableData timetable = new TimetableData(stop.code);
        TimetableAdapter adapter = new TimetableAdapter(timetable);
        RecyclerView timetableList = rootView.findViewById(R.id.timetable_list);
        timetableList.setLayoutManager(new LinearLayoutManager(_mActivity));
        timetableList.setAdapter(adapter);
        // The first hour that is not over yet.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int index = 0;
        // Hours are compared as numbers. With hours 5, 6, 7, 8 at 07:40, index stops at 2 (hour
        // 7), because an hour equal to the current one is not over. If every hour is earlier,
        // index ends at hours.size().
        while (index < timetable.hours.size() && Integer.parseInt(timetable.hours.get(index)) < hour) {
            index++;
        }
        // The hour index is turned into a list position by the adapter rather than used as a row
        // number directly.
        timetableList.scrollToPosition(adapter.getPositionForHour(index));
        AdManager.showGoogleBanner(_mActivity, rootView, R.id.timetable_banner);
        return rootView;
    }
}
