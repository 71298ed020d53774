/*
 * Turns a timetable of hour labels and per-hour minute lists into one flat RecyclerView list,
 * where each hour is a header row followed by rows of up to six minutes. getRowCountFor gives the
 * rows for one hour. getItemCount, getItemViewType, onBindViewHolder and getPositionForHour all
 * walk the hours in the same order to map between flat positions and hour/row pairs, so a change
 * to that walk must be made in all of them. hours and minutes are read with the same index, so
 * minutes needs an entry for every hour.
 */
package com.jalvovia.metromangz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvovia.metromangz.R;
import com.jalvovia.metromangz.screen.timetable.TimetableData;

import base.common.util.StringUtil;

import metro.engine.core.MetroData;

import java.util.List;

public class TimetableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private TimetableData timetable;

    public TimetableAdapter(TimetableData timetable) {
        this.timetable = timetable;
    }

    private class HourViewHolder extends RecyclerView.ViewHolder {
        private TextView hourText;

        private HourViewHolder(View itemView) {
            super(itemView);
            hourText = itemView.findViewById(R.id.timetable_hour);
        }

        private void bind(int hour) {
            // The hour index selects a label from timetable.hours, and the text MetroData returns
            // for key "H" is appended directly after it.
            hourText.setText(StringUtil.format("%s%s", timetable.hours.get(hour), MetroData.getText("H")));
        }
    }

    private class MinuteViewHolder extends RecyclerView.ViewHolder {
        private TextView minute1;
        private TextView minute2;
        private TextView minute3;
        private TextView minute4;
        private TextView minute5;
        private TextView minute6;

        private MinuteViewHolder(View itemView) {
            super(itemView);
            minute1 = itemView.findViewById(R.id.timetable_minute_1);
            minute2 = itemView.findViewById(R.id.timetable_minute_2);
            minute3 = itemView.findViewById(R.id.timetable_minute_3);
            minute4 = itemView.findViewById(R.id.timetable_minute_4);
            minute5 = itemView.findViewById(R.id.timetable_minute_5);
            minute6 = itemView.findViewById(R.id.timetable_minute_6);
        }

        /**
         * The row index picks minutes index*6 through index*6+5. Slots past the end of the list
         * get empty text so a recycled row keeps no old minutes. With 8 minutes, row 1 shows
         * entries 6 and 7 and blanks the other four.
         */
        private void bind(int hour, int index) {
            List<String> minutes = timetable.minutes.get(hour);
            if (minutes.size() > index * 6) {
                minute1.setText(minutes.get(index * 6));
            } else {
                minute1.setText("");
            }
            if (minutes.size() > index * 6 + 1) {
                minute2.setText(minutes.get(index * 6 + 1));
            } else {
                minute2.setText("");
            }
            if (minutes.size() > index * 6 + 2) {
                minute3.setText(minutes.get(index * 6 + 2));
            } else {
                minute3.setText("");
            }
            if (minutes.size() > index * 6 + 3) {
                minute4.setText(minutes.get(index * 6 + 3));
            } else {
                minute4.setText("");
            }
            if (minutes.size() > index * 6 + 4) {
                minute5.setText(minutes.get(index * 6 + 4));
            } else {
                minute5.setText("");
            }
            if (minutes.size() > index * 6 + 5) {
                minute6.setText(minutes.get(index * 6 + 5));
            } else {
                minute6.setText("");
            }
        }
    }

    // six minutes per row
    private int getRowCountFor(int hour) {
        // Rounds up: 13 minutes give 13/6 = 2 plus 1 for the remainder, so 3 rows, while 12 give
        // exactly 2. An hour with no minutes gets no rows, only its header.
        return timetable.minutes.get(hour).size() / 6 + (timetable.minutes.get(hour).size() % 6 == 0 ? 0 : 1);
    }

    /**
     * Counts one header plus its rows for each earlier hour. With hours of 13 and 5 minutes, hour
     * 0 is at 0 and hour 1 at 0 + 3 + 1 = 4. An index past the last hour runs the loop out and
     * returns getItemCount() - 1.
     */
    public int getPositionForHour(int index) {
        int position = -1;
        for (int i = 0; i < timetable.hours.size(); i++) {
            position++;
            if (index == i) {
                break;
            }
            position += getRowCountFor(i);
        }
        return position;
    }

    @Override
    public int getItemCount() {
        int count = timetable.hours.size();
        for (int i = 0; i < timetable.hours.size(); i++) {
            count += getRowCountFor(i);
        }
        return count;
    }

    // view type 1: hour header, 2: row of minutes
    @Override
    public int getItemViewType(int position) {
        // pos starts at -1 so the first increment lands on position 0. A position past the end
        // falls through to the header type.
        int pos = -1;
        for (int i = 0; i < timetable.hours.size(); i++) {
            pos++;
            if (pos == position) {
                return 1;
            }
            int minuteLoops = getRowCountFor(i);
            for (int j = 0; j < minuteLoops; j++) {
                pos++;
                if (pos == position) {
                    return 2;
                }
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts rely on getItemViewType giving this position the matching type, since both use
        // the same walk. A position past the end binds nothing.
        int pos = -1;
        for (int i = 0; i < timetable.hours.size(); i++) {
            pos++;
            if (pos == position) {
                ((HourViewHolder) holder).bind(i);
                break;
            }
            int minuteLoops = getRowCountFor(i);
            for (int j = 0; j < minuteLoops; j++) {
                pos++;
                if (pos == position) {
                    ((MinuteViewHolder) holder).bind(i, j);
                    return;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every value other than 2, including the fallback 1, gets an hour header.
        if (viewType == 2) {
            View minuteItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_timetable_minute, parent, false);
            return new MinuteViewHolder(minuteItem);
        } else {
            View hourItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_timetable_hour, parent, false);
            return new HourViewHolder(hourItem);
        }
    }
}
