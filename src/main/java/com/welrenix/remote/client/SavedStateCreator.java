/*
 * Parcelable.Creator for SensitivityPreference.SavedState. createFromParcel and newArray delegate
 * to the public readState and newStateArray, which build the state from the parcel and allocate an
 * array of the requested size.
 */
package com.welrenix.remote.client;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator
        implements Parcelable.Creator<SensitivityPreference.SavedState>
{
    @Override
    public SensitivityPreference.SavedState createFromParcel(Parcel source) {
        return readState(source);
    }

    public SensitivityPreference.SavedState readState(Parcel source) {
        return new SensitivityPreference.SavedState(source);
    }

    @Override
    public SensitivityPreference.SavedState[] newArray(int size) {
        return newStateArray(size);
    }

    public SensitivityPreference.SavedState[] newStateArray(int size) {
        return new SensitivityPreference.SavedState[size];
    }
}
