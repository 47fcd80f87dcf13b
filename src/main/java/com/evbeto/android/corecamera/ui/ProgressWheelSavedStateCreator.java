/*
 * Parcelable creator that rebuilds ProgressWheel.WheelSavedState objects from a Parcel and
 * allocates arrays of that type for the Parcelable machinery.
 */
package com.evbeto.android.corecamera.ui;

import android.os.Parcel;
import android.os.Parcelable;

	final class ProgressWheelSavedStateCreator implements Parcelable.Creator {
		@Override
		public final Object createFromParcel(Parcel in) {
			return new ProgressWheel.WheelSavedState(in);
		}

		@Override
		public final Object[] newArray(int size) {
			return new ProgressWheel.WheelSavedState[size];
		}
	}
