/*
 * Stands in for RongCloud's IM client (io.rong.imlib.RongIMClient), an IM service no registry
 * serves. It keeps the connection state and answers connect through its callback on the main thread.
 * A token the token server issued names its user ("rc-<userId>-<key>", as the token path of the local
 * server issues it); any other token is rejected as incorrect.
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.MessageContent;

import java.util.LinkedHashMap;
import java.util.Map;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    private Context context;
    private String currentUserId;
    private final Map<String, Class<? extends MessageContent>> messageTypes = new LinkedHashMap<>();

    public enum ErrorCode {
        RC_CONN_ID_REJECT, RC_CONN_USER_BLOCKED, RC_CONN_NOT_AUTHRORIZED, IPC_DISCONNECT
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    /** Message types are known by their tag; a type needs a constructor from the encoded bytes. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no MessageTag");
        }
        try {
            type.getConstructor(byte[].class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " has no (byte[]) constructor", e);
        }
        INSTANCE.messageTypes.put(tag.value(), type);
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final String userId = userOf(token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (INSTANCE.context == null) {
                    if (callback != null) callback.onError(ErrorCode.IPC_DISCONNECT);
                } else if (userId == null) {
                    if (callback != null) callback.onTokenIncorrect();
                } else {
                    INSTANCE.currentUserId = userId;
                    if (callback != null) callback.onSuccess(userId);
                }
            }
        });
        return INSTANCE;
    }

    private static String userOf(String token) {
        if (token == null) return null;
        String[] parts = token.split("-", 3);
        if (parts.length != 3 || !"rc".equals(parts[0]) || parts[1].isEmpty() || parts[2].isEmpty()) return null;
        return parts[1];
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void disconnect() {
        currentUserId = null;
    }

    public void logout() {
        currentUserId = null;
    }
}
