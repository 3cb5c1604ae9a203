/*
 * Shows downloaded and in-progress files as a list driven by one DownloadManager, built with the
 * DBPath database, five download threads and one thread per download. Each row looks up its
 * FileInfo by the download id in the map passed in at construction. It also fetches the live
 * DownloadInfo from the manager. refresh turns that download's status into the PlayerButton's
 * state, and tapping the button pauses or resumes the download. Tapping a row opens a completed
 * file. The delete icon asks for confirmation, then removes the file, the download record and the
 * row. When a download fails with the server-support error code, the listener asks the server for
 * a new URL and resumes; isExecute limits how often this can happen.
 */
package com.talmedor.app.pxwx.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.config.Config;
import cn.woblog.android.downloader.domain.DownloadInfo;
import cn.woblog.android.downloader.exception.DownloadException;

import com.alibaba.fastjson.JSON;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseListAdapter;
import com.talmedor.app.pxwx.base.SuperViewHolder;
import com.talmedor.app.pxwx.bean.FileInfo;
import com.talmedor.app.pxwx.db.core.DBPath;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.ui.me.MusicActivity;
import com.talmedor.app.pxwx.utils.FileUtil;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.StringUtil;
import com.talmedor.app.pxwx.utils.UiUtils;
import com.talmedor.app.pxwx.widgets.PlayerButton;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class DownloadListAdapter extends BaseListAdapter<DownloadInfo> {

    /**
     * Created once in the constructor and shared by every row for lookup, pause, resume and
     * removal.
     */
    private final DownloadManager downloadManager;
    /**
     * Keyed by download id; a row whose id is missing here leaves its icon, name and time views as
     * they were.
     */
    private HashMap<Integer, FileInfo> fileInfoHashMap;
    /**
     * Time of the last call where isExecute returned true; it starts at 0, so the first call
     * passes.
     */
    private long lastExecuteTime;
    private static final int MIN_EXECUTE_INTERVAL = 500; //下载地址变化最小执行间隔（单位毫秒）

    public DownloadListAdapter(Context context, HashMap<Integer, FileInfo> fileInfoHashMap) {
        super(context);
        Config config = new Config();
        config.setDatabaseName(DBPath.getDBPath());
        // At most five downloads run at once, each on one thread.
        config.setDownloadThread(5);
        config.setEachDownloadThread(1);
        downloadManager = DownloadService.getDownloadManager(context, config);
        this.fileInfoHashMap = fileInfoHashMap;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_download_info;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The list item supplies the id and is the object removed on delete; the status shown
        // comes from the manager's copy looked up below.
        final DownloadInfo item = mDataList.get(position);

        PlayerButton playerButton = (PlayerButton) holder.getView(R.id.playerButton);
        TextView tvDatumName = (TextView) holder.getView(R.id.tvDatumName);
        TextView tvDatumTime = (TextView) holder.getView(R.id.tvDatumTime);
        ImageView ivDatumIcon = (ImageView) holder.getView(R.id.ivDatumIcon);
        ImageView ivDelete = (ImageView) holder.getView(R.id.ivDelete);

        final FileInfo fileInfo = fileInfoHashMap.get(item.getId());
        if (fileInfo != null) {
            ivDatumIcon.setImageResource(StringUtil.getIconByFileName(fileInfo.getExt()));
            tvDatumName.setText(fileInfo.getOldName());
            tvDatumTime.setText(fileInfo.getCreateTime());
        }
        final DownloadInfo downloadInfo = downloadManager.getDownloadById(item.getId());
        // Marks the button with the download it shows now, so a recycled row ignores the old one.
        playerButton.setTag(downloadInfo);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadInfo != null) {
                    switch (downloadInfo.getStatus()) {
                        case DownloadInfo.STATUS_COMPLETED:
                            // The local path is the download dir, a slash, fileId, oldName, a dot
                            // and the extension; fileId 12, oldName notes, ext pdf gives
                            // dir/12notes.pdf. The delete and URL-refresh code build the same
                            // path.
                            String fileExt = fileInfo.getExt();
                            String path = FileUtil.getPrivateDownloadDir() + "/"
                                    + fileInfo.getFileId() + fileInfo.getOldName()
                                    + "." + fileExt;
                            File file = new File(path);
                            if (file.exists()) {
                                // The comparison is exact and case-sensitive: mp3 and wma open in
                                // MusicActivity with name, FileInfo and path, while MP3 or any
                                // other extension goes to openFiles.
                                if (fileExt.equals("mp3")||fileExt.equals("wma")) {
                                    Intent intent = new Intent(mContext, MusicActivity.class);
                                    intent.putExtra("datum_name", fileInfo.getOldName());
                                    intent.putExtra("data", fileInfo);
                                    intent.putExtra("datum_path", path);
                                    mContext.startActivity(intent);
                                } else {
                                    openFiles(file);
                                }
                            } else {
                                // A download marked completed whose file is no longer on disk only
                                // shows an error toast.
                                UiUtils.showToastSafe(mContext.getString(R.string.open_file_error));
                            }
                            break;
                        default:
                            // Rows that are not completed ignore taps; their download is
                            // controlled through the PlayerButton.
                            break;
                    }
                }
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog has the buttons 取消 and 确定, and only a click on the view with id
                // dialogRight deletes.
                UiUtils.showAlert(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialogRight:
                                String path = FileUtil.getPrivateDownloadDir() + "/"
                                        + fileInfo.getFileId() + fileInfo.getOldName()
                                        + "." + fileInfo.getExt();
                                File file = new File(path);
                                if (file.exists()) {
                                    // The deletion order is: file on disk, then the manager's
                                    // record, then the list entry, then a full redraw so positions
                                    // shift for the remaining rows.
                                    file.delete();
                                }
                                // Removes the list's DownloadInfo object rather than the one
                                // looked up from the manager.
                                downloadManager.remove(item);
                                mDataList.remove(item);
                                notifyDataSetChanged();
                                break;
                        }
                    }
                }, "确定要删除此资料吗？", new String[]{"取消", "确定"});
            }
        });

        if (downloadInfo != null) {
            // The holder is held softly. Once it is cleared, or the row shows another download,
            // onRefresh stops updating the button.
            downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>
                    (holder)) {
                @Override
                public void onRefresh() {
                    if (getUserTag() == null || getUserTag().get() == null || playerButton.getTag() != downloadInfo) {
                        return;
                    }
                    refresh(downloadInfo, playerButton);
                }

                @Override
                public void onError(DownloadException e) {
                    // Only EXCEPTION_SERVER_SUPPORT_CODE triggers a new URL; this method does
                    // nothing for any other error code.
                    if (e.getCode() == DownloadException.EXCEPTION_SERVER_SUPPORT_CODE) {
                        // Because lastExecuteTime is an adapter field, the 500 ms window is shared
                        // by all rows, not tracked per download.
                        if (isExecute()) {
                            // FileInfo type 2 asks GET_FILE_DOWNLOAD_URL with filePath, schoolCode
                            // and fileName. A null or any other type asks GET_UK_FILE_DOWNLOAD_URL
                            // with fileFullPath, studentId and fileName.
                            if (fileInfo.getType() != null && fileInfo.getType().intValue() == 2) {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("filePath", fileInfo.getFileFullPath());
                                param.put("schoolCode", LoginUtil.getUser().getSchool_code());
                                param.put("fileName", fileInfo.getOldName());
                                HttpRequest.requestPXJYServer(HttpConfig.GET_FILE_DOWNLOAD_URL,
                                        param, new IHttpListener<String>() {
                                            @Override
                                            public void onSucceed(int what, Result<String> t) {
                                                // The response is used only if its what code matches
                                                // the request that was sent.
                                                if (what == HttpConfig.GET_FILE_DOWNLOAD_URL
                                                        .getWhat()) {
                                                    if (!t.isSucceed()) {
                                                        UiUtils.makeText(t.getErrorMessage());
                                                        return;
                                                    }
                                                    // This endpoint returns a JSON array of URL strings
                                                    // and only the first is used; a null or empty array
                                                    // means nothing is resumed.
                                                    List<String> collections = JSON.parseArray(t
                                                            .getResult(), String.class);
                                                    if (collections != null && collections.size()
                                                            > 0) {
                                                        String url = collections.get(0);
                                                        String path = FileUtil
                                                                .getPrivateDownloadDir() + "/"
                                                                + fileInfo.getFileId() + fileInfo
                                                                .getOldName()
                                                                + "." + fileInfo.getExt();
                                                        // The download is looked up again by
                                                        // fileInfo.getFileId(), and its URI is replaced
                                                        // before resume, so the retry fetches from the new
                                                        // address.
                                                        DownloadInfo downloadInfo =
                                                                downloadManager
                                                                .getDownloadById(fileInfo
                                                                .getFileId());
                                                        downloadInfo.setUri(url);
                                                        //修复下载地址
                                                        downloadManager.resume(downloadInfo);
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
                            } else {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("fileFullPath", fileInfo.getFileFullPath());
                                // The student id is turned into a string by concatenation, since
                                // the parameter map holds strings only.
                                param.put("studentId", LoginUtil.getUser().getStu_ukid() + "");
                                param.put("fileName", fileInfo.getOldName());
                                HttpRequest.requestPXJYServer(HttpConfig.GET_UK_FILE_DOWNLOAD_URL,
                                        param,
                                        new IHttpListener<String>() {
                                            @Override
                                            public void onSucceed(int what, Result<String> t) {
                                                if (what == HttpConfig.GET_UK_FILE_DOWNLOAD_URL
                                                        .getWhat()) {
                                                    if (!t.isSucceed()) {
                                                        UiUtils.makeText(t.getErrorMessage());
                                                        return;
                                                    }

                                                    // This endpoint's result is used directly as the new
                                                    // URL, without JSON parsing.
                                                    String url = t.getResult();
                                                    String path = FileUtil.getPrivateDownloadDir()
                                                             + "/"
                                                            + fileInfo.getFileId() + fileInfo
                                                            .getOldName() + "." + fileInfo
                                                            .getExt();
                                                    DownloadInfo downloadInfo = downloadManager
                                                            .getDownloadById(fileInfo.getFileId());
                                                    downloadInfo.setUri(url);

                                                    //修复下载地址
                                                    downloadManager.resume(downloadInfo);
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
                        } else {
                            //请求间隔过短时暂停下载
                            downloadManager.pause(downloadInfo);
                            // After the throttled pause the button shows idle, so the user can
                            // resume by hand.
                            playerButton.setVisibility(View.VISIBLE);
                            playerButton.setState(PlayerButton.STATE_IDLE);
                        }
                    }
                }
            });
        }

        // Draws the current status once at bind time; later changes reach the button through the
        // listener's onRefresh.
        refresh(downloadInfo, playerButton);

        playerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button taps toggle by status: none, paused or error resumes and shows
                // downloading; prepare, downloading or wait pauses and shows idle; completed hides
                // the button. A null download, or any other status, does nothing.
                if (downloadInfo != null) {
                    switch (downloadInfo.getStatus()) {
                        case DownloadInfo.STATUS_NONE:
                        case DownloadInfo.STATUS_PAUSED:
                        case DownloadInfo.STATUS_ERROR:
                            downloadManager.resume(downloadInfo);
                            playerButton.setVisibility(View.VISIBLE);
                            playerButton.setState(PlayerButton.STATE_DOWNLOADING);
                            break;
                        case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                        case DownloadInfo.STATUS_DOWNLOADING:
                        case DownloadInfo.STATUS_WAIT:
                            downloadManager.pause(downloadInfo);
                            playerButton.setVisibility(View.VISIBLE);
                            playerButton.setState(PlayerButton.STATE_IDLE);
                            break;
                        case DownloadInfo.STATUS_COMPLETED:
                            playerButton.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Opens the file in whatever app handles its MIME type, given FileUtil.getMIMEType and a file
     * Uri. If the launch throws, the user gets a toast naming the type.
     */
    private void openFiles(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = FileUtil.getMIMEType(file);
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            mContext.startActivity(intent); //如果不加flag则报错 ： Calling startActivity from outside of an Activity
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showToastSafe("打开文件失败，请安装能打开" + type + "类型文件的相关应用");
        }
    }

    /**
     * Maps a download status to the button's state, visibility and progress. With no download the
     * button is shown idle at 0 percent.
     */
    public void refresh(DownloadInfo downloadInfo, PlayerButton btnDownload) {
        if (downloadInfo == null) {
            btnDownload.setProgress(0);
            btnDownload.setVisibility(View.VISIBLE);
            btnDownload.setState(PlayerButton.STATE_IDLE);
        } else {
            switch (downloadInfo.getStatus()) {
                case DownloadInfo.STATUS_NONE:
                    btnDownload.setState(PlayerButton.STATE_IDLE);
                    btnDownload.setVisibility(View.VISIBLE);
                    break;
                case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                case DownloadInfo.STATUS_DOWNLOADING:
                    try {
                        // Progress is a whole percentage: 30 of 120 bytes gives 30 * 100.0 / 120 =
                        // 25.0, cast to 25.
                        btnDownload.setProgress((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    btnDownload.setVisibility(View.VISIBLE);
                    btnDownload.setState(PlayerButton.STATE_DOWNLOADING);
                    break;
                case DownloadInfo.STATUS_COMPLETED:
                    try {
                        btnDownload.setProgress((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A completed download hides the button, while the row tap becomes the way to
                    // open the file.
                    btnDownload.setVisibility(View.GONE);
                    btnDownload.setState(PlayerButton.STATE_IDLE);
                    break;
                case DownloadInfo.STATUS_PAUSED:
                    btnDownload.setState(PlayerButton.STATE_IDLE);
                    try {
                        btnDownload.setProgress((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    btnDownload.setVisibility(View.VISIBLE);
                    break;
                case DownloadInfo.STATUS_WAIT:
                // Waiting and removed downloads both show an idle button at 0 percent.
                case DownloadInfo.STATUS_REMOVED:
                    btnDownload.setProgress(0);
                    btnDownload.setVisibility(View.VISIBLE);
                    btnDownload.setState(PlayerButton.STATE_IDLE);
                    break;
                default:
                    // Statuses with no case here, such as STATUS_ERROR, leave the button as it
                    // was.
                    break;
            }
        }
    }

    /**
     * 判断是否可以执行下一步操作
     */
    public boolean isExecute() {
        // A call passes only if more than 500 ms have gone by since the last passing call; failed
        // calls do not move the timestamp. With a pass at 1000, a call at 1400 fails (400 is not
        // over 500) and a call at 1600 passes.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastExecuteTime > MIN_EXECUTE_INTERVAL) {
            lastExecuteTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }
}
