/*
 * Describes a contact or group entry as plain string fields with getters and setters. It passes
 * through a Parcel by turning the whole object into one JSON string with Gson: writeToParcel
 * serializes this instance and CREATOR turns that same string back into a new Contact, so each
 * side must handle exactly one string. No field is validated or given a default, and a new Gson
 * instance is built for every write and every read.
 */
package com.weldania.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Parcelable contact or group entry. All twenty fields are carried inside one Gson string rather
 * than written one by one, so adding a field needs no change to the Parcel code.
 */
public class Contact implements Parcelable {

    /**
     * Gson names each JSON key after the Java field. Renaming any of these fields changes its key
     * in the parcelled string, and a string written under the old name will not restore the
     * renamed value.
     */
    private String jid;
    private String mobileNumber;
    private String mobileNumberPrivacyFlag;
    private String name;
    private String nickName;
    private String subscription;
    private String email;
    private String image;
    private String imagePrivacyFlag;
    private String status;
    private String statusPrivacyFlag;
    private String lastSeenPrivacyFlag;
    private String firstName;
    /**
     * Kept with its underscore. The getter and setter use the same name, and Gson writes the key
     * as created_at.
     */
    private String created_at;
    private String groupType;
    private String groupCategory;
    private String groupLongitude;
    private String groupLatitude;
    private String sponsorGroup;
    private String isActiveType;

    /**
     * Gson can create instances through this public no-argument constructor when rebuilding a
     * Contact, so every field starts null until the JSON sets it.
     */
    public Contact(){

    }

    /**
     * Creator for Contact. It pairs with writeToParcel, which stores the object as one Gson string.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            // Takes the single string written by writeToParcel. Any key missing from that JSON
            // leaves the matching field null in the rebuilt Contact.
            return new Gson().fromJson(in.readString(), Contact.class);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public String getCreated_at() {
        return created_at;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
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

    public String getIsActiveType() {
        return isActiveType;
    }

    public String getJid() {
        return jid;
    }

    public String getLastSeenPrivacyFlag() {
        return lastSeenPrivacyFlag;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getMobileNumberPrivacyFlag() {
        return mobileNumberPrivacyFlag;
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

    public void setFirstName(String firstName) {
        this.firstName = firstName;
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

    public void setIsActiveType(String isActiveType) {
        this.isActiveType = isActiveType;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setLastSeenPrivacyFlag(String lastSeenPrivacyFlag) {
        this.lastSeenPrivacyFlag = lastSeenPrivacyFlag;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setMobileNumberPrivacyFlag(String mobileNumberPrivacyFlag) {
        this.mobileNumberPrivacyFlag = mobileNumberPrivacyFlag;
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
     * Returns 0 because the parcel holds only a string and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gson reads the fields by reflection and, by default, omits those that are null. For example,
     * a Contact with only name set becomes a JSON object holding just the name key.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(new Gson().toJson(this));
    }
}
