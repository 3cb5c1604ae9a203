/*
 * Shows class reminders and, on tap, fetches the reminded class from the server and opens its
 * screen. Each row shows the reminder's creation time, title and content. The tap sends the class
 * id and the signed-in student's id, and on success picks a screen from the returned class type
 * and live type.
 */
package com.talmedor.app.pxwx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseListAdapter;
import com.talmedor.app.pxwx.base.SuperViewHolder;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.db.dbbean.UKReminder;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.ui.uk.UkLiveActivity;
import com.talmedor.app.pxwx.ui.uk.UkPlayActivity;
import com.talmedor.app.pxwx.utils.DateUtil;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.HashMap;

/**
 * 课堂提醒列表
 */
public class UKReminderListAdapter extends BaseListAdapter<UKReminder> {
    public UKReminderListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_uk_reminder;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final UKReminder item = mDataList.get(position);

        TextView tvPushTime = (TextView) holder.getView(R.id.tvPushTime);
        TextView tvVideoErrorTitle = (TextView) holder.getView(R.id.tvVideoErrorTitle);
        TextView tvVideoErrorContent = (TextView) holder.getView(R.id.tvVideoErrorContent);

        // createTime is stored as a string. Long.parseLong throws on an empty or non-numeric
        // value, so it must hold a decimal number.
        tvPushTime.setText(DateUtil.timeStampToStringTime(Long.parseLong(item.getCreateTime())));
        tvVideoErrorContent.setText(item.getContent());
        tvVideoErrorTitle.setText(item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getClassInfo(item);
            }
        });
    }

    /**
     * Each tap starts its own request with no loading dialog. onFailed and onFinish do nothing, so
     * only server-side errors reach the user.
     */
    public void getClassInfo(UKReminder item) {
        HashMap<String, String> param = new HashMap<>();
        param.put("classId",item.getClassId());
        param.put("studentId", "" + LoginUtil.getUser().getStu_ukid());
        HttpRequest.requestPXJYServer(HttpConfig.GET_UK_CLASS_INFO, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                if(result.isSucceed()) {
                    UKClassInfo classInfo =  JSON.parseObject(result.getResult(), UKClassInfo.class);
                    // A null parse result ends the tap without opening anything.
                    if(classInfo == null) {
                        return;
                    }
                    // Type 1 opens UkPlayActivity. Type 2 opens UkLiveActivity only when liveType
                    // is 0, and any other type or live type opens nothing.
                    if(classInfo.getType() == 1) {
                        Intent intent = new Intent(mContext, UkPlayActivity.class);
                        intent.putExtra(UkPlayActivity.KEY_DATA, classInfo);
                        mContext.startActivity(intent);
                    } else if(classInfo.getType() == 2){
                        if(classInfo.getLiveType() == 0) {
                            Intent intent = new Intent(mContext, UkLiveActivity.class);
                            intent.putExtra(UkLiveActivity.KEY_DATA, classInfo);
                            mContext.startActivity(intent);
                        }
                    }
                } else {
                    // The server's error message is shown as a toast.
                    UiUtils.showToastSafe(result.getErrorMessage());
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
}
