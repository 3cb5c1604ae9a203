/*
 * Contract for a playback control overlay: showing it indefinitely or for a timeout, hiding,
 * enabling, and binding it to a MediaPlayerControl and an anchor view.
 */
package com.talmedor.app.pxwx.utils.video;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setAnchorView(View view);

    void showOnce(View view);
}
