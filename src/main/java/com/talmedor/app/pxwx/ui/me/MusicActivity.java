/*
 * Plays one audio file through a bound player service and mirrors its state in a spinning disc
 * image, a seek bar and two time labels. onCreate registers a completion receiver, then initView
 * reads the intent extras and openFile binds and starts the service, which opens a local file if
 * one exists or the url otherwise. When the service broadcasts that the file has opened,
 * setViewState reads the duration, sizes the seek bar and starts a once-a-second polling loop in
 * the handler that runs until onDestroy. Taps toggle play and pause, jump six seconds either way,
 * or open a share screen built from whichever file bean the intent carried.
 */
package com.talmedor.app.pxwx.ui.me;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talmedor.app.pxwx.IMusicInterface;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.bean.FileInfo;
import com.talmedor.app.pxwx.bean.FileInfoModel;
import com.talmedor.app.pxwx.bean.UPdateClassFileBean;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.UrlConfig;
import com.talmedor.app.pxwx.servers.MusicPlayerService;
import com.talmedor.app.pxwx.ui.share.ShareActivity;
import com.talmedor.app.pxwx.utils.DateUtil;
import com.talmedor.app.pxwx.utils.FileUtil;

import java.io.File;

public class MusicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Local copy built from the DATA_PATH extra; when it exists on disk, the service opens it in
     * preference to url.
     */
    private File openPath;
    private String url;

    private ImageView iv_play, iv_play_background, iv_qianjin, iv_houtui;
    /**
     * Set only in onDestroy, and checked by the PROGRESS handler so the one-second polling stops
     * re-posting itself once the activity is gone.
     */
    private boolean isDestroyed = false;
    /**
     * Proxy to the player service, null until onServiceConnected and again after a disconnect, so
     * every call site checks it first.
     */
    private IMusicInterface service;
    /**
     * 歌曲总时长
     */
    private int duration;
    /**
     * 快进或快退的时间
     */
    private final int seekMillis = 6000;//快进或快退的时间，6000ms

    private SeekBar sb_progres;//播放进度
    private TextView tv_time, tv_name;//时间和名称
    private ObjectAnimator animator;
    private RotateAnimation backAnimation;
    private RotateAnimation ksishihuanAnimation;
    /**
     * 总的时间
     */
    private TextView tvTotalTime;
    private String sourcePath;
    private String dataPath;
    private String fileName;
    /**
     * Message code for the handler's polling loop; sent first from setViewState and then re-sent
     * by the handler itself.
     */
    protected static final int PROGRESS = 0;
    private AudioBroadcastReceiver receiver;
    public static final String DATA = "data";
    public static final String DATA_UPDATE = "data_update";
    public static final String DATA_URL = "datum_url";
    public static final String DATA_PATH = "datum_path";
    public static final String DATA_NAME = "datum_name";
    public static final String KEY_CAN_SHARE = "key_can_share";
    private FileInfoModel.FileBean data;
    private FileInfo fileInfo;
    private UPdateClassFileBean uPdateClassFileBean;
    private ImageView ivShare;
    private boolean canShare;

    /**
     * Bridges the async bind: the service field only becomes usable here, so later lifecycle and
     * click code does nothing until this callback has run.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            //当程序不在与Service连接时执行
            try {
                if (service != null) {
                    service.pause();
                    service = null;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder ibinder) {
            service = IMusicInterface.Stub.asInterface(ibinder);
            try {
              // Chooses the source: a path whose file exists goes to openPath, and anything else,
              // including a missing DATA_PATH, falls back to openFile with the url extra.
              if (openPath != null && openPath.exists()) {
                    service.openPath(openPath.getAbsolutePath());
                } else {
                    service.openFile(url);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PROGRESS: {
                    try {
                        if (service != null) {
                            int curr = service.getCurrentPosition();
                            sb_progres.setProgress(curr);
                            // formatTime returns current and total in one string joined by "/", so
                            // index 0 feeds the elapsed label and index 1 the total label.
                            String[] split = DateUtil.formatTime(curr, duration).split("/");
                            tv_time.setText(split[0]);
                            tvTotalTime.setText(split[1]);

                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (!isDestroyed) {
                        handler.sendEmptyMessageDelayed(PROGRESS, 1000);
                    }
                    break;
                }
                default:
                break;
            }
        }
    };

    /**
     * Receives the service's open-file completion broadcast; a missing "completion" extra reads as
     * 0, which setViewState treats as ready to play, while any other value shows the paused state.
     */
    class AudioBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            int completion = intent.getIntExtra("completion",0);
            setViewState(completion);
            // Closes the loading dialog that initView opened before binding the service.
            dismissLoadingDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        initData();
        initView();
        initAnim();
    }

    /**
     * Registers the receiver before initView binds the service, so the completion broadcast cannot
     * arrive before anyone is listening; onDestroy unregisters it.
     */
    private void initData() {
        receiver = new AudioBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xdf.ucan.ui.material.OPENFILE_COMPLETION");
        registerReceiver(receiver, filter);
    }

    protected void share() {
    }

    /**
     * Spins the disc one full turn every 4000 ms at constant speed; a repeat count of -1 means
     * infinite, and RESTART jumps back to 0° each turn.
     */
    private void initAnim() {
        animator = ObjectAnimator.ofFloat(iv_play_background, "rotation", 0f, 360f);
        animator.setDuration(4000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ObjectAnimator.RESTART);

    }


    /**
     * Must run before initAnim, which builds the animator on iv_play_background and would
     * otherwise target a null view.
     */
    private void initView() {
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_play.setImageResource(R.mipmap.kaishi);
        sb_progres = (SeekBar) findViewById(R.id.sb_progres);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tvTotalTime = (TextView) findViewById(R.id.ivTotalTime);
        iv_play_background = (ImageView) findViewById(R.id.iv_play_background);
        iv_qianjin = (ImageView) findViewById(R.id.iv_qianjin);
        iv_houtui = (ImageView) findViewById(R.id.iv_houtui);
        ivShare = (ImageView) findViewById(R.id.ivShare);

        iv_play.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        // Stays visible until the completion receiver fires, or until openFile catches an
        // exception.
        showLoadingDialog();
        sourcePath = FileUtil.getPrivateDownloadDir();
        url = getIntent().getStringExtra(DATA_URL);
        dataPath = getIntent().getStringExtra(DATA_PATH);
        fileName = getIntent().getStringExtra(DATA_NAME);
        // Sharing is on unless the caller passes false explicitly.
        canShare = getIntent().getBooleanExtra(KEY_CAN_SHARE, true);
        ivShare.setVisibility(canShare ? View.VISIBLE : View.GONE);
        // At most one of the three beans is kept, tried in this order; the share handler in
        // onClick checks them in the same order.
        if (getIntent().getSerializableExtra(DATA) instanceof FileInfoModel.FileBean) {
            data = (FileInfoModel.FileBean) getIntent().getSerializableExtra(DATA);
        } else if (getIntent().getSerializableExtra(DATA) instanceof FileInfo) {
            fileInfo = (FileInfo) getIntent().getSerializableExtra(DATA);
        } else if (getIntent().getSerializableExtra(DATA_UPDATE) instanceof UPdateClassFileBean) {
            uPdateClassFileBean = (UPdateClassFileBean) getIntent().getSerializableExtra(DATA_UPDATE);
        }
        if (fileName != null) {
            tv_name.setText(fileName);
        }
        if (dataPath != null) {
            openPath = new File(dataPath);
        }
        // Binds the player last, after the name and openPath are set, because the connection
        // callback reads openPath.
        openFile();

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onPause() {
        // Leaving the screen pauses playback and the disc; on KitKat and later pause keeps the
        // current angle so resume continues from it, while cancel on older versions stops the
        // animation outright.
        super.onPause();
        try {
            if (service != null) {
                if (service.isPlaying()) {
                    service.pause();
                    iv_play.setImageResource(R.mipmap.kaishi);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        animator.pause();// 暂停动画
                    } else {
                        animator.cancel();
                    }
                }
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onResume() {
        // Starts playback whenever the service is already bound; on the first resume after
        // onCreate the bind has not completed, so nothing happens and playback waits for the
        // completion broadcast.
        super.onResume();
        try {
            if (service != null) {
                service.start();
                iv_play.setImageResource(R.mipmap.video_pause);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (animator.isPaused()) {
                        animator.resume();
                    } else {
                        animator.start();
                    }
                } else {
                    animator.start();
                }
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Binds the service and wires the seek controls; the play and share buttons were wired in
     * initView.
     */
    private void openFile() {
        try {
            startService();
            iv_houtui.setOnClickListener(this);
            iv_qianjin.setOnClickListener(this);
            sb_progres.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Only drags by the user seek; programmatic setProgress calls from the polling
                    // handler also land here and must not seek back.
                    if (fromUser) {
                        try {
                            // Progress is in the same units as duration because setViewState sets
                            // the seek bar maximum to duration, so the value passes straight to
                            // seekTo.
                            String[] split = DateUtil.formatTime(progress, duration).split("/");
                            tv_time.setText(split[0]);
                            tvTotalTime.setText(split[1]);
                            if (fromUser && service != null) {
                                if (String.valueOf(progress) != null) {
                                    service.seekTo(progress);
                                }
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    /**
     * 开启service
     */
    private void startService() {
        // Binding with BIND_AUTO_CREATE creates the service for this connection, and also starting
        // it keeps it alive after onDestroy unbinds until it is stopped.
        Intent intent = new Intent(this, MusicPlayerService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        this.startService(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_houtui:
                try {
                    if (service != null) {
                        // Rewinds by seekMillis and clamps at 0. For example, position 4000 seeks
                        // to 0, and position 10000 seeks to 4000.
                        if ((service.getCurrentPosition() - seekMillis) > 0) {
                            service.seekTo(service.getCurrentPosition() - seekMillis);
                        } else {
                            service.seekTo(0);
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            // Toggles on the service's own isPlaying state, so the icon and disc follow the player
            // even if it was paused elsewhere, for example in onPause.
            case R.id.iv_play:
                try {
                    if (service != null) {
                        if (service.isPlaying()) {
                            service.pause();
                            iv_play.setImageResource(R.mipmap.kaishi);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                animator.pause();// 暂停动画
                            } else {
                                animator.cancel();
                            }
                        } else {
                            service.start();
                            iv_play.setImageResource(R.mipmap.video_pause);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (animator.isPaused()) {
                                    animator.resume();
                                } else {
                                    animator.start();
                                }
                            } else {
                                animator.start();
                            }
                        }
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
                break;


            case R.id.iv_qianjin:
                try {
                    if (service != null) {
                        // Skips ahead by seekMillis and clamps at the duration. For example,
                        // 197000 of 200000 seeks to 200000.
                        if ((service.getCurrentPosition() + seekMillis) < service.getDuration()) {
                            service.seekTo(service.getCurrentPosition() + seekMillis);
                        } else {
                            service.seekTo(service.getDuration());
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ivShare:
                // Stays empty when none of the three beans came in the intent, and ShareActivity
                // then receives an empty url.
                String shareURL = "";
                if (data != null) {
                    // Built as the "educi" host, then the share action, then the file's full path,
                    // then "&fileName=" and the name, so the action string is expected to end in a
                    // query key that takes the path.
                    shareURL = UrlConfig.getInstance().getPHostUrl("educi") +  // 当前共享文件用的网关跟educi的网关一样, 只是不同的路径
                            HttpConfig.FILE_PREVIEW_EDUCI_SHARE.getAction() +
                            data.getFileFullPath() + "&fileName=" + data.getName();
                } else if (fileInfo != null) {
                    shareURL = UrlConfig.getInstance().getPHostUrl("educi") +  // 当前共享文件用的网关跟educi的网关一样, 只是不同的路径
                            HttpConfig.FILE_PREVIEW_EDUCI_SHARE.getAction() +
                            fileInfo.getFileFullPath() + "&fileName=" + fileInfo.getOldName();
                } else if (uPdateClassFileBean != null) {
                    shareURL = UrlConfig.getInstance().getPHostUrl("educi") +  // 当前共享文件用的网关跟educi的网关一样, 只是不同的路径
                            HttpConfig.FILE_PREVIEW_EDUCI_SHARE.getAction() +
                            uPdateClassFileBean.getFileFullUrl() + "&fileName=" + uPdateClassFileBean.getFileErpName();
                }
                // Passes type 0, a title, and the same bean back under "data" or "data_update",
                // matching the key it arrived under.
                Intent intent = new Intent(context, ShareActivity.class);
                intent.putExtra("url", shareURL);
                intent.putExtra("type", 0);
                if (data != null) {
                    intent.putExtra("title", data.getOldName());
                    intent.putExtra("data", data);
                } else if (fileInfo != null) {
                    intent.putExtra("title", fileInfo.getOldName());
                    intent.putExtra("data", fileInfo);
                } else if (uPdateClassFileBean != null) {
                    intent.putExtra("title", uPdateClassFileBean.getFileErpName());
                    intent.putExtra("data_update", uPdateClassFileBean);
                }

                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (service != null) {
                if (service.isPlaying()) {
                    service.pause();
                    iv_play.setImageResource(R.mipmap.kaishi);
                }
            }
            // Stops the polling loop at its next tick, since the handler checks this flag before
            // re-posting.
            isDestroyed = true;
            unbindService(mConnection);
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs the UI with the player after a completion broadcast: 0 shows playing, sizes the seek
     * bar and starts polling, while any other value shows paused and only refreshes the labels.
     */
    public void setViewState(int completion) {
        try {
            if (service != null) {
                int currentPosition = service.getCurrentPosition();
                // Re-read on every broadcast so the seek bar maximum and the labels follow the
                // file the service last opened.
                duration = service.getDuration();
                if (completion == 0) {
                    iv_play.setImageResource(R.mipmap.video_pause);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (animator.isPaused()) {
                            animator.resume();
                        } else {
                            animator.start();
                        }
                    } else {
                        animator.start();
                    }
                    sb_progres.setMax(duration);
                    String[] split = DateUtil.formatTime(currentPosition, duration).split("/");
                    tv_time.setText(split[0]);
                    tvTotalTime.setText(split[1]);
                    // Begins the polling loop; from here the handler re-posts itself every second
                    // until isDestroyed is set.
                    handler.sendEmptyMessage(PROGRESS);
                } else {
                    iv_play.setImageResource(R.mipmap.kaishi);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        animator.pause();
                    } else {
                        animator.cancel();
                    }
                    String[] split = DateUtil.formatTime(currentPosition, duration).split("/");
                    tv_time.setText(split[0]);
                    tvTotalTime.setText(split[1]);
                }
                // Replaces the total with "00:00" when the formatted text is empty or contains "-"
                // or ".", e.g. when duration was not a usable length.
                if (TextUtils.isEmpty(tvTotalTime.getText().toString()) || (tvTotalTime.getText().toString().contains("-") || tvTotalTime.getText().toString().contains("."))) {
                    tvTotalTime.setText("00:00");
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
