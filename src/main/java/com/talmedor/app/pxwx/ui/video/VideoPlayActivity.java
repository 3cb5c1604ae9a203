/*
 * Plays one video fetched by key. onCreate reads the intent extras, sizes the SuperPlayer view to
 * the screen width at 16:9, then asks the server for the playable URL. When the server replies
 * with success, the title is set and playVideoUrl configures and starts the player. The player's
 * prepared callback then seeks to the start and reveals the view. The activity is also the
 * player's share/praise listener: share builds a preview link from the same token and opens
 * ShareActivity, while back presses, configuration changes and destruction are forwarded to the
 * player.
 */
package com.talmedor.app.pxwx.ui.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.http.UrlConfig;
import com.talmedor.app.pxwx.ui.share.ShareActivity;
import com.talmedor.app.pxwx.utils.DensityUtil;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;
import com.talmedor.app.pxwx.utils.video.SuperPlayer;

import java.util.HashMap;

public class VideoPlayActivity extends BaseActivity implements SuperPlayer.ShareAndPraiseListener {

    /**
     * Intent extra keys. The value under KEY_TOKEN is both the server's videoKey and the suffix of
     * the shared preview link.
     */
    public static final String KEY_TOKEN = "key_token";

    public static final String KEY_CLASSCODE = "key_classcode";
    public static final String KEY_RELATIONCLASSID = "key_relationClassId";
    public static final String KEY_DURATION = "key_duration";
    public static final String KEY_VIDEO_IMAGE_URL = "KEY_VIDEO_IMAGE_URL";

    public static final String KEY_VIDEO_NAME = "key_video_name";
    private String relationClassId;
    private String classCode;


    private String imageUrl;

    private SuperPlayer playerView;

    private int duration = 0;
    private String token = "";

    private String videoName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // A missing string extra comes back null here, replacing the "" default, and is passed on
        // as-is to the request map and the share intent.
        token = getIntent().getStringExtra(KEY_TOKEN);
        duration = getIntent().getIntExtra(KEY_DURATION, 0);
        videoName = getIntent().getStringExtra(KEY_VIDEO_NAME);
        relationClassId = getIntent().getStringExtra(KEY_RELATIONCLASSID);
        classCode = getIntent().getStringExtra(KEY_CLASSCODE);
        imageUrl = getIntent().getStringExtra(KEY_VIDEO_IMAGE_URL);
        playerView = (SuperPlayer) findViewById(R.id.superView);

        // 播放器按屏幕宽度 16:9 显示
        int screenWidth = DensityUtil.screenWidth(this);
        // screenWidth * 9 / 16 is int arithmetic, so a width of 1080 px gives 9720 / 16 = 607
        // before it is widened to float.
        float height =  screenWidth * 9 / 16;
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
        layoutParams.height = (int) height;
        layoutParams.width = screenWidth;
        playerView.setLayoutParams(layoutParams);
        playerView.setShowTopControl(false);
        // Runs after the layout is set and playerView is found, because the success callback
        // writes into playerView.
        getVideoUrl(token, videoName, duration);
    }

    /** 获取视频地址 */
    public void getVideoUrl(String token, final String vName, int duration) {
        HashMap<String, String> param = new HashMap<>();
        param.put("videoKey", token);
        param.put("duration", String.valueOf(duration));
        // School code, student id and student code come from the cached logged-in user;
        // LoginUtil.getUser reloads it from the database when the cache is empty.
        param.put("schoolCode", LoginUtil.getUser().getSchool_code());
        param.put("relationClassFileId", relationClassId);
        param.put("classCode", classCode);
        param.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
        param.put("code", "" + LoginUtil.getUser().getStudentCode());
        HttpRequest.requestPXJYServer(HttpConfig.GET_EDUCI_VIDEO_URL, param, new IHttpListener<String>() {

            @Override
            public void onSucceed(int what, Result<String> t) {
                // Only a succeeded Result carries the URL; otherwise the server's error text is
                // shown as a toast and nothing plays.
                if (t.isSucceed()){
                    String url = t.getResult();
                    playerView.setTitle(vName);
                    playVideoUrl(url);

                }else{
                    UiUtils.makeText(t.getErrorMessage());
                }
            }

            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /** 播放视频 */
    public void playVideoUrl(String url) {
        // The listeners are registered before play(url), so the prepared and completion callbacks
        // are in place when playback starts.
        playerView.setNetChangeListener(false)//设置监听手机网络的变化
                .setSupportGesture(true)//是否开启手势控制
                .onPrepared(preparedListener)
                .onComplete(completionListener)//设置播放结束的监听
                .play(url);
        playerView.setScaleType("fitParent");
        playerView.setShowTopControl(false);
        // Registering this activity lets the player's share and praise controls call back into
        // share() and praise().
        playerView.setShareAndPraiseListener(this);

    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance at the back press, and a true return means it handled
        // it; only otherwise does the activity close.
        if (!playerView.onBackPressed()) {
            super.onBackPressed();
        }
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Player teardown is skipped when the player's timerUtils field is null.
        if (playerView != null && playerView.timerUtils != null) {
            playerView.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playerView != null)
        playerView.onConfigurationChanged(newConfig);
    }

    /**
     * Runs once the player is ready: it rewinds to position 0 and makes the view visible.
     */
    SuperPlayer.OnPreparedListener preparedListener = new SuperPlayer.OnPreparedListener() {
        @Override
        public void onPrepared() {
            playerView.seekTo(0, true);
            playerView.setVisibility(View.VISIBLE);
        }
    };

    //视频播放完成的回调
    private SuperPlayer.OnCompleteListener completionListener = new SuperPlayer.OnCompleteListener() {

        @Override
        public void onComplete() {

        }
    };

    @Override
    public void share() {
        Intent intent = new Intent(this, ShareActivity.class);
        // The link is the "educi" host, plus the preview action path, with the video token
        // appended. It therefore uses the same token that fetched the play URL.
        intent.putExtra("url", UrlConfig.getInstance().getPHostUrl("educi") + HttpConfig.QI_NIU_VIDEO_PREVIEW.getAction()+ token);
        intent.putExtra("type", 0);
        intent.putExtra("title", videoName);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("content", "快来一起看，我发现的精选视频 ");
        startActivity(intent);
    }

    @Override
    public void praise() {

    }
}
