/*
 * Lists a class's materials and lets the student open, play or download each one. A row tap first
 * asks the shared DownloadManager for a finished download with the item's file id and opens the
 * local copy. Failing that, it builds a signed preview URL for documents and images, or fetches a
 * play URL for audio. The add button writes the item to the local FileInfoDao and, when no
 * download record exists yet, fetches a URL and queues the download. The local lookup and the
 * queued download build the file path the same way, so a file saved by one is found by the other.
 */
package com.talmedor.app.pxwx.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.config.Config;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseListAdapter;
import com.talmedor.app.pxwx.base.SuperViewHolder;
import com.talmedor.app.pxwx.bean.FileInfo;
import com.talmedor.app.pxwx.db.core.BaseDaoFactory;
import com.talmedor.app.pxwx.db.core.DBPath;
import com.talmedor.app.pxwx.db.dbbean.FileInfoDao;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.http.UrlConfig;
import com.talmedor.app.pxwx.ui.me.AdvancedWebViewActivity;
import com.talmedor.app.pxwx.ui.me.MusicActivity;
import com.talmedor.app.pxwx.utils.DateUtil;
import com.talmedor.app.pxwx.utils.FileUtil;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.SignUtil;
import com.talmedor.app.pxwx.utils.StringUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.io.File;
import java.util.HashMap;

/**
 * @Description: 课堂详情上课资料下载
 */
public class UKDataListAdapter extends BaseListAdapter<FileInfo> {
    /**
     * Shown in the source line of every row; set only in the constructor.
     */
    private String teacherName;
    private final DownloadManager downloadManager;
    private final FileInfoDao fileInfoDao;

