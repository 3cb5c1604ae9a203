/*
 * Binds course rows whose action button depends on two settings: whether the user has applied
 * (isApply) and a type string, where "1" means recorded video and "2" means live sessions. In type
 * "1", tapping the button makes the tapped row the single selected one, refreshes the list and
 * passes the recording's details to a registered ToPlayVideoFace. In type "2", the tap starts one
 * of three live-SDK flows: desktop live, interactive room or replay, chosen by the item's live
 * status and live type. Each flow logs in through an SDK listener that starts an activity on
 * success and shows a toast on failure.
 */
package com.talmedor.app.pxwx.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sskt.CCInteractSession;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseListAdapter;
import com.talmedor.app.pxwx.base.SuperViewHolder;
import com.talmedor.app.pxwx.bean.UKVideoInfo;
import com.talmedor.app.pxwx.ui.ccLive.PcLivePlayActivity;
import com.talmedor.app.pxwx.ui.ccLive.ReplayActivity;
import com.talmedor.app.pxwx.ui.ccLive.StudentActivity;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

public class UKCourseListAdapter extends BaseListAdapter<UKVideoInfo> {

    /**
     * Chooses between the applied styling and the trial ("试听") styling in onBindItemHolder;
     * setApply changes it for rows bound afterwards.
     */
    private boolean isApply;
    /**
     * "1" selects recorded-video handling and "2" live handling. With any other value,
     * onBindItemHolder skips both type branches and a click does nothing.
     */
    private String type;
    /**
     * Receives play requests in type "1". If it is null, a click still moves the selection and
     * refreshes the list, but nothing plays.
     */
    public ToPlayVideoFace face;
    /**
     * Assigned by toCCLive and read by join(), so join() relies on toCCLive having run first.
     */
    private CCInteractSession mInteractSession;

    public void setFace(ToPlayVideoFace face) {
        this.face = face;
    }

