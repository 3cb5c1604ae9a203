// Stand-in for the Intel CS for WebRTC Android client (com.intel.webrtc), which no registry serves.
// No media is captured, sent or received; calls answer through their callbacks so the app code runs.
// Like the real client it answers on its own thread. Publishing echoes the local stream back to the
// observers as a remote stream (the way the conference announces every published stream); streams
// published by other participants never arrive, since there is no media server.
package com.intel.webrtc.conference;

import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.ConnectionStats;
import com.intel.webrtc.base.LocalCameraStream;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.WoogeenException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs each call on one shared daemon thread and answers through the callback, or not at all when
 * the callback is null. State lives only in memory: the joined flag, the echoed streams by id, the
 * regions by stream id and the output urls. Before join succeeds, publish, subscribe, mix, the
 * region, output, play/pause and stats calls fail with "Wrong room state: not joined". Unlike the
 * real client, which sends these requests to the conference server, nothing here leaves the
 * process.
 */
public class ConferenceClient {

    public interface ConferenceClientObserver {
        void onUserJoined(User user);

        void onUserLeft(User user);

        void onMessageReceived(String sender, String message, boolean broadcast);

        void onServerDisconnected();

        void onStreamAdded(RemoteStream stream);

        void onStreamRemoved(RemoteStream stream);

        void onStreamError(com.intel.webrtc.base.Stream stream, WoogeenException e);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ConferenceClient");
            t.setDaemon(true);
            return t;
        }
    });

    private final ConferenceClientConfiguration configuration;
    private final List<ConferenceClientObserver> observers = new CopyOnWriteArrayList<>();
    private final Map<String, RemoteStream> published = new HashMap<>();
    private final Map<String, String> regions = new HashMap<>();
    private final List<String> outputs = new CopyOnWriteArrayList<>();
    private volatile boolean joined;

    public ConferenceClient(ConferenceClientConfiguration configuration) {
        this.configuration = configuration;
    }

    public void addObserver(ConferenceClientObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(ConferenceClientObserver observer) {
        observers.remove(observer);
    }

    private static <T> void succeed(final ActionCallback<T> callback, final T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private static <T> void fail(final ActionCallback<T> callback, String message) {
        if (callback != null) {
            callback.onFailure(new WoogeenException(message));
        }
    }

    private boolean checkJoined(ActionCallback<?> callback) {
        if (!joined) {
            fail(callback, "Wrong room state: not joined");
        }
        return joined;
    }

    /**
     * Any non-empty token is accepted, and the User takes the token itself as its id; the real
     * client instead connects to the conference server with the token and can fail there.
     */
    public void join(final String token, final ActionCallback<User> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    fail(callback, "invalid token");
                } else if (joined) {
                    fail(callback, "Wrong room state: already joined");
                } else {
                    joined = true;
                    succeed(callback, new User(token));
                }
            }
        });
    }

    public void leave(final ActionCallback<Void> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                joined = false;
                published.clear();
                outputs.clear();
                succeed(callback, null);
            }
        });
    }

    public void onRoomConnectFailed(final String message) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                joined = false;
                for (ConferenceClientObserver o : observers) {
                    o.onServerDisconnected();
                }
            }
        });
    }

    public void onRoomDisconnected() {
        onRoomConnectFailed("disconnected");
    }

    public void publish(final LocalCameraStream stream, PublishOptions options, final ActionCallback<Void> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (!checkJoined(callback)) {
                    return;
                }
                if (published.containsKey(stream.getId())) {
                    fail(callback, "stream already published");
                    return;
                }
                RemoteStream echo = new RemoteStream(stream.getId(), stream.getAttributes());
                published.put(stream.getId(), echo);
                succeed(callback, null);
                for (ConferenceClientObserver o : observers) {
                    o.onStreamAdded(echo);
                }
            }
        });
    }

    public void unpublish(final LocalCameraStream stream, final ActionCallback<Void> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                RemoteStream echo = published.remove(stream.getId());
                if (echo == null) {
                    fail(callback, "stream not published");
                    return;
                }
                succeed(callback, null);
                for (ConferenceClientObserver o : observers) {
                    o.onStreamRemoved(echo);
                }
            }
        });
    }

    public void subscribe(final RemoteStream stream, SubscribeOptions options, final ActionCallback<RemoteStream> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (checkJoined(callback)) {
                    succeed(callback, stream);
                }
            }
        });
    }

    public void unsubscribe(final RemoteStream stream, final ActionCallback<Void> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (checkJoined(callback)) {
                    succeed(callback, null);
                }
            }
        });
    }

    public void mix(final LocalCameraStream stream, List<String> mixStreams, final ActionCallback<Void> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (!checkJoined(callback)) {
                    return;
                }
                if (published.containsKey(stream.getId())) {
                    succeed(callback, null);
                } else {
                    fail(callback, "stream not published");
                }
            }
        });
    }

    /**
     * Runs the same checks as mix and changes nothing, unlike the real client, which takes the
     * stream out of the given mixes.
     */
    public void unmix(LocalCameraStream stream, List<String> mixStreams, ActionCallback<Void> callback) {
        mix(stream, mixStreams, callback);
    }

    public void setRegion(final RemoteStream stream, String mixStreamId, final String region, final ActionCallback<Void> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (checkJoined(callback)) {
                    regions.put(stream.getId(), region);
                    succeed(callback, null);
                }
            }
        });
    }

    public void getRegion(final RemoteStream stream, String mixStreamId, final ActionCallback<String> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (!checkJoined(callback)) {
                    return;
                }
                String region = regions.get(stream.getId());
                if (region == null) {
                    fail(callback, "stream has no region");
                } else {
                    succeed(callback, region);
                }
            }
        });
    }

    public void addExternalOutput(final String url, final ActionCallback<ExternalOutputAck> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (checkJoined(callback)) {
                    if (!outputs.contains(url)) {
                        outputs.add(url);
                    }
                    succeed(callback, new ExternalOutputAck(url));
                }
            }
        });
    }

    public void updateExternalOutput(final String url, final ActionCallback<ExternalOutputAck> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (!checkJoined(callback)) {
                    return;
                }
                if (outputs.contains(url)) {
                    succeed(callback, new ExternalOutputAck(url));
                } else {
                    fail(callback, "no such external output");
                }
            }
        });
    }

    public void removeExternalOutput(final String url, final ActionCallback<Void> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (!checkJoined(callback)) {
                    return;
                }
                if (outputs.remove(url)) {
                    succeed(callback, null);
                } else {
                    fail(callback, "no such external output");
                }
            }
        });
    }

    private void streamAction(final RemoteStream stream, final ActionCallback<Void> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (checkJoined(callback)) {
                    succeed(callback, null);
                }
            }
        });
    }

    public void pauseAudio(RemoteStream stream, ActionCallback<Void> callback) {
        streamAction(stream, callback);
    }

    public void playAudio(RemoteStream stream, ActionCallback<Void> callback) {
        streamAction(stream, callback);
    }

    public void pauseVideo(RemoteStream stream, ActionCallback<Void> callback) {
        streamAction(stream, callback);
    }

    public void playVideo(RemoteStream stream, ActionCallback<Void> callback) {
        streamAction(stream, callback);
    }

    public void getConnectionStats(RemoteStream stream, final ActionCallback<ConnectionStats> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (checkJoined(callback)) {
                    succeed(callback, new ConnectionStats(System.currentTimeMillis()));
                }
            }
        });
    }
}
