/*
 * Runs a search screen for classes, with each search made either by course ("1") or by teacher
 * ("2"). Up to ten of the newest saved searches are read from a local history table and shown as
 * tags. Enter, a tag tap or either back control sends a request to the server, and the class rows
 * that come back are shown in a paged list. The history table, the in-memory tag map and the
 * fields status, content and pageNo are shared by the history, request and reply code. Each reply
 * either adds a page to the list or switches to the empty layout.
 */
package com.talmedor.app.pxwx.ui.find;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.adapter.UKClassListAdapter;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.db.core.BaseDaoFactory;
import com.talmedor.app.pxwx.db.core.IBaseDao;
import com.talmedor.app.pxwx.db.dbbean.UKSearchHistoryBean;
import com.talmedor.app.pxwx.db.dbbean.UkSearchHistoryDao;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;
import com.talmedor.app.pxwx.widgets.TagGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchUkActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layoutEmpty;

    private EditText etSearch;
    private TextView tvTag, tvSearchByCourse,tvSearchByTeacher;

    private RelativeLayout layoutSearchHistory;
    private TextView tvSearchHistory, tv_DeleteSearchHistory;
    private LRecyclerView mRecyclerView;
    private ImageView iv_back;
    private UKClassListAdapter mDataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private PopupWindow mSearchModeWindow;


    /**
     * Page to request next. It is set back to 1 before each new search and is raised by the reply
     * handler only after a page with rows arrives.
     */
    private int pageNo = 1;
    private int pageSize = 2000;
    private TagGroup tagGroup; //搜索历史标签
    /**
     * Search mode sent as searchStatus. A popup choice sets it directly, but each request replaces
     * it with the mode stored for the searched text in tagMaps.
     */
    private String status = "1";//1、课程2、老师
    /**
     * Last searched text. Load-more requests pass null so that this value is searched again.
     */
    private String content;//搜索内容
    final IBaseDao<UKSearchHistoryBean> historyDao = BaseDaoFactory.getInstance()
            .getDataHelper(UkSearchHistoryDao.class, UKSearchHistoryBean.class);
    /**
     * Maps each history text to the mode it was saved with. It is rebuilt from the same ten rows
     * as tags on each history reload.
     */
    private HashMap<String , String > tagMaps = new HashMap<>();
    private List<String> tags = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_uk);
        tvTag = (TextView) findViewById(R.id.tvTag);
        layoutEmpty = (LinearLayout) findViewById(R.id.layoutEmpty);
        layoutSearchHistory = (RelativeLayout) findViewById(R.id.layoutSearchHistory);
        mRecyclerView = (LRecyclerView)findViewById(R.id.recyclerView);
        etSearch = (EditText)findViewById(R.id.etSearch);
        tagGroup=(TagGroup)findViewById(R.id.tagGroup);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        tvSearchHistory = (TextView)findViewById(R.id.tvSearchHistory);
        tv_DeleteSearchHistory = (TextView)findViewById(R.id.tv_DeleteSearchHistory);

        mDataAdapter = new UKClassListAdapter(this,false);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(false);

        // Load-more keeps pageNo and passes null, so the next page of the current text is fetched.
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                searchUKList(null);
            }
        });

        // A tag tap restarts at page 1 and searches the tag's text without inserting a new history
        // row.
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                pageNo = 1;
                searchUKList(tag);
            }
        });
        setEditTextState();
        setSearchHistory();
        initClick();
    }

    /**
     * 设置历史查询记录
     */
    private void setSearchHistory(){
        // Newest ten rows by time. Reusing a text twice gives two tags, while the map keeps the
        // mode of whichever row comes later in this order, which is the older one.
        List<UKSearchHistoryBean> history = historyDao.query(new UKSearchHistoryBean(),
                "time DESC", 0, 10);
        if (null != history && history.size() > 0) {
            tagMaps.clear();
            tags.clear();
            for (UKSearchHistoryBean ukSearchHistoryBean:history){
                tagMaps.put(ukSearchHistoryBean.getContent(),ukSearchHistoryBean.getTag());
                tags.add(ukSearchHistoryBean.getContent());
            }
            tagGroup.setTags(tags);
            tv_DeleteSearchHistory.setVisibility(View.VISIBLE);
            tvSearchHistory.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        } else {
            tv_DeleteSearchHistory.setVisibility(View.GONE);
            tvSearchHistory.setVisibility(View.GONE);
            tagMaps.clear();
            tags.clear();
            tagGroup.setTags(new ArrayList<String>());
        }
        // Whether or not history exists, this shows the history panel and hides the result list.
        // The empty layout is hidden only when there are tags.
        layoutSearchHistory.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void initClick() {
        // Both back controls do the same thing: when the box holds text, it is saved, which also
        // sends a search request, and then the screen closes.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    finish();
                } else {
                    saveSearchHistory(etSearch.getText().toString().trim());
                    finish();
                }
            }
        });

        tvTag.setOnClickListener(this);
        tv_DeleteSearchHistory.setOnClickListener(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    finish();
                } else {
                    saveSearchHistory(etSearch.getText().toString().trim());
                    finish();
                }
            }
        });
    }

    /**
     * 保存监听输入框的文字到数据库
     */
    private void saveSearchHistory(String content) {
        // The row is stored with the current popup mode. Reloading the ten newest rows then puts
        // this text and its mode into tagMaps, so searchUKList can find it. If the reload is
        // empty, the old tags stay.
        historyDao.insert(new UKSearchHistoryBean(status,content));
        List<UKSearchHistoryBean> history = historyDao.query(new UKSearchHistoryBean(),
                "time DESC", 0, 10);
        if (null != history && history.size() > 0) {
            tagMaps.clear();
            tags.clear();
            for (UKSearchHistoryBean ukSearchHistoryBean:history){
                tagMaps.put(ukSearchHistoryBean.getContent(),ukSearchHistoryBean.getTag());
                tags.add(ukSearchHistoryBean.getContent());
            }
            tagGroup.setTags(tags);
        }
        this.content = content;
       pageNo = 1;
        searchUKList(content);
    }

    /**
     * Sends one page request. A null argument means "repeat this.content" and is used by
     * load-more. The mode label, the search box and status are all taken from tagMaps for the
     * searched text, so they follow the saved history rather than the popup. For example, "math"
     * saved with mode 2 sets the label to teacher and sends searchStatus=2.
     */
    private void searchUKList(String content) {
        HashMap<String, String> param = new HashMap<>();
        param.put("studentId", "" + LoginUtil.getUser().getStu_ukid());
        String searchStatus ;
        String searchContent;
        if (content ==null){
            searchStatus = tagMaps.get(this.content);
            searchContent = this.content;
        }else {
            searchStatus = tagMaps.get(content);
            searchContent = content;
        }

        param.put("searchContent", searchContent);
        if ("1".equals(tagMaps.get(searchContent))){
            tvTag.setText(R.string.search_by_course);
        }else if ("2".equals(tagMaps.get(searchContent))){
            tvTag.setText(R.string.search_by_teacher);
        }
        // Writes the searched text back into the box, so that tag taps show what was searched.
        etSearch.setText(searchContent);
        param.put("searchStatus", searchStatus);
        status = searchStatus;
        param.put("pageSize", "" + pageSize);
        param.put("pageNumber", "" +pageNo);
        HttpRequest.requestPXJYServer(HttpConfig.SEARCH_UK_CLASS, param, httpListener);
        // content is stored only after the request is sent. Load-more calls keep the earlier
        // value.
        if (content !=null){
            this.content = content;
        }
    }

    IHttpListener httpListener = new IHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> t) {
            // A server-side error shows its message and swaps the list for the empty layout,
            // whatever page was being loaded.
            if (!t.isSucceed()) {
                UiUtils.makeText(t.getErrorMessage());
                mRecyclerView.setEmptyView(layoutEmpty);
                layoutSearchHistory.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                List<UKClassInfo> classList = JSON.parseArray(t.getResult(), UKClassInfo.class);
                if (null == classList) {
                    classList = new ArrayList<>();
                }
                // An empty first page clears the rows and shows the empty layout. An empty later
                // page falls through to the else branch, which keeps the rows shown and marks the
                // list as finished.
                if (null == classList || ( classList.size() ==0 && pageNo ==1 )) {
                    mDataAdapter.setDataList(new ArrayList<UKClassInfo>());
                    layoutSearchHistory.setVisibility(View.GONE);
                    layoutEmpty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    closeKeyboard();
                    // A later page is added after the rows already shown.
                    List<UKClassInfo> shown = new ArrayList<>();
                    // Trace: page 1 returns 5 rows, so 5 are shown and pageNo becomes 2. Page 2
                    // returns 3 rows, giving 8 shown and pageNo 3. Page 3 returns none, so 8 stay,
                    // pageNo becomes 4 and no-more is set.
                    if (pageNo > 1) shown.addAll(mDataAdapter.getDataList());
                    pageNo++;
                    shown.addAll(classList);
                    mDataAdapter.setDataList(shown);
                    mDataAdapter.notifyDataSetChanged();
                    layoutSearchHistory.setVisibility(View.GONE);
                    layoutEmpty.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (classList.size() ==0 ){
                        mRecyclerView.setNoMore(true);
                    }

                }
            }
        }

        @Override
        public void onFailed(int what) {
            // A failed request shows the empty layout in place of both the history and the list.
            mRecyclerView.setEmptyView(layoutEmpty);
            layoutSearchHistory.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

        @Override
        public void onFinish(int what) {
            // Called after success or failure, so the list's loading-more state is always ended.
            mRecyclerView.refreshComplete();
        }
    };


    /**
     * 显示搜索条件弹窗
     */
    private void showPopup(){
        // The popup is inflated once and then reused. The selected look is set only here on first
        // use; later changes come from onClick.
        if (null == mSearchModeWindow) {
            View searchModeView = getLayoutInflater().inflate(R.layout.layout_popup_search,null);
           tvSearchByCourse = (TextView) searchModeView.findViewById(R.id.tvSearchByCourse);
            tvSearchByTeacher = (TextView)searchModeView.findViewById(R.id.tvSearchByTeacher);
            tvSearchByCourse.setOnClickListener(this);
            tvSearchByTeacher.setOnClickListener(this);
            if ("2".equals(status)){
                tvSearchByTeacher.setSelected(true);
                tvSearchByCourse.setSelected(false);
            }else if ("1".equals(status)){
                tvSearchByTeacher.setSelected(false);
                tvSearchByCourse.setSelected(true);
            }
            mSearchModeWindow = new PopupWindow(searchModeView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mSearchModeWindow.setTouchable(true);
            mSearchModeWindow.setOutsideTouchable(true);
            // Outside touches are enabled and a background drawable is set, so a tap outside the
            // popup can close it.
            mSearchModeWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            mSearchModeWindow.showAtLocation((View) findViewById(R.id.tvTag), Gravity.TOP
                    ,0, 10);
        }else {
            mSearchModeWindow.showAtLocation((View) findViewById(R.id.tvTag), Gravity.TOP
                    ,0, 10);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,R.anim.pophide);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvSearchByCourse:
                // Only the mode and its label change here. The next saved search stores this mode
                // with its text.
                status="1";
                tvTag.setText(R.string.search_by_course);
                tvSearchByTeacher.setSelected(false);
                tvSearchByCourse.setSelected(true);
                dismissPopup();
                break;
            case R.id.tvSearchByTeacher:
                status = "2";
                tvSearchByTeacher.setSelected(true);
                tvSearchByCourse.setSelected(false);
                tvTag.setText(R.string.search_by_teacher);
                dismissPopup();
                break;
            case R.id.tvTag:
                showPopup();
                break;
            case R.id.tv_DeleteSearchHistory:
                // Removes only the ten newest entries, the ones shown as tags. If older entries
                // exist, setSearchHistory then shows them.
                List<UKSearchHistoryBean> history = historyDao.query(new UKSearchHistoryBean(),
                        "time DESC", 0, 10);
                // Rows are deleted one at a time, and setSearchHistory then reloads the tags and
                // panel.
                if (history.size() > 0) {
                    for (UKSearchHistoryBean ukSearchHistoryBean:history){
                        historyDao.delete(ukSearchHistoryBean);
                    }
                }
                setSearchHistory();
                break;
        }
    }

    private void dismissPopup(){
        if (null != mSearchModeWindow && mSearchModeWindow.isShowing()){
            mSearchModeWindow.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 处理搜索后加载数据
        boolean ret;
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            // Blank or whitespace-only text saves nothing and sends no request.
            if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                saveSearchHistory(etSearch.getText().toString().trim());
            }
            ret = true;// 回车键已处理，不再继续分发
        } else {
            ret = super.dispatchKeyEvent(event);// 如果是其他按钮，按普通流程走
        }
        return ret;
    }



    /**
     * 让EditText重新获得焦点
     */
    private void setEditTextState() {
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        // The keyboard is shown on a Timer thread 200 ms after onCreate rather than at once. The
        // focus request has already been made on the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etSearch
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etSearch, 0);
            }
        }, 200);
    }
    private void closeKeyboard() {
        // peekDecorView can return null before the window's decor view exists. In that case
        // nothing is hidden.
        View view = getWindow().peekDecorView();
        if (null != view) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
