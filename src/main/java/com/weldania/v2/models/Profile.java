/*
 * Holds a user profile as eighteen string fields and crosses a Parcel as one JSON string built by
 * Gson. writeToParcel serializes the whole object and CREATOR rebuilds a new Profile from that
 * single string, so reading and writing must stay one string each. The fields overlap those of
 * Contact, but this class has no firstName or isActiveType, and its mobile-number flag carries a
 * different name.
 */
package com.weldania.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class Profile implements Parcelable {

    private String jid;
    private String mobileNumber;
    /**
     * Gson keys this value as mobileNUmberPrivacyFlag, with the capital U. JSON that uses the key
     * mobileNumberPrivacyFlag, as Contact writes it, leaves this field null when read into a
     * Profile.
     */
    private String mobileNUmberPrivacyFlag;
    private String name;
    private String nickName;
    private String subscription;
    private String email;
    private String image;
    private String imagePrivacyFlag;
    private String status;
    private String statusPrivacyFlag;
    private String lastSeenPrivacyFlag;
    private String groupType;
    private String groupCategory;
    private String groupLongitude;
    private String groupLatitude;
    private String sponsorGroup;
    /**
     * Stored with an underscore. The accessor names match it, and Gson writes the key as
     * created_at.
     */
    private String created_at;

    /**
     * Gives Gson a no-argument constructor to build instances from, so any key missing from the
     * JSON leaves its field null.
     */
    public Profile(){

    }

    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            // Reads the one string that writeToParcel wrote. A field that was null at write time
            // is left out of the JSON by Gson's default settings, so it is null again here.
            return new Gson().fromJson(in.readString(), Profile.class);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    public String getCreated_at() {
        return created_at;
    }

    public String getEmail() {
        return email;
    }

    public String getGroupCategory() {
        return groupCategory;
    }

    public String getGroupLatitude() {
        return groupLatitude;
    }

    public String getGroupLongitude() {
        return groupLongitude;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getImage() {
        return image;
    }

    public String getImagePrivacyFlag() {
        return imagePrivacyFlag;
    }

    public String getJid() {
        return jid;
    }

    public String getLastSeenPrivacyFlag() {
        return lastSeenPrivacyFlag;
    }

    public String getMobileNUmberPrivacyFlag() {
        return mobileNUmberPrivacyFlag;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSponsorGroup() {
        return sponsorGroup;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusPrivacyFlag() {
        return statusPrivacyFlag;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGroupCategory(String groupCategory) {
        this.groupCategory = groupCategory;
    }

    public void setGroupLatitude(String groupLatitude) {
        this.groupLatitude = groupLatitude;
    }

    public void setGroupLongitude(String groupLongitude) {
        this.groupLongitude = groupLongitude;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImagePrivacyFlag(String imagePrivacyFlag) {
        this.imagePrivacyFlag = imagePrivacyFlag;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setLastSeenPrivacyFlag(String lastSeenPrivacyFlag) {
        this.lastSeenPrivacyFlag = lastSeenPrivacyFlag;
    }

    public void setMobileNUmberPrivacyFlag(String mobileNUmberPrivacyFlag) {
        this.mobileNUmberPrivacyFlag = mobileNUmberPrivacyFlag;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSponsorGroup(String sponsorGroup) {
        this.sponsorGroup = sponsorGroup;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusPrivacyFlag(String statusPrivacyFlag) {
        this.statusPrivacyFlag = statusPrivacyFlag;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    /**
     * No file descriptors are written, only a string, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every non-transient field goes into the JSON through reflection, so a field added to the
     * class is parcelled with no change here. For example, a Profile with only jid and name set
     * becomes a JSON object with just those two keys.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(new Gson().toJson(this));
    }
}
