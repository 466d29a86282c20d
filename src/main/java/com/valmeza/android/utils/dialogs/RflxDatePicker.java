/*
 * A DialogFragment around a DatePicker, set up through chained setters before show, that reports
 * to one listener. In single mode, OK finishes at once with the same date twice. In range mode,
 * the first OK stores the start, retitles the dialog and raises the picker's minimum to that date;
 * the second OK finishes with both dates. Picked dates are local midnight of the chosen day.
 */
package com.valmeza.android.utils.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.valmeza.android.utils.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker dialog with a fluent set-up. In single mode one date is picked and given as both
 * start and end; otherwise the start date is picked first and then the end date.
 */
public class RflxDatePicker extends DialogFragment {

    /**
     * The end step's minimum is the chosen start, so end is on or after start.
     */
    public interface OnDateSetListener {
        void onDateSelected(Date start, Date end);
    }

    private boolean singleMode;
    /**
     * hideToday turns this off, removing the neutral button that jumps to the current date.
     */
    private boolean showToday = true;
    /**
     * The picker opens at selectedStart. The end step opens at selectedEnd unless that is before
     * the chosen start.
     */
    private Date selectedStart;
    private Date selectedEnd;
    private Date minDate;
    private Date maxDate;
    private OnDateSetListener listener;
    /**
     * Set after the first OK in range mode; while it is null, the next OK is the start step.
     */
    private Date pickedStart;

    public static RflxDatePicker newInstance() {
        return new RflxDatePicker();
    }

    public RflxDatePicker setSingleMode() {
        singleMode = true;
        return this;
    }

    public RflxDatePicker hideToday() {
        showToday = false;
        return this;
    }

    public RflxDatePicker withSelectedInRange(Date start, Date end) {
        selectedStart = start;
        selectedEnd = end;
        return this;
    }

    public RflxDatePicker inRange(Date min, Date max) {
        minDate = min;
        maxDate = max;
        return this;
    }

    public RflxDatePicker listenOn(OnDateSetListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The class's simple name serves as the fragment tag.
     */
    public void show(FragmentManager manager) {
        show(manager, RflxDatePicker.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings and listener live only in fields, so a recreated picker closes without showing.
        DialogUtils.closeIfRecreated(this, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker picker = new DatePicker(requireContext());
        // The maximum goes first so that a minimum after the current date is not rejected.
        if (maxDate != null) picker.setMaxDate(maxDate.getTime());
        if (minDate != null) picker.setMinDate(minDate.getTime());
        // A null selectedStart leaves the picker at its own default date.
        showDate(picker, selectedStart);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null);
        if (!singleMode) builder.setTitle(R.string.rflx_date_picker_start);
        if (showToday) builder.setNeutralButton(R.string.rflx_date_picker_today, null);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> {
            // Own click handlers keep the dialog open between the start and end steps.
            Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            ok.setOnClickListener(v -> onDatePicked(dialog, picker));
            Button today = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            // The neutral button exists only when showToday is set, hence the null check.
            if (today != null) today.setOnClickListener(v -> showDate(picker, new Date()));
        });
        return dialog;
    }

    private void onDatePicked(AlertDialog dialog, DatePicker picker) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, so the Date is local midnight: picking 14 March gives 14
        // March 00:00 local time.
        calendar.clear();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        Date picked = calendar.getTime();
        if (singleMode) {
            finish(picked, picked);
        } else if (pickedStart == null) {
            pickedStart = picked;
            dialog.setTitle(R.string.rflx_date_picker_end);
            // Raising the minimum stops an end from being chosen before the start.
            picker.setMinDate(picked.getTime());
            // With start 10 May and selectedEnd 12 May, the picker opens at 12 May; with
            // selectedEnd 8 May, which is before the start, it opens at 10 May.
            showDate(picker, selectedEnd != null && !selectedEnd.before(picked) ? selectedEnd : picked);
        } else {
            finish(pickedStart, picked);
        }
    }

    private void finish(Date start, Date end) {
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closing.
        dismiss();
        if (listener != null) listener.onDateSelected(start, end);
    }

    /**
     * The month passes through unchanged, because Calendar and DatePicker both count months from
     * 0.
     */
    private static void showDate(DatePicker picker, Date date) {
        if (date == null) return;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
