/*
 * Bundles an image host with two DocInfo lists that the setters store and the getters return as
 * the same list objects, without copies. Each list is null until set, so readers must check for
 * null.
 */
package com.bokecc.sskt.doc;

import java.util.ArrayList;

/**
 * Documents of a room, converted and still converting.
 */
public class RoomDocs {
    private String imgHost;
    private ArrayList<DocInfo> doneDocs;
    private ArrayList<DocInfo> undoneDocs;

    public String getImgHost() {
        return imgHost;
    }

    public void setImgHost(String imgHost) {
        this.imgHost = imgHost;
    }

    public ArrayList<DocInfo> getDoneDocs() {
        return doneDocs;
    }

    public void setDoneDocs(ArrayList<DocInfo> doneDocs) {
        this.doneDocs = doneDocs;
    }

    public ArrayList<DocInfo> getUndoneDocs() {
        return undoneDocs;
    }

    public void setUndoneDocs(ArrayList<DocInfo> undoneDocs) {
        this.undoneDocs = undoneDocs;
    }

}
