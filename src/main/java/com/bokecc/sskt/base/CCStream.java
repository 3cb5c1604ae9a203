/*
 * Wraps a native WebRTC stream together with the owner's id, media flags and the renderers it is
 * shown in. Identity, the type code and equality all derive from the wrapped stream, so they
 * change if setNativeStream replaces it. The enable and disable methods only flip flags on this
 * object, and attach and detach only maintain the renderer list.
 */
package com.bokecc.sskt.base;

import android.hardware.Camera;

import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.intel.webrtc.base.LocalCameraStream;
import com.intel.webrtc.base.RemoteScreenStream;
import com.intel.webrtc.base.Stream;

import java.util.ArrayList;
import java.util.List;

/**
 * A media stream of the room: the local camera stream or a stream of another user. Two CCStreams
 * are the same stream when their stream ids are equal.
 */
public class CCStream {
    private Stream nativeStream;
    private String userid;
    private boolean hasVideo;
    private boolean hasAudio;
    /**
     * The enabled flags start true, while hasVideo and hasAudio start false until they are set.
     */
    private boolean videoEnabled = true;
    private boolean audioEnabled = true;
    private boolean attributes;
    private boolean local;
    private Camera.Parameters cameraParameters;
    /**
     * Kept across setNativeStream calls; attach keeps it free of duplicates.
     */
    private final List<CCSurfaceRenderer> renderers = new ArrayList<>();

    public Stream getNativeStream() {
        return nativeStream;
    }

    public void setNativeStream(Stream nativeStream) {
        this.nativeStream = nativeStream;
    }

    public String getStreamId() {
        // Null while no native stream is set; equals and hashCode rely on this.
        return nativeStream == null ? null : nativeStream.getId();
    }

    /**
     * 0 the local camera stream, 1 a camera stream of another user, 3 a shared screen.
     */
    public int getStreamType() {
        // Checked in order: local camera first, then remote screen, otherwise 1. A null native
        // stream therefore also reads as 1, and 2 is never returned.
        if (nativeStream instanceof LocalCameraStream) {
            return 0;
        }
        if (nativeStream instanceof RemoteScreenStream) {
            return 3;
        }
        return 1;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    /** Whether the publisher marked the stream as improved ("improve" attribute). */
    public boolean isAttributes() {
        return attributes;
    }

    public void setAttributes(boolean attributes) {
        this.attributes = attributes;
    }

    /** Whether this remote stream is the echo of this client's own published stream. */
    public boolean isRemoteIsLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void enableVideo() {
        videoEnabled = true;
    }

    public void disableVideo() {
        videoEnabled = false;
    }

    public void enableAudio() {
        audioEnabled = true;
    }

    public void disableAudio() {
        audioEnabled = false;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public Camera.Parameters getCameraParameters() {
        return cameraParameters;
    }

    public void setCameraParameters(Camera.Parameters cameraParameters) {
        this.cameraParameters = cameraParameters;
    }

    /** Shows the stream in the renderer. */
    public void attach(CCSurfaceRenderer renderer) throws StreamException {
        // Both checks run before the list changes, so a failed attach leaves it untouched.
        if (nativeStream == null) {
            throw new StreamException("stream == null");
        }
        if (renderer == null) {
            throw new StreamException("renderer == null");
        }
        // Attaching the same renderer twice keeps a single entry, so one detach removes it.
        if (!renderers.contains(renderer)) {
            renderers.add(renderer);
        }
    }

    /** Stops showing the stream in the renderer. */
    public void detach(CCSurfaceRenderer renderer) throws StreamException {
        // Unlike attach, a null renderer is not rejected; removing it simply finds nothing.
        if (nativeStream == null) {
            throw new StreamException("stream == null");
        }
        renderers.remove(renderer);
    }

    public boolean isAttached(CCSurfaceRenderer renderer) {
        return renderers.contains(renderer);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CCStream)) {
            return false;
        }
        String id = getStreamId();
        // Two wrappers without a stream id are unequal unless they are the same object. Both then
        // hash to 0, which is allowed for unequal objects.
        return id != null && id.equals(((CCStream) o).getStreamId());
    }

    @Override
    public int hashCode() {
        String id = getStreamId();
        // Uses the same id as equals, so equal streams hash alike, for example in sets of streams.
        return id == null ? 0 : id.hashCode();
    }
}