    public UKCourseListAdapter(Context context, boolean isApply, String type) {
        super(context);
        this.isApply = isApply;
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_uk_course_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // Styling is applied in successive passes, and a later pass overwrites an earlier one. The
        // final isDue check therefore wins over every branch above it, so reordering these blocks
        // changes what users see.
        final UKVideoInfo item = mDataList.get(position);
        TextView tvCourseName = (TextView) holder.getView(R.id.tvCourseName);
        TextView tvVideoTime = (TextView) holder.getView(R.id.tvVideoTime);
        TextView tv_classTimes = (TextView) holder.getView(R.id.tv_classTimes);
        TextView tvState = (TextView) holder.getView(R.id.tvState);
        TextView tvStartLearn = (TextView) holder.getView(R.id.tvStartLearn);
        ImageView iv_disc = (ImageView) holder.getView(R.id.iv_disc);
        // Numbers lessons by list position, zero-padded to two digits: position 0 shows "第01课" and
        // position 11 shows "第12课".
        tv_classTimes.setText("第" + String.format("%02d", position + 1) + "课");
        tvCourseName.setText(item.getName());
        tvVideoTime.setText(item.getStartStr());
        // Shows the button if the user has applied or the item is a trial (isTest 1). The
        // non-applied branch below can still show or hide it again.
        tvStartLearn.setVisibility(isApply || 1 == item.getIsTest() ? View.VISIBLE : View.GONE);
        // Sets a first enabled state from the selection. When isApply is true, the type "1" branch
        // below overwrites it.
        if ("1".equals(type)) {
            if (item.isSelected()) {
                tvStartLearn.setEnabled(false);
            } else {
                tvStartLearn.setEnabled(true);
            }
        }
        if (isApply) {
            if ("1".equals(type)) {
                iv_disc.setBackgroundResource(R.drawable.viw_no_disc);
                tvState.setVisibility(View.GONE);
                tvStartLearn.setTextColor(UiUtils.getColor(R.color.white));
                tvStartLearn.setBackgroundResource(R.drawable.bg_pay_fild2);
                if (item.isSelected()) {
                    tvStartLearn.setText("播放中");
                } else {
                    tvStartLearn.setText("播放");
                }
                // For status 0, only a trial item that has a video is enabled. For example, isTest
                // 1 with hasVideo 0 gives a disabled, greyed button.
                if (item.getStatus() == 0) {
                    if (item.getIsTest() == 1 && item.getHasVideo() == 1) {
                        tvStartLearn.setEnabled(true);
                        tvStartLearn.setTextColor(UiUtils.getColor(R.color.white));
                        tvStartLearn.setBackgroundResource(R.drawable.bg_pay_fild2);
                    } else {
                        tvStartLearn.setEnabled(false);
                        tvStartLearn.setTextColor(UiUtils.getColor(R.color.cart_text_is_lose));
                        tvStartLearn.setBackgroundResource(R.drawable.order_cancel);
                    }
                } else {
                    // For other statuses, a missing video disables the button, and otherwise it is
                    // enabled only while isDue is 0.
                    if (item.getHasVideo() == 0) {
                        tvStartLearn.setEnabled(false);
                        tvStartLearn.setTextColor(UiUtils.getColor(R.color.cart_text_is_lose));
                        tvStartLearn.setBackgroundResource(R.drawable.order_cancel);
                    } else if (item.getIsDue() == 0) {
                        tvStartLearn.setEnabled(true);
                        tvStartLearn.setTextColor(UiUtils.getColor(R.color.white));
                        tvStartLearn.setBackgroundResource(R.drawable.bg_pay_fild2);
                    } else {
                        tvStartLearn.setEnabled(false);
                        tvStartLearn.setTextColor(UiUtils.getColor(R.color.cart_text_is_lose));
                        tvStartLearn.setBackgroundResource(R.drawable.order_cancel);
                    }
                }
                // The selection pass overrides the status result. The playing row is always
                // disabled, and an unselected trial with a video is re-enabled. An unselected
                // non-trial row keeps the status result.
                if (item.isSelected()) {
                    tvStartLearn.setEnabled(false);
                    tvStartLearn.setTextColor(UiUtils.getColor(R.color.cart_text_is_lose));
                    tvStartLearn.setBackgroundResource(R.drawable.order_cancel);
                } else {
                    if (item.getHasVideo() == 1 && 1 == item.getIsTest()) {
                        tvStartLearn.setEnabled(true);
                        tvStartLearn.setTextColor(UiUtils.getColor(R.color.white));
                        tvStartLearn.setBackgroundResource(R.drawable.bg_pay_fild2);
                    }
                }
            } else if ("2".equals(type)) {
                // Type "2" shows live styling. If the item's CC info is null, or its status is not
                // 0, 1 or 2, the switch is skipped and the button's text, colours and enabled
                // state stay as they were.
                tvState.setVisibility(View.GONE);
                iv_disc.setBackgroundResource(R.drawable.viw_disc);
                if (item.getUkClassItemCCInfoBo() != null)
                    switch (item.getUkClassItemCCInfoBo().getStatus()) {
                        case 0:
                            tvState.setText("未开始");
                            tvState.setTextColor(UiUtils.getColor(R.color.cart_text_is_lose));
                            tvStartLearn.setText("未开始");
                            tvStartLearn.setBackgroundResource(R.drawable.order_cancel);
                            tvStartLearn.setTextColor(UiUtils.getColor(R.color.cart_text_is_lose));
                            tvStartLearn.setEnabled(false);
                            break;
                        case 1:
                            tvState.setText("直播中");
                            tvState.setTextColor(UiUtils.getColor(R.color.item_btn_orange));
                            tvStartLearn.setEnabled(true);
                            tvStartLearn.setTextColor(UiUtils.getColor(R.color.white));
                            tvStartLearn.setText("进入直播");
                            tvStartLearn.setBackgroundResource(R.drawable.bg_pay_fild2);

                            break;
                        case 2:
                            // An ended session keeps the "查看回放" label either way. It is enabled
                            // with green styling only when getHasPlayBack() is 1, and disabled and
                            // greyed otherwise.
                            if (item.getUkClassItemCCInfoBo().getHasPlayBack() == 1) {
                                tvState.setText("已结束");
                                tvState.setTextColor(UiUtils.getColor(R.color.cart_text_is_lose));
                                tvStartLearn.setText("查看回放");
                                tvStartLearn.setTextColor(UiUtils.getColor(R.color.bg_green));
                                tvStartLearn.setBackgroundResource(R.drawable.ic_changevip);
                                tvStartLearn.setEnabled(true);
                            } else {
                                tvState.setText("已结束");
                                tvState.setTextColor(UiUtils.getColor(R.color.cart_text_is_lose));
                                tvStartLearn.setText("查看回放");
                                tvStartLearn.setBackgroundResource(R.drawable.order_cancel);
                                tvStartLearn.setTextColor(UiUtils.getColor(R.color.cart_text_is_lose));
                                tvStartLearn.setEnabled(false);
                            }

                            break;

                    }

            }

        } else {
            // Trial styling for users who have not applied. The button text is fixed to "试听".
            iv_disc.setBackgroundResource(R.drawable.viw_no_disc);
            tvState.setVisibility(View.GONE);
            tvStartLearn.setText("试听");
            // Only type "1" trial items get the highlighted, enabled look. The checks below may
            // still hide or disable the button.
            if ("1".equals(type) && 1 == item.getIsTest()) {
                tvStartLearn.setVisibility(View.VISIBLE);
                tvStartLearn.setTextColor(UiUtils.getColor(R.color.color_find_bag));
                tvStartLearn.setBackgroundResource(R.drawable.bag_files);
                tvStartLearn.setEnabled(true);
            }
            // The selected row stays visible but disabled, so the item already playing cannot be
            // started again.
            if (item.isSelected()) {
                tvStartLearn.setVisibility(View.VISIBLE);
                tvStartLearn.setEnabled(false);
                tvStartLearn.setTextColor(UiUtils.getColor(R.color.cart_text_is_lose));
                tvStartLearn.setBackgroundResource(R.drawable.order_cancel);
            } else {
                if (item.getHasVideo() == 0) {
                    tvStartLearn.setVisibility(View.GONE);
                    tvStartLearn.setEnabled(false);
                    tvStartLearn.setTextColor(UiUtils.getColor(R.color.cart_text_is_lose));
                    tvStartLearn.setBackgroundResource(R.drawable.order_cancel);
                } else {
                    // With a video, the button is enabled whenever status is not 0. At status 0 it
                    // depends on the trial flag: isTest 0 disables it.
                    tvStartLearn.setEnabled(item.getStatus() == 0 ? 1 == item.getIsTest() : true);
                }
            }
        }
        // Expiry overrides every earlier pass, including the label, so an expired item always
        // reads "已过期" and cannot be tapped.
        if (item.getIsDue() == 1) {

            tvStartLearn.setText("已过期");
            tvStartLearn.setEnabled(false);
            tvStartLearn.setTextColor(UiUtils.getColor(R.color.cart_text_is_lose));
            tvStartLearn.setBackgroundResource(R.drawable.order_cancel);
        }
        // A new listener is made on each bind and captures that bind's position and item. It
        // therefore acts on the row as it was when last bound.
        tvStartLearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(type)) {
                    // Marks only the tapped position as selected and clears all other items, so at
                    // most one row is selected after a click.
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (i == position) {
                            mDataList.get(i).setSelected(true);
                        } else {
                            mDataList.get(i).setSelected(false);
                        }
                    }
                    // Rebinds every row so that the selection-dependent styling above is applied
                    // again to the old and new selected rows.
                    notifyDataSetChanged();
                    // An item without recording details plays nothing and shows an error toast.
                    // The selection change above still takes effect.
                    if (item.getRecordingBo() != null) {
                        if (face != null) {
                            face.toPlayVideo(item.getRecordingBo().getVideoKey(),
                                    item.getName(),
                                    item.getRecordingBo().getDuration(),
                                    item.getId(),
                                    item.getRelationClassId(),
                                    item.getRecordingBo().getId());
                        }
                    } else {
                        UiUtils.makeText("视频出现问题！请稍后重试！！！");
                    }
                } else if ("2".equals(type)) {
                    if (item.getUkClassItemCCInfoBo() != null) {
                        // Status 1 enters a running live session. liveType 1 goes to desktop live,
                        // and any other liveType goes to the interactive room. Note the argument
                        // order: toCCLivePc takes the user id first, while toCCLive takes the room
                        // id first.
                        if (item.getUkClassItemCCInfoBo().getStatus() == 1) {
                            if (item.getUkClassItemCCInfoBo().getLiveType() == 1) {
                                toCCLivePc(item.getUkClassItemCCInfoBo().getCcUserId(),
                                        item.getUkClassItemCCInfoBo().getRoomId());
                            } else {
                                toCCLive(item.getUkClassItemCCInfoBo().getRoomId(),
                                        item.getUkClassItemCCInfoBo().getUserId());
                            }
                        } else {
                            // Any status other than 1 opens replay. The record id is passed as
                            // both recordId and videoId, and grade, subject code and class name
                            // are passed as empty strings.
                            toCCLiveBack(
                                    item.getUkClassItemCCInfoBo().getUserId(),
                                    item.getUkClassItemCCInfoBo().getRoomId(),
                                    item.getUkClassItemCCInfoBo().getClassId() + "",
                                    "",
                                    "",
                                    "",
                                    item.getUkClassItemCCInfoBo().getClassItemId() + "",
                                    item.getUkClassItemCCInfoBo().getLiveId(),
                                    item.getUkClassItemCCInfoBo().getRecordId(),
                                    item.getUkClassItemCCInfoBo().getRecordId(),
                                    item.getUkClassItemCCInfoBo().getRecordVideoDuration() + "");
                        }
                    }
                }
            }
        });
    }

    /**
     * Callback that carries a selected recording to the player. The arguments follow the order
     * used in the type "1" click handler.
     */
    public interface ToPlayVideoFace {
        void toPlayVideo(String videoKey,
                         String videoName,
                         int duration,
                         int classItemId,
                         int ukClassId,
                         int videoId);
    }

    /**
     * Changes only the stored flag. Rows already on screen keep their styling until they are bound
     * again.
     */
    public void setApply(boolean apply) {
        isApply = apply;
    }

    public boolean isApply() {
        return isApply;
    }

    /**
     * CC直播回放
     */
    private void toCCLiveBack(final String userId,
                              final String roomId,
                              final String ukClassCode,
                              final String grade,
                              final String subjectCode,
                              final String className,
                              final String classItemId,
                              final String liveId,
                              final String recordId,
                              final String videoId,
                              final String durationTime) {
        // Checks fields in order, and the first empty one shows its toast and stops the replay.
        // The grade, subject, class name, video id and duration arguments are not checked.
        if (TextUtils.isEmpty(userId)) {
            UiUtils.showToastSafe("用户ID不对");
        } else if (TextUtils.isEmpty(roomId)) {
            UiUtils.showToastSafe("房间号不对");
        } else if (TextUtils.isEmpty(liveId)) {
            UiUtils.showToastSafe("房间不存在");
        } else if (TextUtils.isEmpty(recordId)) {
            UiUtils.showToastSafe("回放不存在");
        } else {
            ReplayLoginInfo replayLoginInfo = new ReplayLoginInfo();
            replayLoginInfo.setUserId(userId);
            replayLoginInfo.setRoomId(roomId);
            replayLoginInfo.setLiveId(liveId);
            replayLoginInfo.setRecordId(recordId);
            // The viewer name comes from the logged-in user, and the viewer token reuses the user
            // id.
            replayLoginInfo.setViewerName(LoginUtil.getUser().getName());
            replayLoginInfo.setViewerToken(userId);
            // The listener must be registered before startLogin. On success, it passes the class
            // item id, the record id as the relation id, the source "UK" and the duration to
            // ReplayActivity.
            DWLiveReplay.getInstance().setLoginParams(new DWLiveReplayLoginListener() {
                @Override
                public void onLogin(TemplateInfo templateInfo) {
                    UiUtils.showToastSafe("正在加载视频，请稍等");
                    Intent intent = new Intent(mContext, ReplayActivity.class);
                    intent.putExtra(ReplayActivity.KEY_CLASSITEMID, classItemId);
                    intent.putExtra(ReplayActivity.KEY_RELATIONID, recordId);
                    intent.putExtra(ReplayActivity.KEY_FROM, "UK");
                    intent.putExtra(ReplayActivity.KEY_DURATION_TIME,durationTime);
                    mContext.startActivity(intent);
                }

                @Override
                public void onException(DWLiveException exception) {
                    // Login failures are shown only as a toast with the exception's localized
                    // message, and no activity starts.
                    UiUtils.showToastSafe(exception.getLocalizedMessage());
                }
            }, replayLoginInfo);
            // Replay login is started with secure mode off, unlike the desktop live flow below,
            // which turns it on.
            DWLiveReplay.getInstance().setSecure(false);
            DWLiveReplay.getInstance().startLogin();
        }
    }

    /**
     * 进入互动房间
     */
    public void toCCLive(final String roomId, final String userId) {
        // Stores the shared session instance so that join() can use the same session after login
        // succeeds.
        mInteractSession = CCInteractSession.getInstance();
        // Logs in with the user id passed both as the user id and again as the fifth argument,
        // using the fixed values 1 and "HD".
        mInteractSession.login(
                roomId,
                userId,
                1,
                LoginUtil.getUser().getName(),
                userId,
                "HD",
                new CCInteractSession.OnLoginStatusListener() {
                    @Override
                    public void onSuccess() {
                        UiUtils.makeText("正在进入房间，请稍等");
                        // The room is joined only after login succeeds, so a failed login never
                        // reaches join().
                        join();
                    }

                    @Override
                    public void onFailed(String s) {
                        UiUtils.showToastSafe("网络异常，请稍后重试");
                    }
                });
    }

    private void join() {
        // StudentActivity starts only when the room join succeeds. A failed join shows a
        // network-error toast.
        mInteractSession.joinRoom(new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                synchronized (mContext) {
                    mContext.startActivity(new Intent(mContext, StudentActivity.class));
                }
            }

            @Override
            public void onFailure(String s) {
                UiUtils.makeText("网络异常，请稍后重试");
            }
        });
    }

    /**
     * 桌面直播
     */
    public void toCCLivePc(final String userId, final String roomId) {
        // Only delegates, so validation and login for desktop live all happen in initGoin.
        initGoin(userId, roomId);
    }

    private void initGoin(String userId, String roomId) {
        // The LoginInfo is created before validation, but it is filled and used only when both the
        // room id and the user id are non-empty. A missing room id is reported before a missing
        // user id.
        LoginInfo loginInfo = new LoginInfo();
        if (TextUtils.isEmpty(roomId)) {
            UiUtils.showToastSafe("该直播不存在");
        } else if (TextUtils.isEmpty(userId)) {
            UiUtils.showToastSafe("用户不存在");
        } else {
            loginInfo.setRoomId(roomId);
            loginInfo.setUserId(userId);
            // The viewer name is set only when the user's name is non-empty. Otherwise the
            // LoginInfo keeps its default.
            if (!TextUtils.isEmpty(LoginUtil.getUser().getName())) {
                loginInfo.setViewerName(LoginUtil.getUser().getName());
            }
            loginInfo.setViewerToken(userId);
            // The loading dialog shown here is dismissed in both the login success and failure
            // callbacks, so neither outcome leaves it open.
            showLoadingDialog();
            DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
                @Override
                public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                    dismissLoadingDialog();
                    UiUtils.showToastSafe("正在进入房间，请稍等");
                    Intent intent = new Intent(mContext, PcLivePlayActivity.class);
                    mContext.startActivity(intent);
                }

                @Override
                public void onException(DWLiveException e) {
                    dismissLoadingDialog();
                    UiUtils.showToastSafe(e.getLocalizedMessage());
                }
            }, loginInfo);
            // Desktop live login runs with secure mode on before startLogin. The listener and
            // login info registered above must already be in place.
            DWLive.getInstance().setSecure(true);
            DWLive.getInstance().startLogin();
        }
    }

}
