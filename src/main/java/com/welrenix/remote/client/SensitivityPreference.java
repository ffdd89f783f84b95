/*
 * Edits a float preference through a seek bar dialog, mapping bar positions 0 to 100 linearly onto
 * 0.5 to 1.5. The stored float is the source of truth: progress is recomputed from it on setup and
 * after every dialog close, and the bar writes back only when the dialog is confirmed. While the
 * dialog is open across a configuration change, the bar's unconfirmed position travels in
 * SavedState so the reopened dialog shows it.
 */
package com.welrenix.remote.client;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A seek bar in a dialog that stores a sensitivity as a float under the preference's key. The
 * middle of the bar is 1.0.
 */
public abstract class SensitivityPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Bar maximum; both conversions multiply or divide by it, so changing it rescales the whole
	 * mapping.
	 */
	static final int MAX_PROGRESS = 100;

	protected Settings settings;
	private SeekBar seekBar;
	/**
	 * Bar position mirrored from the stored float; 50 matches the default sensitivity of 1.0.
	 */
	private int progress = MAX_PROGRESS / 2;

	public SensitivityPreference(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Linear: 0 gives 0.5, the middle 1.0 and the end 1.5.
	 */
	protected float progressToSensitivity(int progress) {
		return 0.5f + (float) progress / MAX_PROGRESS;
	}

	private void loadProgress() {
		// Inverse of progressToSensitivity with rounding: a stored 1.234 gives round(73.4) = 73,
		// and with nothing persisted the 1.0 default gives 50.
		progress = Math.round((getPersistedFloat(1.0f) - 0.5f) * MAX_PROGRESS);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// Reads the persisted value whatever flag and default are passed in.
		loadProgress();
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		seekBar = (SeekBar) view.findViewById(R.id.sensitivity_bar);
		seekBar.setMax(MAX_PROGRESS);
		seekBar.setProgress(progress);
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Only a confirmed dialog stores the bar's value; the reload below also discards a
		// cancelled position, so the next open starts from the stored value.
		if (positiveResult)
			persistFloat(progressToSensitivity(seekBar.getProgress()));
		loadProgress();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		// While the dialog is showing, the bar's unconfirmed position is saved instead of the
		// stored one.
		state.progress = getDialog() != null ? seekBar.getProgress() : progress;
		return state;
	}

	/**
	 * The progress is set before the dialog, if it was open, is shown again.
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		progress = savedState.progress;
		super.onRestoreInstanceState(savedState.getSuperState());
	}

	static class SavedState extends Preference.BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

		int progress;

		SavedState(Parcel source) {
			super(source);
			progress = source.readInt();
		}

		SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The int must follow the superclass data, because the Parcel constructor reads it
			// back in that same order.
			super.writeToParcel(dest, flags);
			dest.writeInt(progress);
		}
	}
}
