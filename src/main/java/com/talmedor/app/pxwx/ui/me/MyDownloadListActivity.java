/*
 * Lists downloads known both to the downloader library's database and to the app's own file table.
 * onCreate loads every FileInfo row into a map keyed by file id, then reads completed and
 * in-progress download records, keeps only those whose id appears in the map, and hands that
 * filtered list, together with the map, to the adapter. Pull-to-refresh and load-more are off, so
 * the list is built once per activity creation, and the empty layout shows when no download
 * matches.
 */
package com.talmedor.app.pxwx.ui.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.config.Config;
import cn.woblog.android.downloader.db.DownloadDBController;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.adapter.DownloadListAdapter;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.bean.FileInfo;
import com.talmedor.app.pxwx.db.core.BaseDaoFactory;
import com.talmedor.app.pxwx.db.core.DBPath;
import com.talmedor.app.pxwx.db.dbbean.FileInfoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyDownloadListActivity extends BaseActivity {
    private LRecyclerView mRecyclerView;
    private DownloadListAdapter dataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LinearLayout layoutEmpty;
    private List<FileInfo> fileInfos;
    private FileInfoDao fileInfoDao;
    /**
     * Keyed by FileInfo file id so download records can be matched by their id; rows sharing an id
     * leave only the last one queried.
     */
    private HashMap<Integer, FileInfo> fileInfoHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download_list);
        fileInfoDao = BaseDaoFactory.getInstance().getDataHelper(FileInfoDao.class, FileInfo.class);
        fileInfos = fileInfoDao.query(new FileInfo());
        for (FileInfo f : fileInfos) {
            fileInfoHashMap.put(f.getFileId(), f);
        }
        mRecyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        layoutEmpty = (LinearLayout) findViewById(R.id.layoutEmpty);
        // Starts hidden; setEmptyView below lets the list show it only when the adapter has no
        // rows.
        layoutEmpty.setVisibility(View.INVISIBLE);
        dataAdapter = new DownloadListAdapter(this, fileInfoHashMap);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(dataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(com.talmedor.app.pxwx.R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        List<DownloadInfo> allDownload = getDownloadListData();
        List<DownloadInfo> downloadInfos = new ArrayList<>();
        if (allDownload.size() > 0) {
            for (DownloadInfo downloadInfo : allDownload) {
                // Drops download records with no matching FileInfo, e.g. a record with id 7 is
                // kept only if some FileInfo has fileId 7.
                if (fileInfoHashMap.get(downloadInfo.getId()) != null) {
                    downloadInfos.add(downloadInfo);
                }
            }
            dataAdapter.setDataList(downloadInfos);
        }
        dataAdapter.setDataList(downloadInfos);
        mRecyclerView.setEmptyView(layoutEmpty);
        setTitle(getString(R.string.row_my_download));
    }

    /**
     * Opens the downloader with the app's database path, five download threads in total and one
     * per file, then returns completed records first and in-progress ones after, which sets their
     * order in the list.
     */
    private List<DownloadInfo> getDownloadListData() {
        Config downloadConfig = new Config();
        downloadConfig.setDatabaseName(DBPath.getDBPath());
        downloadConfig.setDownloadThread(5);    //设置全部下载线程
        downloadConfig.setEachDownloadThread(1);//设置每个下载线程
        DownloadManager downloadManager = DownloadService.getDownloadManager(context, downloadConfig);
        DownloadDBController downloadDBController = downloadManager.getDownloadDBController();
        List<DownloadInfo> downloadingList = downloadDBController.findAllDownloading();//获取正在下载的数据
        List<DownloadInfo> downloadedList = downloadDBController.findAllDownloaded();//获取已完成下载的数据
        List<DownloadInfo> allListData = new ArrayList<>();
        allListData.addAll(downloadedList);
        allListData.addAll(downloadingList);
        return allListData;
    }
}
