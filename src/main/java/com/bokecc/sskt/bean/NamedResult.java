package com.bokecc.sskt.bean;

import java.util.ArrayList;

/**
 * Whether a roll call may start, and the ids of the users it calls.
 */
public class NamedResult {
    private final boolean allow;
    private final ArrayList<String> namedids;

    public NamedResult(boolean allow, ArrayList<String> namedids) {
        this.allow = allow;
        this.namedids = namedids;
    }

    public boolean isAllow() {
        return allow;
    }

    public ArrayList<String> getNamedids() {
        return namedids;
    }
}
