// Stand-in for the Google WebRTC Java API (org.webrtc); the served builds carry native code that does not
// load on the host. Nothing is rendered: no EGL, no frames.
package org.webrtc;

public class PeerConnection {
    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }
}
