/*
 * Makes RadioButtons registered under integer ids act as one single-choice group and remembers the
 * last checked button, so that an uncheck request restores it.
 */
package com.evneno.skwy.common;

import android.content.Context;
import android.widget.RadioButton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RadioButtonManage {
	private Map<Integer, RadioButton> radioButtonMap = new HashMap<Integer, RadioButton>();
	private Context ctx;
	private RadioButton trueRadioButton;

	public RadioButtonManage(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Adding an id that is already present is ignored, and the first button stays registered.
	 */
	public void addRadioButton(int id, RadioButton radioButton) {

		if (!radioButtonMap.containsKey(id)) {
			radioButtonMap.put(id, radioButton);

		}
	}

	/**
	 * With isCheck true, the button under id is checked, the others are unchecked, and it becomes
	 * the remembered one. With false, all are unchecked and the remembered one is checked again:
	 * check(2, true) then check(1, false) leaves 2 checked.
	 */
	public void checkRadioButton(int id, boolean isCheck) {
		Iterator itor = radioButtonMap.keySet().iterator();

		while (itor.hasNext()) {
			Integer integer = (Integer) itor.next();

			if (isCheck) {
				if (integer == id) {
					radioButtonMap.get(integer).setChecked(true);
					trueRadioButton = radioButtonMap.get(integer);
				} else {
					radioButtonMap.get(integer).setChecked(false);
				}
			} else {
				radioButtonMap.get(integer).setChecked(false);
				if(null!=trueRadioButton){
					if (radioButtonMap.get(integer).equals(trueRadioButton)) {
						radioButtonMap.get(integer).setChecked(true);
					} 
				}
			}
		}
	}
	/**
	 * Follows the same rules, but matches the button itself with equals; a button not in the map
	 * unchecks all of them when isCheck is true and is not remembered.
	 */
	public void checkRadioButton(RadioButton radioButton,boolean isCheck){
		Iterator<RadioButton> itor=radioButtonMap.values().iterator();
		while (itor.hasNext()) {
			RadioButton radioButtonL= itor.next();
			if(isCheck){
				if (radioButtonL.equals(radioButton)) {
					radioButtonL.setChecked(true);
					trueRadioButton = radioButtonL;
					
				} else {
					radioButtonL.setChecked(false);
				}
			} else {
				radioButtonL.setChecked(false);
				if(null!=trueRadioButton){
					if (radioButtonL.equals(trueRadioButton)) {
						radioButtonL.setChecked(true);
					} 
				}
			}
		}
	}

}
