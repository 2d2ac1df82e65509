/*
 * Pairs an image path with a caption and makes the pair Parcelable by writing the whole object as
 * one JSON string with Gson and reading it back the same way. writeToParcel and createFromParcel
 * must stay symmetric, each handling exactly one string.
 */
package com.weldania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class MultipleImages implements Parcelable {

    String imagePath;
    String imageCaption;

    public MultipleImages(String imagePath, String imageCaption) {
        this.imagePath = imagePath;
        this.imageCaption = imageCaption;
    }

    public static final Parcelable.Creator<MultipleImages> CREATOR = new Parcelable.Creator<MultipleImages>() {
        // Gson builds the instance without calling the two-argument constructor and fills
        // imagePath and imageCaption from JSON keys of the same names, so renaming either field
        // changes the parcel format.
        public MultipleImages createFromParcel(Parcel in) {
            String jsonString = in.readString();
            return new Gson().fromJson(jsonString, MultipleImages.class);
        }

        public MultipleImages[] newArray(int size) {
            return new MultipleImages[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getImageCaption() {
        return imageCaption;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImageCaption(String caption) {
        this.imageCaption = caption;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson writes only instance fields, so the static CREATOR is not included in the JSON.
        String jsonString = new Gson().toJson(this);
        dest.writeString(jsonString);
    }
}
