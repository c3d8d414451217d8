package com.evvalio.unlock.ui.widget.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Birthday picker; the theme form takes the old AlertDialog theme constants (3 = holo light).
 */
public class MyDatePickerDialog extends DatePickerDialog {

    public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }

    public MyDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
    }
}
