/*
 * Presents a share panel whose targets are the WEIXIN, WEIXIN_CIRCLE and QQ platforms of the Umeng
 * social SDK, plus a copy-link row. onCreate reads every input from Intent extras into fields.
 * Each platform click handler then dispatches on the integer type to one builder, which wraps url,
 * title, content, image paths or a file into an SDK media object and starts a ShareAction. Every
 * builder attaches a new shareListener, which finishes the activity on a successful result and
 * shows a toast on error. Results coming back from the platform app must pass through
 * onActivityResult for those callbacks to run.
 */
package com.talmedor.app.pxwx.ui.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.bean.FileInfo;
import com.talmedor.app.pxwx.bean.FileInfoModel;
import com.talmedor.app.pxwx.bean.UPdateClassFileBean;
import com.talmedor.app.pxwx.utils.StringUtil;
import com.talmedor.app.pxwx.utils.UiUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;
import java.io.Serializable;

/**
 * 分享页面
 */

public class ShareActivity extends BaseActivity {
    /**
     * Intent extra keys: callers put values under these names and onCreate reads them back.
     */
    public static final String SHARE_TYPE = "type";
    public static final String SHARE_TITLE = "title";
    public static final String SHARE_CONTENT = "content";
    public static final String SHARE_URL = "url";
    public static final String SHARE_FILE_PATH = "filepath";
    public static final String SHARE_IMAGE_URL = "imageUrl";
    public static final String ISSHOWQQ = "isShowQQ";
    public static final String ISSHOWCOPY = "isShowCopy";
    public static final String DATA_UPDATE = "data_update";
    public static final String DATA = "data";
    public static final String SHARE_THUMB = "thumb";
    public static final String SHARE_IMAGE_PATH = "imagePath";
    /**
     * Selects the share builder: 0 link, 1 image, 2 music, 3 video, 4 file. Any other value makes
     * the click handlers do nothing.
     */
    private int type = 0;
    private String title = "";
    private String content = "";
    private String imagePath = "";
    private String url = "";
    private String thumb;
    private RelativeLayout rr_QQ;
    private FileInfo fileBean;
    private String isShowCopy;
    private String isShowQQ;
    private RelativeLayout rr_Copy;
    /**
     * onCreate sets at most one of data, fileBean and uPdateClassFileBean, and they are read only
     * by shareUrl when it picks the link thumbnail.
     */
    private FileInfoModel.FileBean data;
    private UPdateClassFileBean uPdateClassFileBean;
    /**
     * Written by shareUrl and shareImage; shareImage sends it only when it is non-null.
     */
    private UMImage umImage;
    private String filePath;//文件分享的地址
    private String shareImageUrl;//要分享的网络图片地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        setContentView(R.layout.activity_share);
        rr_QQ = (RelativeLayout) findViewById(R.id.rr_QQ);
        rr_Copy = (RelativeLayout) findViewById(R.id.rr_Copy);
        title = getIntent().getStringExtra(SHARE_TITLE);
        content = getIntent().getStringExtra(SHARE_CONTENT);
        url = getIntent().getStringExtra(SHARE_URL);
        thumb = getIntent().getStringExtra(SHARE_THUMB);
        filePath = getIntent().getStringExtra(SHARE_FILE_PATH);
        shareImageUrl = getIntent().getStringExtra(SHARE_IMAGE_URL);
        isShowQQ = getIntent().getStringExtra(ISSHOWQQ);
        isShowCopy = getIntent().getStringExtra(ISSHOWCOPY);

        // A non-empty ISSHOWQQ extra hides the QQ row, while a non-empty ISSHOWCOPY extra below
        // shows the copy row. An absent or empty extra gives the opposite in each case.
        if (!TextUtils.isEmpty(isShowQQ)) {
            rr_QQ.setVisibility(View.GONE);
        } else {
            rr_QQ.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(isShowCopy)) {
            rr_Copy.setVisibility(View.VISIBLE);
        } else {
            rr_Copy.setVisibility(View.GONE);
        }