    public UKDataListAdapter(Context context, String teacherName) {
        super(context);
        this.teacherName = teacherName;

        // Up to five downloads run at once, each on one thread, and the downloader keeps its
        // records in the database named by DBPath.
        Config config = new Config();
        config.setDatabaseName(DBPath.getDBPath());
        config.setDownloadThread(5);
        config.setEachDownloadThread(1);
        downloadManager = DownloadService.getDownloadManager(context, config);
        // Local table behind the downloaded-files list; the add button inserts into it.
        fileInfoDao = BaseDaoFactory.getInstance().getDataHelper(FileInfoDao.class,FileInfo.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_uk_data_down;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView ivDatumIcon = (ImageView) holder.getView(R.id.ivDatumIcon);
        FileInfo item = mDataList.get(position);
        TextView tvDatumName = (TextView) holder.getView(R.id.tvDatumName);
        TextView tvDatumTime = (TextView) holder.getView(R.id.tvDatumTime);
        TextView tvRevokePush = (TextView) holder.getView(R.id.tvRevokePush);

        tvDatumName.setText(item.getOldName());
        tvDatumTime.setText("来自：" + teacherName + " " + item.getCreateTime());
        ivDatumIcon.setImageResource(StringUtil.getIconByFileName(item.getExt()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileExt = item.getExt();
                // Items without an extension ignore taps, because both the local and the online
                // branches choose what to do by extension.
                if(!TextUtils.isEmpty(fileExt)) {
                    //查询点击的item对应的下载信息
                    DownloadInfo downloadFile = downloadManager.getDownloadById(item.getFileId());
                    // Only a download with COMPLETED status counts; a queued or partial download
                    // falls through to the online branch.
                    if(downloadFile != null && downloadFile.getStatus() == DownloadInfo.STATUS_COMPLETED) {      //下载文件存在且已下载完成，再本地打开
                        // Must match the path getFileDownloadUrl gives the downloader: private
                        // dir, '/', file id, original name, '.', extension. For example, id 12,
                        // name notes and ext pdf give <dir>/12notes.pdf.
                        String path = FileUtil.getPrivateDownloadDir() + "/" + item.getFileId() + item.getOldName() + "." + item.getExt();
                        File file = new File(path);
                        // The download record can outlive the file, so the disk is checked too; if
                        // the file is gone, the tap continues to the online branch.
                        if (file.exists()) {        //文件存在
                            if(fileExt.equals("mp3") || fileExt.equals("wma")) {
                                Intent intent = new Intent(mContext, MusicActivity.class);
                                intent.putExtra("datum_name", item.getOldName());
                                intent.putExtra("data", item);
                                intent.putExtra("datum_path", path);
                                mContext.startActivity(intent);
                            } else {
                                openFiles(file);
                            }
                            // Stops here so a file opened locally is not also opened online.
                            return;
                        }
                    }

                    //文件不存在，跳转到在线打开
                    if(fileExt.equals("doc") || fileExt.equals("docx") || fileExt.equals("xls")
                            || fileExt.equals("xlsx") || fileExt.equals("ppt") || fileExt.equals("pptx")
                            || fileExt.equals("txt") || fileExt.equals("pdf")
                            || fileExt.equals("png") || fileExt.equals("jpg") || fileExt.equals("jpeg") || fileExt.equals("bmp")) {
                        // Documents and images open through the server's preview page. The query
                        // carries file path, student id, name, record id, relation class id and
                        // the uki app id. An extension in neither list, such as a video, does
                        // nothing on tap.
                        HashMap<String, String> param = new HashMap<>();
                        param.put("fileFullPath", item.getFileFullPath());
                        param.put("studentId", "" + LoginUtil.getUser().getStu_ukid());
                        param.put("fileName", item.getOldName());
                        param.put("ukClassFileId", item.getId() + "");
                        param.put("relationClassId", item.getRelationClassId() + "");
                        param.put("appid", UrlConfig.getInstance().getAppIdByName("uki"));   //查询文件应用ID
                        //获取签名
                        String sign = SignUtil.getSignByUCI("uki", param);
                        param.put("sign", sign);        //处理参数
                        // The query string is built from the map after sign is added, and goToNext
                        // opens the result in the web view.
                        String url = UrlConfig.getInstance().getPHostUrl("uki") + "/uki/api/ukClassFile/gotoPreview?" + SignUtil.getUrlParamsByMap(param);
                        goToNext(item, url);
                    } else if(fileExt.equals("mp3") || fileExt.equals("wma")) {
                        //获取地址后跳转播放
                        getFileDownloadUrl(item, false);
                    }
                }
            }
        });

        //添加到“我的下载”
        tvRevokePush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup runs first, but the insert below happens either way, so every tap
                // writes the item to the local list with the current time and type 1.
                DownloadInfo downloadInfo = downloadManager.getDownloadById(item.getFileId());  //根据文件ID查询下载信息
                item.setCreateTime(DateUtil.timeStampToStr(System.currentTimeMillis()));
                item.setType(1);
                fileInfoDao.insert(item);
                // An existing record means the file is already queued or downloaded, so only the
                // toast is shown; otherwise a URL is fetched and the download starts.
                if(downloadInfo != null) {
                    UiUtils.showToastSafe("已添加到“我的下载”");
                } else {        //下载信息不存在，获取地址后开始下载
                    getFileDownloadUrl(item, true);     //获取下载地址
                }
            }
        });
        String fileExt = item.getExt();
        // Video formats hide the add button, so they cannot be queued from this list. Any other
        // extension, null included, shows it. The constant-first equals avoids a null dereference,
        // and the else branch resets rows that are reused.
        if("mp4".equals(fileExt) || "3gp".equals(fileExt) || "flv".equals(fileExt) || "avi".equals(fileExt) ||
                "wmv".equals(fileExt) || "rm".equals(fileExt) || "rmvb".equals(fileExt) || "ram".equals(fileExt)
            || "mpg".equals(fileExt) || "mkv".equals(fileExt) || "flc".equals(fileExt) || "mov".equals(fileExt)) {
            tvRevokePush.setVisibility(View.GONE);
        } else {
            tvRevokePush.setVisibility(View.VISIBLE);
        }

    }

    //获取文件下载地址
    private void getFileDownloadUrl(final FileInfo item, final boolean isDownload) {
        // The dialog is closed only in onFinish.
        showLoadingDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("fileFullPath", item.getFileFullPath());
        param.put("studentId", "" + LoginUtil.getUser().getStu_ukid());
        param.put("ukClassFileId", item.getId() + "");
        param.put("relationClassId", item.getRelationClassId() + "");
        param.put("fileName", item.getOldName());

        HttpRequest.requestPXJYServer(HttpConfig.GET_UK_FILE_DOWNLOAD_URL, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                // Replies for other request ids are ignored.
                if (what == HttpConfig.GET_UK_FILE_DOWNLOAD_URL.getWhat()) {
                    if(!result.isSucceed()) {
                        UiUtils.makeText(result.getErrorMessage());
                    } else {
                        String url = result.getResult();
                        if(isDownload) {
                            // Same path the row tap checks, so once this download completes, a tap
                            // opens the file locally.
                            String path = FileUtil.getPrivateDownloadDir() + "/" + item.getFileId() + item.getOldName() + "." + item.getExt();
                            // The file id doubles as the download id, which is what
                            // getDownloadById looks up later.
                            downloadManager.download(new DownloadInfo.Builder().setUrl(url).
                                    setId(item.getFileId()).setPath(path).build());
                            UiUtils.showToastSafe("已添加到“我的下载”");
                        } else if(item.getExt().equals("mp3") || item.getExt().equals("wma")) {
                            Intent intent = new Intent(mContext, MusicActivity.class);
                            intent.putExtra("datum_name", item.getOldName());
                            intent.putExtra("data", item);
                            intent.putExtra("datum_url", url);
                            mContext.startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Routes a ready URL by extension. Documents and images go to the web view with sharing off;
     * mp3 and wma go to the music player, which streams from the URL. An empty or other extension
     * starts nothing. The row tap calls it only for the document and image list.
     */
    public void goToNext(FileInfo item,String url) {
        if(!TextUtils.isEmpty(item.getExt())) {
            if("doc".equals(item.getExt()) || "docx".equals(item.getExt()) || "xls".equals(item.getExt())
                    || "xlsx".equals(item.getExt()) || "ppt".equals(item.getExt()) || "pptx".equals(item.getExt())
                    || "txt".equals(item.getExt()) || "pdf".equals(item.getExt())
                    || "png".equals(item.getExt()) || "jpg".equals(item.getExt()) || "jpeg".equals(item.getExt()) || "bmp".equals(item.getExt())) {
                Intent intent = new Intent(mContext, AdvancedWebViewActivity.class);
                intent.putExtra("web_view_url", url);
                intent.putExtra("common_title_bar_text", item.getOldName());
                intent.putExtra("key_can_share", false);
                intent.putExtra("data", item);
                mContext.startActivity(intent);
            } else if("mp3".equals(item.getExt()) || "wma".equals(item.getExt())) {
                Intent intent = new Intent(mContext, MusicActivity.class);
                intent.putExtra("datum_name", item.getOldName());
                intent.putExtra("data", item);
                intent.putExtra("datum_url", url);
                intent.putExtra("key_can_share", false);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Hands a local file to whatever installed app handles its MIME type, through an implicit
     * ACTION_VIEW with a file Uri. NEW_TASK lets it start from a context that is not an activity.
     */
    private void openFiles(File file) {
        Intent intent = new Intent();
        //用隐含Intent调用文件可以跳转到选择活动内
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        //设置intent的data和Type属性
        String type = FileUtil.getMIMEType(file);
        intent.setDataAndType(Uri.fromFile(file), type);
        // If no app takes the intent, the exception is caught and the toast names the MIME type an
        // app is needed for.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showToastSafe("打开文件失败，请安装能打开"+ type +"类型文件的相关应用");
        }
    }

}
