/*
 * Lists a teacher's courses and opens the chosen one after fetching its full details. Each row
 * shows name, date range, price, lesson count, cover and a type icon. A tap sends the class id
 * with the current student's id, parses the reply into ukClassInfo and passes it to the play or
 * live screen. The screen follows the list item's type. The screen is told the course is paid when
 * the server's isPay is 1 or when setTeacherInfo has set isApply.
 */
package com.talmedor.app.pxwx.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseListAdapter;
import com.talmedor.app.pxwx.base.SuperViewHolder;
import com.talmedor.app.pxwx.bean.TeacherAllClassMode;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.imageloader.ImageLoader;
import com.talmedor.app.pxwx.imageloader.glide.GlideImageConfig;
import com.talmedor.app.pxwx.imageloader.glide.GlideRoundTransform;
import com.talmedor.app.pxwx.ui.uk.UkLiveActivity;
import com.talmedor.app.pxwx.ui.uk.UkPlayActivity;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.HashMap;

public class UKTeacherDetailsCourseListAdapter extends BaseListAdapter<TeacherAllClassMode> {
    /**
     * False until setTeacherInfo is called. It is read when a reply arrives, not when the row is
     * bound.
     */
    private boolean isApply;
    /**
     * Holds the last parsed class details; each successful reply overwrites it.
     */
    private UKClassInfo ukClassInfo;

    public UKTeacherDetailsCourseListAdapter(Context context) {
        super(context);
    }

    public void setTeacherInfo(boolean isApply) {
        this.isApply = isApply;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_uk_teacherdetailscourse_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final TeacherAllClassMode item = mDataList.get(position);
        TextView tvClassName = (TextView) holder.getView(R.id.tvClassName);
        TextView tvTime = (TextView) holder.getView(R.id.tvClassTime);
        TextView tvBookPrice2 = (TextView) holder.getView(R.id.tvBookPrice2);
        ImageView iv_uk = (ImageView) holder.getView(R.id.iv_uk);
        TextView tvAllClass = (TextView) holder.getView(R.id.tvAllClass);
        ImageView iv_classImage = (ImageView) holder.getView(R.id.iv_classImage);

        // An empty class name clears the text, so a recycled row shows no other course's name.
        if(!TextUtils.isEmpty(item.getClassName())) {
            tvClassName.setText(item.getClassName());
        } else {
            tvClassName.setText("");
        }
        // Dates are joined with a dash as given; a null date prints as the text null.
        tvTime.setText(item.getBeginDate() + "—" + item.getEndDate());
        tvBookPrice2.setText("¥" + item.getClassPrice());
        // Set on every bind so reused rows always show the icon.
        iv_uk.setVisibility(View.VISIBLE);
        // Type 1 shows ico_lb and every other type shows the live icon. getClassInfo splits the
        // same way, so the icon and the opened screen agree.
        if (1 == item.getType()) {
            iv_uk.setImageResource(R.mipmap.ico_lb);
        } else {
            iv_uk.setImageResource(R.mipmap.ico_live);
        }

        // Reads 共N次课; for example, an items count of 8 gives 共8次课.
        tvAllClass.setText("共"+item.getItemsCount()+"次课");

        // Loads the cover with rounded corners and shows bg_video_icon while loading and on error.
        ImageLoader.getInstance().loadImage(mContext, GlideImageConfig.builder().url(item.getImgCoverUrl()).errorPic(R.mipmap.bg_video_icon).imageView(iv_classImage).placeholder(R.mipmap.bg_video_icon).transformation(new GlideRoundTransform(mContext)).build());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the item's own type, so the screen choice does not depend on the server
                // reply.
                getClassInfo(item.getClassId(),item.getType());
            }
        });
    }

    public void getClassInfo(String classId, final int type) {
        HashMap<String, String> param = new HashMap<>();
        param.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
        param.put("classId", classId);
        HttpRequest.requestPXJYServer(HttpConfig.GET_UK_CLASS_INFO, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                if (result.isSucceed()) {
                    ukClassInfo = JSON.parseObject(result.getResult(), UKClassInfo.class);
                    if (ukClassInfo != null) {
                        // Type 1 goes to UkPlayActivity; any other value goes to UkLiveActivity.
                        if (type == 1) {
                            // The intent is built with the context from UiUtils but started from
                            // mContext.
                            Intent intent = new Intent(UiUtils.getContext(), UkPlayActivity.class);
                            intent.putExtra(UkPlayActivity.KEY_DATA, ukClassInfo);
                            // Paid is true when isPay is 1 or isApply is set. For example, isPay 0
                            // with isApply true still passes true.
                            intent.putExtra(UkPlayActivity.KEY_ISPAY,ukClassInfo.getIsPay() == 1 || isApply);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(UiUtils.getContext(), UkLiveActivity.class);
                            intent.putExtra(UkLiveActivity.KEY_DATA, ukClassInfo);
                            intent.putExtra(UkLiveActivity.KEY_ISPAY, (ukClassInfo.getIsPay() == 1 || isApply) ? true : false);
                            mContext.startActivity(intent);
                        }
                    }
                } else {
                    // Server errors are shown with makeText; a null parse opens nothing.
                    UiUtils.makeText(result.getErrorMessage());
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
