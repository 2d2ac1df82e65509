package com.weldania.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Parcelable group member. Its four fields travel together as one Gson string instead of as
 * separate Parcel entries.
 */
public class Participant implements Parcelable {

    private String jid;
    private String id;
    private String subscription;
    private String affiliation;

    public Participant(){

    }

    public static final Creator<Participant> CREATOR = new Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel in) {
            // Reads one string and rebuilds the object from it through Gson. This must mirror the
            // single write in writeToParcel.
            return new Gson().fromJson(in.readString(), Participant.class);
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };

    public String getAffiliation() {
        return affiliation;
    }

    public String getId() {
        return id;
    }

    public String getJid() {
        return jid;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    /**
     * Returns 0 because no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(new Gson().toJson(this));
    }
}
