/*
 * Shows a single-choice form field whose options come from the form's input value split on
 * underscores. With two or three options, AddRadioView shows a row of two or three buttons and
 * marks the chosen one by its background while clearing the others. With one option, or four or
 * more, it fills a spinner instead. Button clicks and spinner selections store the chosen text in
 * changeValue, which SaveInputValue and GetUpLoadValues return. Call initView, then
 * SetFlexiFormValue, then AddRadioView, because the click, selection, reset and restore handlers
 * all index into values, which AddRadioView fills.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.HashMap;
import java.util.Map;

public class AppsFlexiFormRadioView extends AppsFlexiFormBaseView implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	private Spinner spinner;
	private TextView txt_radio;
	private LinearLayout linearLess;
	private LinearLayout linearLess2;
	private LinearLayout mLinearLayoutSpinner;
	private TextView txt_radio_inputRequired;
	/**
	 * Option texts parsed from the form; null until AddRadioView finds a non-empty input value.
	 */
	private String[] values;
	private View view;
	private Context mContext;
	/**
	 * Text of the selected option, the single value that is saved and uploaded; null until an
	 * option is chosen or preset.
	 */
	private String changeValue;
	private Button butRadio1;
	private Button butRadio2;
	private Button butRadio3;
	private Button butRadio1_3;
	private Button butRadio2_3;

	private RelativeLayout relativeLess;
	/**
	 * Layout variant passed to initView: 1 selects the "a" highlight drawables, and any other
	 * value selects the "b" ones.
	 */
	private int layoutype;

	public AppsFlexiFormRadioView(Context context) {
		super(context);
		mContext = context;
	}

	public void initView(int layout) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutype = layout;
		if (layout == 1) {
			view = inflater.inflate(
					R.layout.fragment_tabs_flexi_form_base_layout1_radio_view,
					null);
		} else {
			view = inflater.inflate(
					R.layout.fragment_tabs_flexi_form_base_layout2_radio_view,
					null);
		}
		mLinearLayoutSpinner = (LinearLayout) view
				.findViewById(R.id.flexiform_linear);
		relativeLess = (RelativeLayout) view.findViewById(R.id.relateLess);
		// Created in code and registered with this class as its selection listener, so choosing an
		// item updates changeValue.
		spinner = new Spinner(mContext);
		txt_radio = (TextView) view.findViewById(R.id.flexiform_radio_textview);
		spinner.setOnItemSelectedListener(this);
		spinner.setBackgroundDrawable(null);
		linearLess = (LinearLayout) view.findViewById(R.id.flexiform_radiocontent2);
		linearLess2 = (LinearLayout) view.findViewById(R.id.flexiform_radiocontent3);
		txt_radio_inputRequired = (TextView) view
				.findViewById(R.id.flexiform_radio_inputRequired);
		butRadio1 = (Button) view.findViewById(R.id.flexiform_radio1);
		butRadio1.setOnClickListener(this);
		butRadio2 = (Button) view.findViewById(R.id.flexiform_radio2);
		butRadio2.setOnClickListener(this);
		butRadio3 = (Button) view.findViewById(R.id.flexiform_radio3);
		butRadio3.setOnClickListener(this);
		butRadio1_3 = (Button) view.findViewById(R.id.flexiform_radio1_3);
		butRadio1_3.setOnClickListener(this);
		
		butRadio2_3 = (Button) view.findViewById(R.id.flexiform_radio2_3);
		butRadio2_3.setOnClickListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// AddRadioView later shows or hides relativeLess and the two button rows to decide which
		// control the user sees.
		mLinearLayoutSpinner.addView(spinner, params);
		addView(view, params);

	}

	public void SetTitleCon(String Con) {
		txt_radio.setText(mFlexiForm.getInputLabel());
	}

	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		mFlexiForm = myFlexiForm;
		SetTitleCon(mFlexiForm.getInputLabel());
		if (!TextUtils.isEmpty(mFlexiForm.getInputRequired())
				&& mFlexiForm.getInputRequired().equals("1")) {
			txt_radio_inputRequired.setVisibility(View.VISIBLE);
		} else {
			txt_radio_inputRequired.setVisibility(View.GONE);
		}
	}

	/**
	 * Example: "Yes_No" yields two options and shows the two-button row with "Yes" preselected.
	 * "A_B_C_D" yields four and fills the spinner. A value without "_" yields one option, which
	 * also goes to the spinner. An empty input value leaves every control as inflated.
	 */
	public void AddRadioView() {
		if (!TextUtils.isEmpty(mFlexiForm.getInputValue())) {
			values = ConvertToArryList(mFlexiForm.getInputValue());
			if (values != null && values.length > 0) {
				if (values.length >= 2 && values.length <= 3) {
					
					// Two options use the two-button row, three the three-button row. In both
					// cases the first option starts selected; other counts use the spinner.
					if(values.length==2){
						linearLess.setVisibility(View.GONE);
						linearLess2.setVisibility(View.VISIBLE);
						butRadio1_3.setText(values[0]);
						butRadio2_3.setText(values[1]);
						butRadio1_3.setBackgroundResource(layoutype == 1 ? R.drawable.flexi_current_2a : R.drawable.flexi_current_2b);
						butRadio2_3.setBackgroundColor(Color.TRANSPARENT);
					}else{			
					linearLess.setVisibility(View.VISIBLE);
					linearLess2.setVisibility(View.GONE);
					butRadio1.setText(values[0]);
					butRadio2.setText(values[1]);
					butRadio3.setText(values[2]);
					butRadio1.setBackgroundResource(layoutype == 1 ? R.drawable.flexi_current_3a : R.drawable.flexi_current_3b);
					butRadio2.setBackgroundColor(Color.TRANSPARENT);
					butRadio3.setBackgroundColor(Color.TRANSPARENT);
					}
					// Hides the spinner area; changeValue is preset so an untouched field still
					// saves and uploads the first option.
					relativeLess.setVisibility(View.GONE);
					changeValue = values[0];
				} else {
				        mLinearLayoutSpinner.setVisibility(View.VISIBLE);
					relativeLess.setVisibility(View.VISIBLE);
					linearLess.setVisibility(View.GONE);
					linearLess2.setVisibility(View.GONE);
					// The adapter is built over the same array that onItemSelected indexes, so
					// adapter positions match indexes into values.
					ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
							mContext, android.R.layout.simple_spinner_item,
							values);
					arrayAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner.setAdapter(arrayAdapter);
				}

			}
		}
	}

	@Override
	public void SetInputValueEmpty() {
		// Only the three-button row is reset to its first option; the two-button row and the
		// spinner keep their current choice. UnValidInputTitle is cleared in every case.
		if (linearLess.getVisibility() == View.VISIBLE) {
			butRadio1.setBackgroundResource(layoutype == 1 ? R.drawable.flexi_current_3a : R.drawable.flexi_current_3b);
			butRadio2.setBackgroundColor(Color.TRANSPARENT);
			butRadio3.setBackgroundColor(Color.TRANSPARENT);
			changeValue = values[0];
		}
		UnValidInputTitle = null;
	}

	/**
	 * String.split treats "_" as a regular expression that matches a literal underscore and drops
	 * trailing empty strings, so "a__b_" gives ["a", "", "b"]. Null or empty input returns null.
	 */
	public String[] ConvertToArryList(String value) {
		String[] values = null;
		if (!TextUtils.isEmpty(value)) {
			if (value.contains("_")) {
				values = value.split("_");
			} else {
				values = new String[] { value };
			}
		}
		return values;
	}

	@Override
	public void onClick(View v) {
		// Each button highlights itself with the drawable for layoutype, clears its sibling
		// buttons and stores its option. The radio1 to radio3 buttons belong to the three-option
		// row; radio1_3 and radio2_3 belong to the two-option row.
		int id = v.getId();
		if (id == R.id.flexiform_radio1) {
			if(layoutype==1){
				butRadio1.setBackgroundResource(R.drawable.flexi_current_3a);
			}else{
				butRadio1.setBackgroundResource(R.drawable.flexi_current_3b);
			}
			butRadio2.setBackgroundColor(Color.TRANSPARENT);
			butRadio3.setBackgroundColor(Color.TRANSPARENT);
			changeValue = values[0];
		}
		if (id == R.id.flexiform_radio2) {
			if(layoutype==1){
				butRadio2.setBackgroundResource(R.drawable.flexi_current_3a);
			}else{
				butRadio2.setBackgroundResource(R.drawable.flexi_current_3b);
			}
			butRadio1.setBackgroundColor(Color.TRANSPARENT);
			butRadio3.setBackgroundColor(Color.TRANSPARENT);
			changeValue = values[1];
		}
		if (id == R.id.flexiform_radio3) {
			if(layoutype==1){
				butRadio3.setBackgroundResource(R.drawable.flexi_current_3a);
			}else{
				butRadio3.setBackgroundResource(R.drawable.flexi_current_3b);
			}
			butRadio1.setBackgroundColor(Color.TRANSPARENT);
			butRadio2.setBackgroundColor(Color.TRANSPARENT);
			changeValue = values[2];
		}
		if (id == R.id.flexiform_radio1_3) {
			if(layoutype==1){
				butRadio1_3.setBackgroundResource(R.drawable.flexi_current_2a);
			}else{
				butRadio1_3.setBackgroundResource(R.drawable.flexi_current_2b);
			}
			butRadio2_3.setBackgroundColor(Color.TRANSPARENT);
			changeValue = values[0];
		}
		if (id == R.id.flexiform_radio2_3) {
			if(layoutype==1){
				butRadio2_3.setBackgroundResource(R.drawable.flexi_current_2a);
			}else{
				butRadio2_3.setBackgroundResource(R.drawable.flexi_current_2b);
			}
			butRadio1_3.setBackgroundColor(Color.TRANSPARENT);
			changeValue = values[1];
		}
	}

	@Override
	public Map<String, String> GetUpLoadValues() {
		HashMap<String, String> hmp = new HashMap<String, String>();
		// Returns one entry keyed by the form id, or an empty map when no option is selected.
		if (!TextUtils.isEmpty(changeValue)) {
			hmp.put(mFlexiForm.getId(), changeValue);
		}
		return hmp;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// arg2 is the adapter position, which is also the index into values.
		changeValue = values[arg2];
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Restores a saved choice by exact text match. In the spinner case, the first matching index
	 * is selected, and no match leaves the selection and changeValue unchanged. In the two-option
	 * row, any value other than values[0] selects the second button: "Maybe" against "Yes_No"
	 * selects "No". In the three-option row, a value that matches none of the options changes
	 * nothing.
	 */
	@Override
	public void SetSaveInputValue(String value) {
		if (!TextUtils.isEmpty(value)) {
			if (values.length < 2 || values.length > 3) {
				for (int i = 0; i < values.length; i++) {
					if (value.equals(values[i])) {
						spinner.setSelection(i);
						changeValue = values[i];
						return;
					}
				}
			}else{
			        if(values.length==2){
			            if(value.equals(values[0])){
			        	if(layoutype==1){
						butRadio1_3.setBackgroundResource(R.drawable.flexi_current_2a);
					}else{
						butRadio1_3.setBackgroundResource(R.drawable.flexi_current_2b);
					}
					butRadio2_3.setBackgroundColor(Color.TRANSPARENT);
					changeValue = values[0];
			            }else{
			        	if(layoutype==1){
						butRadio2_3.setBackgroundResource(R.drawable.flexi_current_2a);
					}else{
						butRadio2_3.setBackgroundResource(R.drawable.flexi_current_2b);
					}
					butRadio1_3.setBackgroundColor(Color.TRANSPARENT);
					changeValue = values[1];
			            }}else{
	                        if (value.equals(values[0])) {
	                            if(layoutype==1){
	                        	butRadio1.setBackgroundResource(R.drawable.flexi_current_3a);
	                            }else{
	                                butRadio1.setBackgroundResource(R.drawable.flexi_current_3b);
	                            }
	                        butRadio2.setBackgroundColor(Color.TRANSPARENT);
	                        butRadio3.setBackgroundColor(Color.TRANSPARENT);
	                        changeValue = values[0];
	                    } else if (value.equals(values[1])) {
	                        if(layoutype==1){
	                        butRadio2.setBackgroundResource(R.drawable.flexi_current_3a);
	                        }else{
	                            butRadio2.setBackgroundResource(R.drawable.flexi_current_3b);
	                        }
	                        butRadio1.setBackgroundColor(Color.TRANSPARENT);
	                        butRadio3.setBackgroundColor(Color.TRANSPARENT);
	                        changeValue = values[1];
	                    } else if (value.equals(values[2])) {
	                        if(layoutype==1){
	                        butRadio3.setBackgroundResource(R.drawable.flexi_current_3a);
	                        }else{
	                            butRadio3.setBackgroundResource(R.drawable.flexi_current_3b);
	                        }
	                        butRadio1.setBackgroundColor(Color.TRANSPARENT);
	                        butRadio2.setBackgroundColor(Color.TRANSPARENT);
	                        changeValue = values[2];
	                    }
		        }
			}

		}
	}

	@Override
	public String SaveInputValue() {
		// An empty selection is reported as null, the same as the text fields.
		String value = changeValue;
		if (!TextUtils.isEmpty(value)) {
			return value;
		}
		return null;
	}

}
