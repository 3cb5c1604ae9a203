/*
 * Holds the dispatch answer in fields that start null until a parser sets them; the getters return
 * the stored references, so changes to the list returned by getLiveListSet show in this object.
 */
package com.bokecc.sskt.bean;

import java.util.ArrayList;

/**
 * Answer of dispatch: the area assigned to this user and all areas on offer.
 */
public class CCCityListSet {
    private String areacode;
    private String loc;
    /**
     * Status text of the answer, stored as given and not checked here.
     */
    private String result;
    private String baseJson;
    /**
     * Null until setLiveListSet; the list is stored, not copied.
     */
    private ArrayList<CCCityInteractBean> liveListSet;

    public String getareacode() {
        return areacode;
    }

    public void setareacode(String areacode) {
        this.areacode = areacode;
    }

    public String getloc() {
        return loc;
    }

    public void setloc(String loc) {
        this.loc = loc;
    }

    public String getresult() {
        return result;
    }

    public void setresult(String result) {
        this.result = result;
    }

    public String getBaseJson() {
        return baseJson;
    }

    public void setBaseJson(String baseJson) {
        this.baseJson = baseJson;
    }

    public ArrayList<CCCityInteractBean> getLiveListSet() {
        return liveListSet;
    }

    public void setLiveListSet(ArrayList<CCCityInteractBean> liveListSet) {
        this.liveListSet = liveListSet;
    }

}
