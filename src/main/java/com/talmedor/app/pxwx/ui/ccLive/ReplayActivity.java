/*
 * Plays a recorded session. DWLiveReplay.start returns the player, ReplayPlayerManager drives it,
 * and the player's surface is swapped as the TextureView texture comes and goes. Chat and Q&A
 * arrive as whole lists through the replay listener and are stored. Depending on two
 * BaseApplicationLike flags, they are either shown at once or filtered in onPlayPosition to
 * entries whose time has passed. The doc, chat and Q&A pages are paired with their tabs through
 * InfoPages.bind.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener;
import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 直播回放页：播放区（ReplayPlayerManager 控制播放/暂停/拖动/倍速/全屏）+ 文档/聊天/问答三页。
 * 由课程列表回放登录成功后打开，带小节 id、回放 id、来源和时长（秒）。
 */
public class ReplayActivity extends AppCompatActivity implements DWLiveReplayListener, TextureView.SurfaceTextureListener {

    /**
     * Intent extra keys; the duration extra is read as a string holding seconds.
     */
    public static final String KEY_CLASSITEMID = "classItemId";
    public static final String KEY_RELATIONID = "relationId";
    public static final String KEY_FROM = "form";
    public static final String KEY_DURATION_TIME = "durationTime";

    RelativeLayout rlLiveTopLayout;
    TextureView mPlayerContainer;
    RelativeLayout playerControlLayout;
    RelativeLayout rlLiveInfosLayout;
    ProgressBar pcPortraitProgressBar;
    RadioGroup tagRadioGroup;
    RadioButton docTag;
    RadioButton chatTag;
    RadioButton qaTag;
    ViewPager infoLayoutContainer;

