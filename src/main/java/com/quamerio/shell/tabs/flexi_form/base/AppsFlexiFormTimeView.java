package com.quamerio.shell.tabs.flexi_form.base;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Time field ("time"): the date field's row, but a tap opens a time picker; the value is HH:mm.
 */
public class AppsFlexiFormTimeView extends AppsFlexiFormDateView {

	public AppsFlexiFormTimeView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		Calendar c = Calendar.getInstance();
		new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				txt_value.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
			}
		}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
	}
}
