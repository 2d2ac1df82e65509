/*
 * Plain data holder for one country row (id, code, name and dial code), with getters, setters and
 * a full constructor for building instances from stored values.
 */
package com.weldania.model;

/**
 * Entity mapped to table "COUNTRY".
 */
public class Country {

    private Long id;
    private String countryCode;
    private String countryName;
    /**
     * Held as a string, so formatting such as a leading plus sign or leading zeros stays exactly
     * as given.
     */
    private String dialCode;

    public Country() {
    }

    /**
     * Argument order matches the field order; no argument is checked, so nulls are stored as
     * given.
     */
    public Country(Long id, String countryCode, String countryName, String dialCode) {
        this.id = id;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.dialCode = dialCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getDialCode() {
        return dialCode;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

}
