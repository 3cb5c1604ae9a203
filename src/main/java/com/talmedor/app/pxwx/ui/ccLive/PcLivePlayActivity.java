/*
 * Hosts a live classroom stream. The DWLive singleton plays into a TextureView surface and reports
 * status, chat, questions, announcements and viewer counts through the listener methods here,
 * which pass them on to two overlay managers and four info-page controllers. The portrait and
 * landscape overlays call back into package-private methods such as toggleAudioVideo, toggleRtc
 * and changeLine. Each toggle writes the resulting state to both managers, so either orientation
 * shows the same state. Playback starts only once the texture exists, and the Surface field is
 * shared with mode and line switching.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.app.AlertDialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.ui.ccLive.view.BarrageLayout;
import com.talmedor.app.pxwx.utils.UiUtils;

import org.webrtc.SurfaceViewRenderer;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 桌面直播观看页：上方播放区（竖屏/横屏浮层、弹幕），下方文档/聊天/问答/简介四页。
 * 登录信息在 DWLive 单例里，由课程列表登录成功后打开，不带参数。
 */
public class PcLivePlayActivity extends AppCompatActivity implements DWLiveListener, TextureView.SurfaceTextureListener {

    /**
     * Shared by bindEmojiGrid: the grid adapter shows these strings in array order, and a click
     * inserts EMOJI[position], so screen order and click index come from the same array.
     */
    private static final String[] EMOJI = {"😀", "😂", "😊", "😍", "😎", "😢", "😡", "👍", "👏", "🙏", "💪", "🌹", "❤", "🎉", "❓", "👌"};

    LinearLayout pc_live_main;
    TextureView mPlayerContainer;
    BarrageLayout blPcBarrage;
    RelativeLayout rlLiveTopLayout;
    RelativeLayout rlLandscapeLayout;
    RelativeLayout rlPortraitLayout;
    RelativeLayout rlSoundLayout;
    RelativeLayout rlLiveInfosLayout;
    TextView livingSign;
    SurfaceViewRenderer localRender;
    SurfaceViewRenderer remoteRender;
    TextView tvPcPortraitStatusTips;
    ProgressBar pcPortraitProgressBar;
    RadioGroup tagRadioGroup;
    RadioButton docTag;
    RadioButton chatTag;
    RadioButton qaTag;
    RadioButton introTag;
    ViewPager infoLayoutContainer;

