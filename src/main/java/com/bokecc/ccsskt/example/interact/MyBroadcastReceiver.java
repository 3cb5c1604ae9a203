/*
 * A single receiver exists per process. initial stores the AudioManager it is given. On the first
 * call that finds the SDK initialised, it also registers itself on the SDK's context for
 * wired-headset plug and Bluetooth connection-state broadcasts. onReceive then switches
 * speakerphone and Bluetooth SCO on whichever AudioManager was stored last, so a later call to
 * initial replaces the manager without registering again.
 */
package com.bokecc.ccsskt.example.interact;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.bokecc.sskt.CCInteractSDK;

/**
 * Routes the class audio: to a plugged-in wired or Bluetooth headset when there is one, otherwise
 * to the loudspeaker. A single instance, registered when it is given the AudioManager.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static final MyBroadcastReceiver sInstance = new MyBroadcastReceiver();

    private AudioManager audioManager;
    /**
     * Set to the SDK context on registration and never cleared; it is the guard that stops initial
     * from registering the receiver twice.
     */
    private Context registeredContext;

    public static MyBroadcastReceiver getInstance() {
        return sInstance;
    }

    /**
     * Keeps the AudioManager and starts hearing headset changes (needs CCInteractSDK.init first).
     */
    public void initial(AudioManager audioManager) {
        this.audioManager = audioManager;
        CCInteractSDK sdk = CCInteractSDK.getInstance();
        // If the SDK is still null, nothing is registered and a later call to initial can try
        // again.
        if (registeredContext == null && sdk != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            registeredContext = sdk.getContext();
            registeredContext.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before initial has stored a manager are ignored.
        if (audioManager == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // A missing "state" extra reads as 0, which counts as unplugged and turns the
            // loudspeaker on.
            boolean plugged = intent.getIntExtra("state", 0) == 1;
            audioManager.setSpeakerphoneOn(!plugged);
        } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // Intermediate states such as connecting or disconnecting match neither branch and
            // change nothing.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothProfile.STATE_DISCONNECTED);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
                // Falls back to a wired headset that is still plugged in, otherwise to the
                // loudspeaker.
                audioManager.setSpeakerphoneOn(!audioManager.isWiredHeadsetOn());
            }
        }
    }
}
