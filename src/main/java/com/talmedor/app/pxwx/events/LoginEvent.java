/*
 * Immutable login event wrapping an integer type; EVENT_TYPE_LOGIN is the only type constant
 * declared.
 */
package com.talmedor.app.pxwx.events;

public class LoginEvent {

    public static final int EVENT_TYPE_LOGIN=1;


    private int eventType;
    public LoginEvent(int eventType){
        this.eventType=eventType;
    }
    public int getType(){
        return eventType;
    }

}