        // The DATA extra is tried as FileInfoModel.FileBean first, then as FileInfo. DATA_UPDATE
        // is read only when DATA matches neither type.
        Serializable dataExtra = getIntent().getSerializableExtra(DATA);
        if (dataExtra instanceof FileInfoModel.FileBean) {
            data = (FileInfoModel.FileBean) getIntent().getSerializableExtra(DATA);
        } else if (dataExtra instanceof FileInfo) {
            fileBean = (FileInfo) getIntent().getSerializableExtra(DATA);
        } else if (getIntent().getSerializableExtra(DATA_UPDATE) instanceof UPdateClassFileBean) {
            uPdateClassFileBean = (UPdateClassFileBean) getIntent().getSerializableExtra(DATA_UPDATE);
        }
        imagePath = getIntent().getStringExtra(SHARE_IMAGE_PATH);
        // Defaults to 0, so a caller that sets no type gets a link share.
        type = getIntent().getIntExtra(SHARE_TYPE, 0);

        // A missing content extra becomes a fixed download prompt. Title and url stay null if they
        // are absent.
        if (content == null) {
            content = "点击下载学习资料";
        }
    }

    /**
     * Android calls this only for touches that no child view consumed, so a tap outside the
     * panel's controls closes the activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

    /**
     * An empty or null url is normalized to "" before the link, music and video builders receive
     * it. This handler sends to WEIXIN.
     */
    public void wechatClick(View view) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        switch (type) {
            case 0:
                shareUrl(SHARE_MEDIA.WEIXIN);
                break;
            case 1:
                shareImage(SHARE_MEDIA.WEIXIN);
                break;
            case 2:
                shareMusic(SHARE_MEDIA.WEIXIN);
                break;
            case 3:
                shareVideo(SHARE_MEDIA.WEIXIN);
                break;
            case 4:
                shareFile(SHARE_MEDIA.WEIXIN);
                break;
        }

    }

    /**
     * The last setThumb call wins. That is a remote shareImageUrl if one was given, otherwise the
     * launcher icon, and finally, when fileBean is present, an icon or video frame chosen by its
     * extension.
     */
    private void shareUrl(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);

        if (data != null) {
            umImage = new UMImage(this, StringUtil.getIconByFileName(data.getFileExt()));
            web.setThumb(umImage);
        }

        if (uPdateClassFileBean != null) {
            umImage = new UMImage(this, StringUtil.getIconByFileName(uPdateClassFileBean.getFileExt()));
            web.setThumb(umImage);
        }

        if (!TextUtils.isEmpty(shareImageUrl)) {
            umImage = new UMImage(this, shareImageUrl);
            web.setThumb(umImage);
        } else {
            umImage = new UMImage(context, R.mipmap.ic_launcher);
            web.setThumb(umImage);
        }

        // For the listed video extensions the thumbnail is the image URL of the first entry in
        // getQiNiuVideoInfos. Any other extension, e.g. "pdf", gets whatever icon
        // StringUtil.getIconByFileName returns for it.
        if (fileBean != null) {
            String fileExt = fileBean.getExt();
            if (fileExt.equals("mp4") || fileExt.equals("3gp") || fileExt.equals("flv") || fileExt.equals("avi") ||
                    fileExt.equals("wmv") || fileExt.equals("dat") || fileExt.equals("rm") ||
                    fileExt.equals("rmvb") || fileExt.equals("ram") || fileExt.equals("mpg") ||
                    fileExt.equals("divx") || fileExt.equals("dv") || fileExt.equals("mkv") ||
                    fileExt.equals("ovb") || fileExt.equals("qt") || fileExt.equals("ckp") ||
                    fileExt.equals("flc") || fileExt.equals("fli") || fileExt.equals("asf") ||
                    fileExt.equals("mov")) {
                umImage = new UMImage(this, fileBean.getQiNiuVideoInfos().get(0).getImageUrl());
                web.setThumb(umImage);
            } else {
                umImage = new UMImage(this, StringUtil.getIconByFileName(fileBean.getExt()));
                web.setThumb(umImage);
            }
        }

        // content is never null here, because onCreate replaced a missing value.
        web.setDescription(content);
        new ShareAction(this).setPlatform(platform).setCallback(new shareListener()).withMedia(web).share();
    }

    private void shareImage(SHARE_MEDIA platform) {
        // The prefixes "http:" and "https:" count as remote. Anything else is looked up as a local
        // path and is skipped if no file exists there.
        if (imagePath.startsWith("http:") || imagePath.startsWith("https:")) {//如果以http形式开头则作为网络图片,否则作为本地文件处理
            umImage = new UMImage(this, imagePath);
        } else {
            File file = new File(imagePath);
            if (file.exists()) {
                umImage = new UMImage(this, file);
            }
        }

        // umImage is null when a local path has no file, so the user sees a failure toast instead
        // of an empty share.
        if (umImage != null) {
            new ShareAction(this).setPlatform(platform).setCallback(new shareListener()).withMedia(umImage).share();
        } else {
            UiUtils.makeText("分享失败");
        }
    }



    /**
     * url serves both as the audio address and as the link opened from the shared card. The cover
     * image is skipped when no thumb extra was given.
     */
    private void shareMusic(SHARE_MEDIA platform) {
        UMusic music = new UMusic(url);
        music.setTitle(title);//音乐标题
        music.setmTargetUrl(url);//音乐跳转链接
        if (thumb != null) {

            music.setThumb(new UMImage(this, thumb));//音乐专辑封面图片

        }

        music.setDescription("快来一起听，我发现的精选音频");//音乐描述

        new ShareAction(this).setPlatform(platform).setCallback(new shareListener()).withMedia(music).share();
    }

    /**
     * Same shape as shareMusic, with url as the video address and a fixed description.
     */
    private void shareVideo(SHARE_MEDIA platform) {
        UMVideo video = new UMVideo(url);
        video.setTitle(title);//视频的标题

        if (thumb != null) {
            video.setThumb(new UMImage(this, thumb));//视频的缩略图
        }
        video.setDescription("快来一起看，我发现的精选视频");//视频的描述
        new ShareAction(this).setPlatform(platform).setCallback(new shareListener()).withMedia(video).share();
    }

    /**
     * 分享文件
     *
     * @param platform
     */
    private void shareFile(SHARE_MEDIA platform) {
        // Shares the file at filePath with thumb as its image. A missing file shows a toast and
        // leaves the activity open.
        File file = new File(filePath);
        if (file.exists()) {
            new ShareAction(this).setPlatform(platform).setCallback(new shareListener()).withFile(file).withMedia(new UMImage(this, thumb)).share();
        } else {
            UiUtils.makeText("分享的文件不存在");
        }
    }

    /**
     * Same url normalization and type dispatch as wechatClick, sending to WEIXIN_CIRCLE.
     */
    public void wechatMementClick(View view) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        switch (type) {
            case 0:
                shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 1:
                shareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 2:
                shareMusic(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 3:
                shareVideo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 4:
                shareFile(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }

    }

    /**
     * Same dispatch again, sending to the QQ platform.
     */
    public void qqClick(View view) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        switch (type) {
            case 0:
                shareUrl(SHARE_MEDIA.QQ);
                break;
            case 1:
                shareImage(SHARE_MEDIA.QQ);
                break;
            case 2:
                shareMusic(SHARE_MEDIA.QQ);
                break;
            case 3:
                shareVideo(SHARE_MEDIA.QQ);
                break;
            case 4:
                shareFile(SHARE_MEDIA.QQ);
                break;
        }
    }

    /**
     * Copies url to the clipboard and reads it back. The toast and finish happen only when the
     * text read back equals what was written.
     */
    public void CopyClick(View view) {
        String message = url;
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(message);
        String result = cmb.getText().toString();

        if (result.equals(message)) {
            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Forwards the result so the share SDK can complete the share it started and call
     * shareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** attention to this below ,must add this**/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Result code 100 marks a back-press exit. The other finish paths set no result, so for them
     * the caller gets RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        setResult(100);
        super.onBackPressed();
    }


    /**
     * onStart and onCancel do nothing, so a cancelled share leaves the panel open for another try.
     */
    private class shareListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {


        }

        /**
         * A successful share closes the panel through complete.
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            complete();
        }

        /**
         * After the toast the panel stays open, so the user can pick another target.
         */
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            UiUtils.makeText("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    }

    private void complete() {
        finish();
    }
}
