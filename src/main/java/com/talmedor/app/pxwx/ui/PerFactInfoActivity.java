/*
 * Lets the signed-in user pick one school grade from three grids and submits it to the server as a
 * two-digit code to update their profile. onCreate builds the three label lists from gradeArray,
 * wraps each list in its own adapter and wires the click handlers. A tap in any grid records the
 * label in grade, moves the highlight to that grid and refreshes the submit button's state.
 * Pressing the button maps grade through mGradeCodeMap and posts mobile, studentCode and the code
 * with HttpRequest. On a successful result, httpListener stores the code on the cached user,
 * inserts that user through UserDao and opens MainActivity.
 */
package com.talmedor.app.pxwx.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.adapter.PopUpdateGradleAdapter;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.bean.User;
import com.talmedor.app.pxwx.db.core.BaseDaoFactory;
import com.talmedor.app.pxwx.db.dbbean.UserDao;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PerFactInfoActivity extends BaseActivity {

    private GridView gv_xiao;
    private GridView gv_chuzhong;
    private GridView gv_gao;
    private TextView tv_toHome;

    private PopUpdateGradleAdapter adapterXiao;
    private PopUpdateGradleAdapter adapterChuzhong;
    private PopUpdateGradleAdapter adapterGao;

    private List<String> listXiao;
    private List<String> listChuzhong;
    private List<String> listGao;

    /**
     * Ordered source for initData: indices 0–5 fill the first grid, 6–8 the second and 9–11 the
     * third, so reordering or resizing this array changes which grid shows which label.
     */
    private String[] gradeArray = new String[]{"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三", "高一", "高二", "高三"};

    /**
     * Label of the current choice, shared by the click handlers, checkLoginBtn, the submit click
     * and httpListener; it stays empty until the first tap.
     */
    private String grade = "";

    /**
     * Translates a label into the code sent to the server, e.g. "初二" → "08". It holds fifteen
     * entries, three of which no grid offers; a key that is not present makes get return null.
     */
    private static HashMap<String, String> mGradeCodeMap = new HashMap<>();

    static {
        mGradeCodeMap.put("学前教育", "00");
        mGradeCodeMap.put("一年级", "01");
        mGradeCodeMap.put("二年级", "02");
        mGradeCodeMap.put("三年级", "03");
        mGradeCodeMap.put("四年级", "04");
        mGradeCodeMap.put("五年级", "05");
        mGradeCodeMap.put("六年级", "06");
        mGradeCodeMap.put("初一", "07");
        mGradeCodeMap.put("初二", "08");
        mGradeCodeMap.put("初三", "09");
        mGradeCodeMap.put("高一", "10");
        mGradeCodeMap.put("高二", "11");
        mGradeCodeMap.put("高三", "12");
        mGradeCodeMap.put("大学", "13");
        mGradeCodeMap.put("出国留学", "14");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfactinfo);
        setTitle("完善信息");
        gv_xiao = (GridView) findViewById(R.id.gv_xiao);
        gv_chuzhong = (GridView) findViewById(R.id.gridView_chuzhong);
        gv_gao = (GridView) findViewById(R.id.gv_gao);
        tv_toHome = (TextView) findViewById(R.id.tv_toHome);
        // initData must run before the adapters are built, because the adapters are handed the
        // three lists it creates.
        initData();
        adapterXiao = new PopUpdateGradleAdapter(this, listXiao);
        adapterChuzhong = new PopUpdateGradleAdapter(this, listChuzhong);
        adapterGao = new PopUpdateGradleAdapter(this, listGao);

        gv_xiao.setAdapter(adapterXiao);
        gv_chuzhong.setAdapter(adapterChuzhong);
        gv_gao.setAdapter(adapterGao);
        initClick();
    }

    private void initClick() {
        gv_xiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped label here and passes "-1", which equals no label, to the
                // other two adapters so that only one grid holds a choice.
                adapterXiao.setSelection(listXiao.get(position));
                adapterGao.setSelection("-1");
                adapterChuzhong.setSelection("-1");
                grade = listXiao.get(position);
                checkLoginBtn();
            }
        });

        gv_chuzhong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapterChuzhong.setSelection(listChuzhong.get(position));
                adapterXiao.setSelection("-1");
                adapterGao.setSelection("-1");
                // Asks the two cleared grids to redraw now that their selection has changed.
                adapterXiao.notifyDataSetChanged();
                adapterGao.notifyDataSetChanged();
                // Example: the second item in this grid is gradeArray[7], so grade becomes "初二"
                // and is later sent as "08".
                grade = listChuzhong.get(position);
                checkLoginBtn();
            }
        });

        gv_gao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapterGao.setSelection(listGao.get(position));
                adapterChuzhong.setSelection("-1");
                adapterXiao.setSelection("-1");
                adapterChuzhong.notifyDataSetChanged();
                adapterXiao.notifyDataSetChanged();
                grade = listGao.get(position);
                checkLoginBtn();
            }
        });

        tv_toHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Looks up the code at press time from whatever label grade holds at that moment.
                updateUserProfile(mGradeCodeMap.get(grade));
            }
        });
    }

    /**
     * Copies gradeArray into three new lists using fixed offsets: i for the first, i + 6 for the
     * second and i + 9 for the third. This gives six, three and three labels.
     */
    private void initData() {
        listXiao = new ArrayList<String>();
        for (int i = 0; i < 6; i++) {
            listXiao.add(gradeArray[i]);
        }
        listChuzhong = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            listChuzhong.add(gradeArray[i + 6]);
        }
        listGao = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            listGao.add(gradeArray[i + 9]);
        }
    }

    /**
     * Switches the submit view between its disabled look (bg_btn_disable, login_disable text, not
     * clickable) and its active look; any non-empty grade counts as a choice.
     */
    public void checkLoginBtn() {
        if (TextUtils.isEmpty(grade)) {
            tv_toHome.setBackgroundResource(R.drawable.bg_btn_disable);
            tv_toHome.setEnabled(false);
            tv_toHome.setTextColor(UiUtils.getColor(R.color.login_disable));
        } else {
            tv_toHome.setBackgroundResource(R.drawable.bg_btn);
            tv_toHome.setTextColor(UiUtils.getColor(R.color.white));
            tv_toHome.setEnabled(true);
        }
    }

    /**
     * 补充用户资料
     */
    private void updateUserProfile(String gradeCode) {
        // Reads mobile and studentCode from LoginUtil's current user on each call, so a user must
        // be signed in; the server's reply arrives in httpListener.
        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", LoginUtil.getUser().getMobile());
        param.put("studentCode", LoginUtil.getUser().getStudentCode());
        param.put("grade", gradeCode);
        HttpRequest.requestERPPXWXServer(HttpConfig.PXWXUSER_UPDATE, param, httpListener);
    }

    IHttpListener httpListener = new IHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> t) {
            // A reply that arrives but reports failure only shows the server's error message and
            // leaves this screen open for another try.
            if (!t.isSucceed()) {
                UiUtils.makeText(t.getErrorMessage());
            } else {
                UiUtils.showToastSafe("设置成功");
                // Recomputes the code from grade instead of reusing gradeCode, then saves the
                // updated user locally before leaving.
                LoginUtil.getUser().setStu_grade(mGradeCodeMap.get(grade));
                UserDao userDao = BaseDaoFactory.getInstance().getUserHelper(UserDao.class, User.class);
                userDao.insert(LoginUtil.getUser());
                UiUtils.startActivity(PerFactInfoActivity.this, MainActivity.class);
                // finish removes this screen, so navigating back from MainActivity does not return
                // here.
                finish();
            }
        }

        @Override
        public void onFailed(int what) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

}
