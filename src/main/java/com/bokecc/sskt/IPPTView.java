package com.bokecc.sskt;

import org.json.JSONObject;

/**
 * A view that plays animated (PPT) documents step by step.
 */
public interface IPPTView {
    /** Goes to an animation step: {docid, step, page}. */
    void setPPTDocBackground(JSONObject data);

    /** Restores the last animation step of the history: {docid, step, page}. */
    void setPPTHistory(JSONObject data);

    /** The history has no animation step for the page shown. */
    void setNOPPTDocBackground();
}
