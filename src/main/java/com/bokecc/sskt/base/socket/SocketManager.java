package com.bokecc.sskt.base.socket;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * The socket.io connection to the room's chat server. Subclasses bind the room events in
 * bindInteractEvent and hear of connection changes through the on... hooks; a dropped
 * connection is reported to the OnDisconnectListener.
 */
public abstract class SocketManager {

    public interface OnDisconnectListener {
        void onDisconnect();
    }

    protected Socket mSocket;
    protected int mRole;
    private OnDisconnectListener disconnectListener;

    /** Registers the handlers of the room events on mSocket. */
    protected abstract void bindInteractEvent();

    public void setOnDisconnectListener(OnDisconnectListener listener) {
        this.disconnectListener = listener;
    }

    /**
     * Connects to the room's namespace; the url carries the session in its query. A socket of an
     * earlier room is closed first.
     */
    protected void init(String url, int role) {
        release();
        mRole = role;
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnection = true;
        try {
            mSocket = IO.socket(url, options);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("bad chat url: " + url, e);
        }
        bindInteractEvent();
        mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onConnect();
            }
        });
        mSocket.on(Socket.EVENT_RECONNECTING, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnecting();
            }
        });
        mSocket.on(Socket.EVENT_RECONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnect();
            }
        });
        mSocket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (disconnectListener != null) {
                    disconnectListener.onDisconnect();
                }
            }
        });
        mSocket.connect();
    }

    /** Closes the connection without reporting it as a drop. Safe before any init. */
    protected void release() {
        if (mSocket != null) {
            Socket socket = mSocket;
            mSocket = null;
            socket.off();
            socket.disconnect();
        }
    }

    /** Whether the socket is connected now. */
    public boolean isConnected() {
        return mSocket != null && mSocket.connected();
    }

    /** Sends an event with its data (JSON as text); dropped when no room is joined. */
    protected void emit(String event, String data) {
        if (mSocket != null) {
            mSocket.emit(event, data);
        }
    }

    protected void emit(String event) {
        if (mSocket != null) {
            mSocket.emit(event);
        }
    }

    protected void onConnect() {
    }

    protected void onReconnecting() {
    }

    protected void onReconnect() {
    }
}
