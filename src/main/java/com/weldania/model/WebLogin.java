/*
 * Plain data holder for one web login session: a Long id, a token string, browser and OS details,
 * a last-active time kept as a string, and an active flag. It has no persistence logic of its own,
 * and values come in through the full constructor or the setters.
 */
package com.weldania.model;

public class WebLogin {

    private Long id;
    private String qrUniqueToken;
    private String BrowserName;
    private String OsVersion;
    private String lastActiveTime;
    /**
     * Nullable wrapper; a null value is reported as inactive by getIsActive.
     */
    private Boolean isActive;

    public WebLogin() {
    }

    public WebLogin(Long id, String qrUniqueToken, String BrowserName, String OsVersion, String lastActiveTime, Boolean isActive) {
        this.id = id;
        this.qrUniqueToken = qrUniqueToken;
        this.BrowserName = BrowserName;
        this.OsVersion = OsVersion;
        this.lastActiveTime = lastActiveTime;
        this.isActive = isActive;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQrUniqueToken() {
        return qrUniqueToken;
    }

    public void setQrUniqueToken(String qrUniqueToken) {
        this.qrUniqueToken = qrUniqueToken;
    }

    public String getBrowserName() {
        return BrowserName;
    }

    public void setBrowserName(String BrowserName) {
        this.BrowserName = BrowserName;
    }

    public String getOsVersion() {
        return OsVersion;
    }

    public void setOsVersion(String OsVersion) {
        this.OsVersion = OsVersion;
    }

    public String getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(String lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public Boolean getIsActive() {
        // Returns false when isActive is null, so callers never receive null here, while
        // setIsActive still accepts null.
        return this.isActive == null ? false : this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

}