    private Unbinder unbinder;
    ReplayPlayerManager playerManager;
    private DWLiveReplay dwLiveReplay;
    DWReplayPlayer player;
    private String classItemId;
    private String relationId;
    private String from;
    private final List<View> infoPages = new ArrayList<>();
    private final List<RadioButton> infoTags = new ArrayList<>();
    private ChatTextAdapter chatAdapter;
    private ChatTextAdapter qaAdapter;
    private final List<ReplayChatMsg> chatMsgs = new ArrayList<>();
    private final List<ReplayQAMsg> qaMsgs = new ArrayList<>();
    /**
     * Last second rendered for chat and for Q&A; -1 means nothing has been rendered yet, so the
     * first position update, even at second 0, rebuilds.
     */
    private int shownChatSecond = -1;
    private int shownQaSecond = -1;
    private boolean isLandscape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_replay);
        unbinder = ButterKnife.bind(this);
        classItemId = getIntent().getStringExtra(KEY_CLASSITEMID);
        relationId = getIntent().getStringExtra(KEY_RELATIONID);
        from = getIntent().getStringExtra(KEY_FROM);
        // A missing or non-numeric duration falls back to 0, since Long.parseLong throws
        // NumberFormatException for both.
        long durationSeconds = 0;
        try {
            durationSeconds = Long.parseLong(getIntent().getStringExtra(KEY_DURATION_TIME));
        } catch (NumberFormatException e) {
            durationSeconds = 0;
        }
        dwLiveReplay = DWLiveReplay.getInstance();
        initInfoPages();
        dwLiveReplay.setReplayParams(this, this);
        // If the texture already exists, the player starts with a Surface for it; otherwise it
        // starts with null and onSurfaceTextureAvailable attaches one later.
        player = dwLiveReplay.start(mPlayerContainer.isAvailable() ? new Surface(mPlayerContainer.getSurfaceTexture()) : null);
        mPlayerContainer.setSurfaceTextureListener(this);
        // Converts seconds to milliseconds: 90 seconds becomes 90000.
        playerManager = new ReplayPlayerManager(this, playerControlLayout, player, durationSeconds * 1000);
        playerManager.play();
        pcPortraitProgressBar.setVisibility(View.GONE);
    }

    private void initInfoPages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View docPage = inflater.inflate(R.layout.layout_pc_live_doc, infoLayoutContainer, false);
        View chatPage = inflater.inflate(R.layout.layout_replay_list_page, infoLayoutContainer, false);
        View qaPage = inflater.inflate(R.layout.layout_replay_list_page, infoLayoutContainer, false);
        // The doc view is found by id in the inflated doc layout and handed to the SDK, which
        // happens before setReplayParams and start in onCreate.
        dwLiveReplay.setDocView((DocView) docPage.findViewById(R.id.live_doc));
        chatAdapter = listPage(chatPage);
        qaAdapter = listPage(qaPage);
        infoPages.add(docPage);
        infoTags.add(docTag);
        infoPages.add(chatPage);
        infoTags.add(chatTag);
        infoPages.add(qaPage);
        infoTags.add(qaTag);
        InfoPages.bind(infoLayoutContainer, tagRadioGroup, infoPages, infoTags);
        docTag.setChecked(true);
    }

    /**
     * Chat and Q&A share one layout, so each page gets its own adapter on its own rv_replay_list.
     */
    private ChatTextAdapter listPage(View page) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_replay_list);
        ChatTextAdapter adapter = new ChatTextAdapter(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        return adapter;
    }

    /** 点击播放区：显示/隐藏播放控制条 */
    void onPlayOnClick(View v) {
        playerManager.toggleControls();
    }

    void setLandscape(boolean landscape) {
        isLandscape = landscape;
        InfoPages.setLandscape(this, rlLiveInfosLayout, rlLiveTopLayout, landscape);
    }

    boolean isLandscape() {
        return isLandscape;
    }

    @Override
    public void onBackPressed() {
        if (isLandscape) {
            setLandscape(false);
            return;
        }
        super.onBackPressed();
    }

    /** 播放进度变化：聊天、问答跟随播放时间显示 */
    void onPlayPosition(long positionMs, long durationMs) {
        // Truncates to whole seconds: 12999 ms gives second 12.
        int second = (int) (positionMs / 1000);
        if (BaseApplicationLike.REPLAY_CHAT_FOLLOW_TIME) {
            // Rebuilds only when the second changes, so several position updates within one second
            // render once.
            if (second != shownChatSecond) {
                shownChatSecond = second;
                List<String> rows = new ArrayList<>();
                for (ReplayChatMsg msg : chatMsgs) {
                    // Shows messages at or before the current second: at second 12, a message at
                    // time 12 is shown and one at time 13 is not.
                    if (msg.getTime() <= second) {
                        rows.add(msg.getUserName() + "：" + msg.getContent());
                    }
                }
                chatAdapter.setDataList(rows);
            }
        }
        if (BaseApplicationLike.REPLAY_QA_FOLLOW_TIME) {
            if (second != shownQaSecond) {
                shownQaSecond = second;
                qaAdapter.setDataList(qaRows(second));
            }
        }
    }

    private List<String> qaRows(int second) {
        List<String> rows = new ArrayList<>();
        for (ReplayQAMsg msg : qaMsgs) {
            // A negative second turns the time filter off; onQuestionAnswer passes -1 to show
            // every entry.
            if (second < 0 || msg.getTime() <= second) {
                rows.add(msg.getQuestionUserName() + "：" + msg.getContent());
            }
        }
        return rows;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Each new texture gets a fresh Surface; when it is destroyed the player's surface is set
        // to null and true lets the texture be released.
        player.setSurface(new Surface(texture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        player.setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    // ---------------- DWLiveReplayListener ----------------

    @Override
    public void onChatMessage(List<ReplayChatMsg> msgs) {
        // Replaces the stored messages and resets shownChatSecond, so the next position update
        // rebuilds from the new data; without follow-time, every message is shown right away.
        chatMsgs.clear();
        chatMsgs.addAll(msgs);
        shownChatSecond = -1;
        if (!BaseApplicationLike.REPLAY_CHAT_FOLLOW_TIME) {
            List<String> rows = new ArrayList<>();
            for (ReplayChatMsg msg : chatMsgs) {
                rows.add(msg.getUserName() + "：" + msg.getContent());
            }
            chatAdapter.setDataList(rows);
        }
    }

    @Override
    public void onQuestionAnswer(List<ReplayQAMsg> msgs) {
        // Same replace-and-reset as chat, so a new list is never filtered against a stale second.
        qaMsgs.clear();
        qaMsgs.addAll(msgs);
        shownQaSecond = -1;
        if (!BaseApplicationLike.REPLAY_QA_FOLLOW_TIME) {
            // 随到随问：全部问答一次显示
            qaAdapter.setDataList(qaRows(-1));
        }
    }

    @Override
    public void onException(DWLiveException exception) {
        UiUtils.makeText(exception.getLocalizedMessage());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback through the manager.
        playerManager.pause();
    }

    @Override
    protected void onDestroy() {
        // The player manager is released before the SDK is destroyed, and the view bindings go
        // last.
        playerManager.release();
        dwLiveReplay.onDestroy();
        unbinder.unbind();
        super.onDestroy();
    }
}
