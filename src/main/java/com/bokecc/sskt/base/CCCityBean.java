/*
 * Holds the dispatch answer as unparsed JSON text, null until setBaseJson is called.
 */
package com.bokecc.sskt.base;

/**
 * The raw answer of dispatch.
 */
public class CCCityBean {
    private String baseJson;

    public String getBaseJson() {
        return baseJson;
    }

    public void setBaseJson(String baseJson) {
        this.baseJson = baseJson;
    }

}
