/*
 * Parcelable pair of a label and a count. writeToParcel writes the label, then the count. The
 * private Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * reordering either side would mix up the two values.
 */
package com.veltatix.youbo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableCount implements Parcelable {

    public static final Creator<ParcelableCount> CREATOR = new Creator<ParcelableCount>() {
        @Override
        public ParcelableCount createFromParcel(Parcel in) {
            return new ParcelableCount(in);
        }

        @Override
        public ParcelableCount[] newArray(int size) {
            return new ParcelableCount[size];
        }
    };

    public int count;
    public String label;

    //for parcelable fields
    private ParcelableCount(Parcel in) {
        label = in.readString();
        count = in.readInt();
    }

    public ParcelableCount(String label, int count) {
        this.label = label;
        this.count = count;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //order is important to write below must exact match with parcelable constructor above
        dest.writeString(label);
        dest.writeInt(count);
    }
}
