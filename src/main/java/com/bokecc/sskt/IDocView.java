package com.bokecc.sskt;

import com.bokecc.sskt.doc.PageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A view that shows the teacher's document page and the drawing on it.
 */
public interface IDocView {
    /** Shows the given page as background. */
    void setDocBackground(PageInfo pageInfo);

    /** Draws one live drawing action (a line, undo or clear). */
    void drawContent(JSONObject data);

    /** Draws the drawing history of the room. */
    void drawContent(JSONArray data);
}
