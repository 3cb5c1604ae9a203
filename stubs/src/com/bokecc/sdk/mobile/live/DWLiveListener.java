/*
 * Stands in for the CC live viewer SDK's room listener (served by no registry): what the live room
 * reports to the watching screen. Callbacks arrive on the main thread.
 */
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.Question;

public interface DWLiveListener {
    /** The broadcast started playing or has not started yet. */
    void onLiveStatus(DWLive.PlayStatus status);

    /** A public chat message of the room, the viewer's own included. */
    void onPublicChatMessage(ChatMessage msg);

    /** A question asked in the room, the viewer's own included. */
    void onQuestion(Question question);

    /** The announcement was published (isRemove false) or removed. */
    void onAnnouncement(boolean isRemove, String announcement);

    /** Number of viewers in the room. */
    void onUserCountMessage(int count);

    void onException(DWLiveException e);
}
