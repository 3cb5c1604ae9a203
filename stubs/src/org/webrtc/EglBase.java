// Stand-in for the Google WebRTC Java API (org.webrtc); the served builds carry native code that does not
// load on the host. Nothing is rendered: no EGL, no frames.
package org.webrtc;

public class EglBase {
    /** The shared graphics context renderers and codecs are given. */
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }
}
