// Stand-in for Android-PickerView TimePickerView (com.bigkoo.pickerview.view): wheels for year, month, day (and hour, minute, second when asked) kept inside the range.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * The constructor copies the range and the starting date, clamps that date into the range and adds
 * one wheel per field marked in type. After each turn of a wheel, refresh re-clamps every field
 * from year downwards so the date stays inside the range. Fields without a wheel keep their
 * starting value.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final Calendar start;
    private final Calendar end;
    /** Values of the six fields (month 0-based, as in Calendar). */
    private final int[] values = new int[6];
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        start = Calendar.getInstance();
        if (options.startDate != null) {
            start.setTimeInMillis(options.startDate.getTimeInMillis());
        } else {
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        end = Calendar.getInstance();
        if (options.endDate != null) {
            end.setTimeInMillis(options.endDate.getTimeInMillis());
        } else {
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        Calendar date = Calendar.getInstance();
        if (options.date != null) date.setTimeInMillis(options.date.getTimeInMillis());
        if (date.before(start)) date.setTimeInMillis(start.getTimeInMillis());
        if (date.after(end)) date.setTimeInMillis(end.getTimeInMillis());
        for (int i = 0; i < 6; i++) values[i] = date.get(FIELDS[i]);

        for (int i = 0; i < 6; i++) {
            if (options.type == null || options.type.length <= i || !options.type[i]) continue;
            final int index = i;
            NumberPicker wheel = addWheel();
            wheel.setFormatter(value -> value + UNITS[index]);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                values[index] = index == 1 ? newVal - 1 : newVal;
                refresh();
                if (mPickerOptions.timeSelectChangeListener != null) {
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(toCalendar().getTime());
                }
            });
            wheels[i] = wheel;
        }
        refresh();
    }

    /** Keeps each field inside the range, given the fields before it, and updates the wheels. */
    private void refresh() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int min;
            int max;
            switch (i) {
                case 0:
                    min = start.get(Calendar.YEAR);
                    max = end.get(Calendar.YEAR);
                    break;
                case 1:
                    min = 0;
                    max = 11;
                    break;
                case 2:
                    Calendar month = Calendar.getInstance();
                    month.clear();
                    month.set(values[0], values[1], 1);
                    min = 1;
                    max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case 3:
                    min = 0;
                    max = 23;
                    break;
                default:
                    min = 0;
                    max = 59;
                    break;
            }
            if (atStart) min = Math.max(min, start.get(FIELDS[i]));
            if (atEnd) max = Math.min(max, end.get(FIELDS[i]));
            if (max < min) max = min;
            values[i] = Math.max(min, Math.min(max, values[i]));
            atStart = atStart && values[i] == start.get(FIELDS[i]);
            atEnd = atEnd && values[i] == end.get(FIELDS[i]);
            NumberPicker wheel = wheels[i];
            if (wheel != null) {
                int shift = i == 1 ? 1 : 0;
                wheel.setMinValue(0);
                wheel.setMaxValue(max + shift);
                wheel.setMinValue(min + shift);
                wheel.setValue(values[i] + shift);
            }
        }
    }

    private Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        return calendar;
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(toCalendar().getTime(), clickView);
        }
    }
}
