/*
 * Stands in for the CC live viewer SDK's replay listener (served by no registry): the recorded chat
 * and questions of a replay, delivered once after the replay starts, on the main thread.
 */
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;

import java.util.List;

public interface DWLiveReplayListener {
    void onChatMessage(List<ReplayChatMsg> chatMsgs);

    void onQuestionAnswer(List<ReplayQAMsg> qaMsgs);

    void onException(DWLiveException exception);
}
