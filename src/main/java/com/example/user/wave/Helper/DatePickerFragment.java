/*
 * Shows a date dialog set to today. Once a day is picked, it passes that day's start and end to
 * the host, which must be a RecordWithTABActivity.
 */
package com.example.user.wave.Helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import com.example.user.wave.RecordWithTABActivity;

import java.util.Calendar;

/**
 * Picks a day, starting on today, and hands RecordWithTABActivity that day's local midnight and
 * the next.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the hour, minute, second and millisecond, so start is local midnight.
        // Adding one calendar day instead of 24 hours keeps the end at the next midnight across
        // month ends and clock changes.
        c.clear();
        c.set(year, month, day);
        long start = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, 1);
        ((RecordWithTABActivity) getActivity()).setTime(start, c.getTimeInMillis());
    }
}
