/*
 * A broadcast receiver that keeps a list of Observer callbacks and, on each broadcast it gets,
 * asks ConnectivityManager for the active network. It calls update() on every observer when there
 * is no active network or it is not connected. It never registers itself with the system, so
 * whoever creates it must do that for onReceive to run.
 */
package com.bokecc.sskt.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hears network changes and tells its observers when the device has lost its connection.
 */
public class NetStatusReceive extends BroadcastReceiver {
    /**
     * A copy-on-write list lets an observer unregister itself from inside update() without
     * breaking the loop in onReceive.
     */
    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    public void registerNetStatusReceiver(Observer observer) {
        // Null and already-registered observers are ignored, so each is told at most once per
        // loss.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterNetStatusReceiver(Observer observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A regained connection calls nobody.
        if (info == null || !info.isConnected()) {
            for (Observer observer : observers) {
                observer.update();
            }
        }
    }
}
