/*
 * Parcelable type that carries no data: writeToParcel writes nothing, and CREATOR returns a new
 * empty instance. A parcel round trip therefore keeps only the type. Because the constructor is
 * private, code outside this class can get instances only through CREATOR.
 */
package com.ixlerel.dev15211.app138894;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

	// ======== Parcelable ============================================================
	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {

		public final AudioItem createFromParcel(Parcel p) {
			return new AudioItem();
		}

		public final AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	private AudioItem() {
	}

	public final int describeContents() {
		return 0;
	}

	public final void writeToParcel(Parcel out, int flags) {
	}
}
