// Stand-in for the Google WebRTC Java API (org.webrtc); the served builds carry native code that does not
// load on the host. Nothing is rendered: no EGL, no frames.
package org.webrtc;

public class RendererCommon {
    /** Events of a renderer (first frame, frame size); none occur without media. */
    public interface RendererEvents {
    }
}
