package com.talmedor.app.pxwx;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 音乐播放接口: the calls MusicActivity makes on MusicPlayerService. The service runs in the app's
 * own process, so the binder it returns is the Stub itself and asInterface hands that back.
 */
public interface IMusicInterface extends IInterface {

    /** Plays the file at a URL. */
    void openFile(String url) throws RemoteException;

    /** Plays a local file. */
    void openPath(String path) throws RemoteException;

    void start() throws RemoteException;

    void pause() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    /** Position in milliseconds. */
    void seekTo(int ms) throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    int getDuration() throws RemoteException;

    abstract class Stub extends Binder implements IMusicInterface {
        private static final String DESCRIPTOR = "com.talmedor.app.pxwx.IMusicInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface of a binder of this process; null for null or for a binder of another
         * process, which this in-process service never hands out.
         */
        public static IMusicInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMusicInterface) {
                return (IMusicInterface) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