    private Unbinder unbinder;
    /**
     * Filled by the inner page controllers from their constructors; onDestroy unbinds each entry.
     */
    private final List<Unbinder> pageUnbinders = new ArrayList<>();
    PcLivePortraitViewManager portraitViewManager;
    PcLiveLandscapeViewManager landscapeViewManager;
    DocLayoutController docLayoutController;
    ChatLayoutController chatLayoutController;
    QaLayoutController qaLayoutController;
    IntroLayoutController introLayoutController;
    private final List<View> infoPages = new ArrayList<>();
    private final List<RadioButton> infoTags = new ArrayList<>();
    private DWLive dwLive;
    private Surface surface;
    private boolean isLandscape;
    /**
     * Starts true to match showLandscape, which resets it to true and shows both overlays;
     * onPlayOnClick flips it.
     */
    private boolean overlayShown = true;
    /**
     * Latest announcement text, or null after a removal; showAnnouncement shows a placeholder
     * string when it is null or empty.
     */
    private String announcement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pc_live_play);
        // View fields must be bound first, because the managers, controllers and later steps all
        // read them.
        unbinder = ButterKnife.bind(this);
        dwLive = DWLive.getInstance();
        portraitViewManager = new PcLivePortraitViewManager(this, rlPortraitLayout);
        landscapeViewManager = new PcLiveLandscapeViewManager(this, rlLandscapeLayout);
        initInfoPages();
        // Room info may be null, in which case both overlays get an empty title.
        RoomInfo roomInfo = dwLive.getRoomInfo();
        String title = roomInfo == null ? "" : roomInfo.getName();
        portraitViewManager.setTitle(title);
        landscapeViewManager.setTitle(title);
        blPcBarrage.start();
        // Playback is not started here; onSurfaceTextureAvailable calls dwLive.start once the
        // texture exists.
        mPlayerContainer.setSurfaceTextureListener(this);
        dwLive.setDWLivePlayParams(this, this);
        // Needs initInfoPages to have run already, since mDocView is bound inside
        // DocLayoutController.
        dwLive.setDocView(docLayoutController.mDocView);
        tvPcPortraitStatusTips.setText(R.string.cc_live_preparing);
        livingSign.setVisibility(View.GONE);
        // Sets the starting portrait layout and forces both overlays visible with overlayShown
        // true.
        showLandscape(false);
    }

    /**
     * Inflates the four pages with the ViewPager as layout parent but unattached, builds one
     * controller per page, and pairs each page with its tab in the same index order before both
     * lists go to InfoPages.bind.
     */
    private void initInfoPages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View docPage = inflater.inflate(R.layout.layout_pc_live_doc, infoLayoutContainer, false);
        View chatPage = inflater.inflate(R.layout.layout_pc_live_chat, infoLayoutContainer, false);
        View qaPage = inflater.inflate(R.layout.layout_pc_live_qa, infoLayoutContainer, false);
        View introPage = inflater.inflate(R.layout.layout_pc_live_intro, infoLayoutContainer, false);
        docLayoutController = new DocLayoutController(docPage);
        chatLayoutController = new ChatLayoutController(this, chatPage);
        qaLayoutController = new QaLayoutController(this, qaPage);
        introLayoutController = new IntroLayoutController(this, introPage);
        addInfoPage(docPage, docTag);
        addInfoPage(chatPage, chatTag);
        addInfoPage(qaPage, qaTag);
        addInfoPage(introPage, introTag);
        InfoPages.bind(infoLayoutContainer, tagRadioGroup, infoPages, infoTags);
        // 默认显示聊天
        chatTag.setChecked(true);
    }

    /**
     * Keeps infoPages and infoTags index-aligned, so page i belongs to tag i.
     */
    private void addInfoPage(View page, RadioButton tag) {
        infoPages.add(page);
        infoTags.add(tag);
    }

    /** 点击播放区：显示/隐藏当前方向的浮层 */
    void onPlayOnClick(View v) {
        // Only the overlay for the current orientation is updated; the other keeps its visibility
        // until showLandscape resets both.
        overlayShown = !overlayShown;
        if (isLandscape) {
            landscapeViewManager.show(overlayShown);
        } else {
            portraitViewManager.show(overlayShown);
        }
    }

    /**
     * Switching in either direction resets overlayShown to true and shows both overlays, so a
     * hidden overlay never carries over to the other orientation.
     */
    void showLandscape(boolean landscape) {
        isLandscape = landscape;
        InfoPages.setLandscape(this, rlLiveInfosLayout, rlLiveTopLayout, landscape);
        rlPortraitLayout.setVisibility(landscape ? View.GONE : View.VISIBLE);
        rlLandscapeLayout.setVisibility(landscape ? View.VISIBLE : View.GONE);
        overlayShown = true;
        portraitViewManager.show(true);
        landscapeViewManager.show(true);
    }

    boolean isLandscape() {
        return isLandscape;
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of closing the screen.
        if (isLandscape) {
            showLandscape(false);
            return;
        }
        super.onBackPressed();
    }

    void exit() {
        finish();
    }

    void showAnnouncement() {
        // Opening the dialog clears the new-announcement marker on both overlays before the text
        // is shown.
        portraitViewManager.setAnnounceNew(false);
        landscapeViewManager.setAnnounceNew(false);
        new AlertDialog.Builder(this)
                .setTitle(R.string.cc_live_announce)
                .setMessage(TextUtils.isEmpty(announcement) ? getString(R.string.cc_live_no_announce) : announcement)
                .setPositiveButton(R.string.cc_ok, null)
                .show();
    }

    String getAnnouncement() {
        return announcement;
    }

    /** 音频/视频模式切换 */
    void toggleAudioVideo() {
        // Chooses the opposite of the SDK's current mode: VIDEO becomes SOUND, and any other mode
        // becomes VIDEO.
        DWLive.PlayMode mode = dwLive.getPlayMode() == DWLive.PlayMode.VIDEO ? DWLive.PlayMode.SOUND : DWLive.PlayMode.VIDEO;
        // Passes the shared surface field, which is null before the texture is available and after
        // it is destroyed.
        dwLive.changePlayMode(surface, mode);
        boolean sound = mode == DWLive.PlayMode.SOUND;
        rlSoundLayout.setVisibility(sound ? View.VISIBLE : View.GONE);
        portraitViewManager.setSoundMode(sound);
        landscapeViewManager.setSoundMode(sound);
    }

    void toggleBarrage() {
        if (blPcBarrage.isStarted()) {
            blPcBarrage.stop();
        } else {
            blPcBarrage.start();
        }
        // State is read back from blPcBarrage after the toggle, so both overlays show the
        // barrage's actual state.
        portraitViewManager.setBarrageOn(blPcBarrage.isStarted());
        landscapeViewManager.setBarrageOn(blPcBarrage.isStarted());
    }

    /** 申请/取消连麦；RTC_AUDIO 为 true 时只连音频 */
    void toggleRtc() {
        // The request state comes from the SDK; after either branch it is read again and pushed to
        // both overlays.
        if (dwLive.isRtcRequested()) {
            dwLive.disConnectApplySpeak();
            localRender.setVisibility(View.GONE);
            remoteRender.setVisibility(View.GONE);
            UiUtils.makeText(getString(R.string.cc_live_rtc_canceled));
        } else {
            // BaseApplicationLike.RTC_AUDIO chooses between an audio-only and a video request and
            // picks the matching toast.
            dwLive.startRtcConnect(BaseApplicationLike.RTC_AUDIO);
            UiUtils.makeText(getString(BaseApplicationLike.RTC_AUDIO ? R.string.cc_live_rtc_audio_applied : R.string.cc_live_rtc_video_applied));
        }
        portraitViewManager.setRtcRequested(dwLive.isRtcRequested());
        landscapeViewManager.setRtcRequested(dwLive.isRtcRequested());
    }

    /** 切换线路 */
    void changeLine() {
        List<String> lines = dwLive.getPlayLines();
        // With fewer than two lines there is nothing to switch to, so only a toast is shown.
        if (lines.size() < 2) {
            UiUtils.makeText(getString(R.string.cc_live_one_line));
            return;
        }
        // Moves to the next line index and wraps around: with 3 lines and current source 2, next
        // is (2 + 1) % 3 = 0.
        int next = (dwLive.getPlaySource() + 1) % lines.size();
        dwLive.changePlaySource(surface, next);
        UiUtils.makeText(getString(R.string.cc_live_line_changed, lines.get(next)));
    }

    void sendChat(String msg) {
        dwLive.sendPublicChatMsg(msg);
    }

    void hideKeyboard(View v) {
        // Used after sending chat and questions; the window token comes from the given view, and a
        // null service is skipped.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /** Fills the emoji grid; a tapped emoji goes into the input at its cursor. */
    static void bindEmojiGrid(GridView grid, final EditText input) {
        grid.setAdapter(new ArrayAdapter<>(grid.getContext(), R.layout.item_cc_emoji, EMOJI));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inserts at the selection start rather than appending, so text after the cursor
                // stays after the emoji.
                input.getText().insert(input.getSelectionStart(), EMOJI[position]);
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Keeps the Surface in a field so toggleAudioVideo and changeLine can pass the same one,
        // then starts playback.
        surface = new Surface(texture);
        dwLive.start(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Stops playback and clears the field; returning true tells the TextureView that the
        // texture may be released.
        dwLive.stop();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    // ---------------- DWLiveListener ----------------

    @Override
    public void onLiveStatus(DWLive.PlayStatus status) {
        // Any status other than PLAYING is shown as not started; the progress bar is hidden in
        // both cases.
        if (status == DWLive.PlayStatus.PLAYING) {
            pcPortraitProgressBar.setVisibility(View.GONE);
            tvPcPortraitStatusTips.setVisibility(View.GONE);
            livingSign.setVisibility(View.VISIBLE);
        } else {
            pcPortraitProgressBar.setVisibility(View.GONE);
            tvPcPortraitStatusTips.setVisibility(View.VISIBLE);
            tvPcPortraitStatusTips.setText(R.string.cc_live_not_started);
            livingSign.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPublicChatMessage(ChatMessage msg) {
        // Each public message goes both into the chat list and, as plain text, into the barrage
        // layer.
        chatLayoutController.addChat(msg);
        blPcBarrage.addBarrage(msg.getMessage());
    }

    @Override
    public void onQuestion(Question question) {
        qaLayoutController.addQuestion(question);
    }

    @Override
    public void onAnnouncement(boolean isRemove, String announcement) {
        // A removal clears the stored text and the marker; otherwise the text is kept and both
        // overlays show the marker until showAnnouncement runs.
        this.announcement = isRemove ? null : announcement;
        portraitViewManager.setAnnounceNew(!isRemove);
        landscapeViewManager.setAnnounceNew(!isRemove);
    }

    @Override
    public void onUserCountMessage(int count) {
        portraitViewManager.setUserCount(count);
        landscapeViewManager.setUserCount(count);
    }

    @Override
    public void onException(DWLiveException e) {
        UiUtils.makeText(e.getLocalizedMessage());
    }

    @Override
    protected void onDestroy() {
        // Tear-down order: the SDK first, then the barrage and renderers, then every page unbinder
        // and the two overlay managers, and last the activity's own bindings.
        dwLive.onDestroy();
        blPcBarrage.stop();
        localRender.release();
        remoteRender.release();
        for (Unbinder u : pageUnbinders) {
            u.unbind();
        }
        portraitViewManager.unbind();
        landscapeViewManager.unbind();
        unbinder.unbind();
        super.onDestroy();
    }

    // ---------------- 四个信息页 ----------------

    /** 文档页 */
    class DocLayoutController {
        DocView mDocView;

        DocLayoutController(View root) {
            // Its unbinder is registered so that onDestroy releases it; onCreate passes mDocView
            // to dwLive.setDocView.
            pageUnbinders.add(ButterKnife.bind(this, root));
        }
    }

    /** 聊天页：公聊（含表情）与私聊面板 */
    class ChatLayoutController {
        RecyclerView mChatList;
        LinearLayout mPrivateChatUserLayout;
        RelativeLayout mChatLayout;
        EditText mInput;
        ImageView mEmoji;
        GridView mEmojiGrid;
        ImageView mPrivateIcon;
        LinearLayout mPrivateChatMsgLayout;
        RecyclerView mPrivateChatUserList;
        FrameLayout mPrivateChatMsgMask;
        TextView mPrivateChatUserName;
        RecyclerView mPrivateChatMsgList;

        final ChatTextAdapter chatAdapter;
        final ChatTextAdapter privateUserAdapter;
        final ChatTextAdapter privateMsgAdapter;

        ChatLayoutController(Context context, View root) {
            // Binds the page views first, then gives each of the three lists its own adapter and a
            // vertical layout manager; addChat fills the public list through chatAdapter.
            pageUnbinders.add(ButterKnife.bind(this, root));
            chatAdapter = new ChatTextAdapter(context);
            mChatList.setLayoutManager(new LinearLayoutManager(context));
            mChatList.setAdapter(chatAdapter);
            privateUserAdapter = new ChatTextAdapter(context);
            mPrivateChatUserList.setLayoutManager(new LinearLayoutManager(context));
            mPrivateChatUserList.setAdapter(privateUserAdapter);
            privateMsgAdapter = new ChatTextAdapter(context);
            mPrivateChatMsgList.setLayoutManager(new LinearLayoutManager(context));
            mPrivateChatMsgList.setAdapter(privateMsgAdapter);
            bindEmojiGrid(mEmojiGrid, mInput);
        }

        void emoji() {
            // Toggles the grid and keeps the emoji button selected exactly while the grid is
            // visible.
            mEmojiGrid.setVisibility(mEmojiGrid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            mEmoji.setSelected(mEmojiGrid.getVisibility() == View.VISIBLE);
        }

        void openPrivateChatUserList() {
            mPrivateChatUserLayout.setVisibility(View.VISIBLE);
        }

        void closePrivateChatUserList() {
            mPrivateChatUserLayout.setVisibility(View.GONE);
        }

        void closePrivate() {
            mPrivateChatMsgLayout.setVisibility(View.GONE);
            mPrivateChatUserLayout.setVisibility(View.GONE);
        }

        void backChatUser() {
            // Goes back from a conversation to the user list, while closePrivate hides both
            // panels.
            mPrivateChatMsgLayout.setVisibility(View.GONE);
            mPrivateChatUserLayout.setVisibility(View.VISIBLE);
        }

        void sendMsg() {
            String msg = mInput.getText().toString().trim();
            // Input that is empty or only whitespace is rejected with a toast and nothing is sent.
            if (TextUtils.isEmpty(msg)) {
                UiUtils.makeText(getString(R.string.cc_chat_empty));
                return;
            }
            sendChat(msg);
            // After sending, the input is cleared, the emoji grid is closed, its button is
            // deselected and the keyboard is hidden.
            mInput.setText("");
            mEmojiGrid.setVisibility(View.GONE);
            mEmoji.setSelected(false);
            hideKeyboard(mInput);
        }

        void addChat(ChatMessage msg) {
            // Each row is the user name and message joined by a full-width colon, and the list
            // scrolls to the newest row.
            chatAdapter.add(msg.getUserName() + "：" + msg.getMessage());
            mChatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /** 问答页：提问，可只看自己的问题 */
    class QaLayoutController {
        RecyclerView mQaList;
        EditText qaInput;
        ImageView qaVisibleStatus;
        TextView qaTips;

        final ChatTextAdapter qaAdapter;
        /**
         * Keeps every question received; the adapter only gets the filtered rows built by refresh.
         */
        private final List<Question> questions = new ArrayList<>();
        /**
         * False shows all questions; changeShowQaStatus flips it and rebuilds the list.
         */
        private boolean onlyMine;

        QaLayoutController(Context context, View root) {
            pageUnbinders.add(ButterKnife.bind(this, root));
            qaAdapter = new ChatTextAdapter(context);
            mQaList.setLayoutManager(new LinearLayoutManager(context));
            mQaList.setAdapter(qaAdapter);
            qaTips.setText(R.string.cc_qa_show_all);
        }

        void inputQaMsg() {
            qaInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(qaInput, 0);
            }
        }

        void changeShowQaStatus() {
            onlyMine = !onlyMine;
            qaVisibleStatus.setSelected(onlyMine);
            qaTips.setText(onlyMine ? R.string.cc_qa_show_mine : R.string.cc_qa_show_all);
            refresh();
        }

        void sendQaMsg() {
            String msg = qaInput.getText().toString().trim();
            if (TextUtils.isEmpty(msg)) {
                UiUtils.makeText(getString(R.string.cc_qa_empty));
                return;
            }
            // The list is not updated here; rows are added only through addQuestion.
            dwLive.sendQuestionMsg(msg);
            qaInput.setText("");
            hideKeyboard(qaInput);
        }

        void addQuestion(Question question) {
            questions.add(question);
            refresh();
        }

        /**
         * Rebuilds the whole row list from questions on every call. With onlyMine set, a question
         * is kept only when a viewer exists and its id equals the question's user id, so with no
         * viewer the filtered list is empty.
         */
        private void refresh() {
            Viewer viewer = dwLive.getViewer();
            List<String> rows = new ArrayList<>();
            for (Question q : questions) {
                if (!onlyMine || (viewer != null && viewer.getId().equals(q.getQuestionUserId()))) {
                    rows.add(q.getQuestionUserName() + "：" + q.getContent());
                }
            }
            qaAdapter.setDataList(rows);
        }
    }

    /** 简介页 */
    class IntroLayoutController {
        TextView title;
        LinearLayout content_layer;

        IntroLayoutController(Context context, View root) {
            pageUnbinders.add(ButterKnife.bind(this, root));
            // Title and description come from the room info. A null room gives an empty title and
            // the no-intro text, and so does an empty description. The text goes into a TextView
            // created here and added to content_layer.
            RoomInfo roomInfo = dwLive.getRoomInfo();
            title.setText(roomInfo == null ? "" : roomInfo.getName());
            TextView content = new TextView(context);
            content.setText(roomInfo == null || TextUtils.isEmpty(roomInfo.getDesc()) ? getString(R.string.cc_live_no_intro) : roomInfo.getDesc());
            content_layer.addView(content);
        }
    }
}
