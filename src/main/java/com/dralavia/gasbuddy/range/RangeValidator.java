package com.dralavia.gasbuddy.range;

import android.app.AlertDialog;
import android.content.Context;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.UnitConverter;

/**
 * Verify values based on several thresholds.
 */
public final class RangeValidator {

	/**
	 * Selects which message showRangeError builds.
	 */
	private final int MODE_LESS			= 0;
	private final int MODE_BETWEEN		= 1;
	private final int MODE_MORE			= 2;
	
	private Context context;
	private float value;
	private float lowerLimit;
	private float upperLimit;

	/**
	 * 
	 * @param context
	 *            The context of the invoker.
	 * @param value
	 *            The value to be verified.
	 * @param rangeValues
	 *            An array has lower limit and upper limit in order.
	 */
	public RangeValidator(Context context, float value, float[] rangeValues) {
		this.context = context;
		this.value = value;
		// rangeValues needs at least two entries: index 0 is the lower limit and index 1 the upper
		// limit.
		this.upperLimit = rangeValues[1];
		this.lowerLimit = rangeValues[0];
	}

	/**
	 * Verify the value based on given rules. This method may cause alerting
	 * dialog.
	 * 
	 * @return Whether the value is verified successfully or not.
	 */
	public final boolean isValid() {
		boolean isValid = true;
		// A limit of 0 or less turns that bound off. Both bounds are exclusive: with limits {10,
		// 50}, the values 10 and 50 fail and 30 passes.
		if (upperLimit > 0 && value >= upperLimit) {
			isValid = false;
			// With no lower bound, the message only states the upper limit.
			if (lowerLimit == 0) {
				showRangeError(MODE_LESS);
			} else {
				showRangeError(MODE_BETWEEN);
			}
		}
		// When the lower limit is at or above the upper, one value can fail both checks and two
		// dialogs appear. For example, value 5 with limits {10, 3}.
		if (lowerLimit > 0 && value <= lowerLimit) {
			isValid = false;
			if (upperLimit == 0) {
				showRangeError(MODE_MORE);
			} else {
				showRangeError(MODE_BETWEEN);
			}
		}
		return isValid;
	}

	/**
	 * 
	 * @param mode
	 *            Can be one of {@link #MODE_LESS}, {@link #MODE_BETWEEN},
	 *            {@link #MODE_MORE}.
	 */
	private void showRangeError(int mode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.tip);
		// Limits are printed as floats followed by the distance unit for CommonUtils.mpgUnit. For
		// example, 50 prints as "50.0" plus that unit name.
		String upperWithUnit = upperLimit + UnitConverter.unitDistanceNames[CommonUtils.mpgUnit];
		String lowerWithUnit = lowerLimit + UnitConverter.unitDistanceNames[CommonUtils.mpgUnit];
		String message = "";
		switch (mode) {
		case MODE_LESS:
			message = context.getString(R.string.your_value_should_less_than, upperWithUnit, upperWithUnit);
			break;
			
		case MODE_BETWEEN:
			message = context.getString(R.string.your_value_should_more_less, lowerWithUnit, upperWithUnit, lowerWithUnit, upperWithUnit);
			break;
			
		case MODE_MORE:
			message = context.getString(R.string.your_value_should_more_than, lowerWithUnit, lowerWithUnit);
			break;

		default:
			break;
		}
		builder.setMessage(message);
		builder.setPositiveButton(R.string.ok, null);
		builder.show();
	}
}
