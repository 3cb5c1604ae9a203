package com.bokecc.sskt.bean;

/**
 * One area (line) of the media server: area code and location.
 */
public class CCCityInteractBean {
    private String dataareacode;
    private String dataloc;

    public String getdataareacode() {
        return dataareacode;
    }

    public void setdataareacode(String dataareacode) {
        this.dataareacode = dataareacode;
    }

    public String getdataloc() {
        return dataloc;
    }

    public void setdataloc(String dataloc) {
        this.dataloc = dataloc;
    }

}
