/*
 * Plain holder of one campus: its name, address and phone number, each a string with a getter and
 * setter and no checks.
 */
package com.talmedor.app.pxwx.bean;

/**
 * 校区 (name, address, phone).
 */
public class ContactSchoolModel {

    private String areaName;
    private String areaAddress;
    /**
     * Kept as text, so leading zeros and dashes of a number are kept.
     */
    private String areaPhone;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    public String getAreaPhone() {
        return areaPhone;
    }

    public void setAreaPhone(String areaPhone) {
        this.areaPhone = areaPhone;
    }

}
