/*
 * Binds the user's class orders into rows showing the class cover, schedule, order number,
 * creation time, state and price. Unpaid orders (state 0) show a pay button that opens the
 * confirmation screen with the order itself. Other states show a button that posts a new order for
 * the same class; unless the server reports it paid, the confirmation screen opens with the
 * returned order. Both paths cast the context to MyUKOrderActivity and start for a result with
 * request code 0, so the adapter must be created with that activity. The loading dialog shown
 * before the request is dismissed in the request's failure and finish callbacks.
 */
package com.talmedor.app.pxwx.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.base.BaseListAdapter;
import com.talmedor.app.pxwx.base.SuperViewHolder;
import com.talmedor.app.pxwx.bean.UKOrder;
import com.talmedor.app.pxwx.bean.UKOrderModel;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.imageloader.ImageLoader;
import com.talmedor.app.pxwx.imageloader.glide.GlideImageConfig;
import com.talmedor.app.pxwx.imageloader.glide.GlideRoundTransform;
import com.talmedor.app.pxwx.ui.order.MyUKOrderActivity;
import com.talmedor.app.pxwx.ui.order.UKOrderConfirmActivity;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.HashMap;

/**
 * 我的U课订单适配器
 */

public class MyUKOrderAdapter extends BaseListAdapter<UKOrder> {

    public MyUKOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_uk_order;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final UKOrder ukOrder = mDataList.get(position);
        TextView tvDate = holder.getView(R.id.tvDate);
        TextView tvTime = holder.getView(R.id.tvClassTime);
        TextView tvState = holder.getView(R.id.tvState);
        TextView tvPayType = holder.getView(R.id.tvPayType);
        TextView tvMoney = holder.getView(R.id.tvMoney);
        TextView tvUKName = holder.getView(R.id.tvUKName);
        ImageView ivType = holder.getView(R.id.ivType);
        View vLine = holder.getView(R.id.vLeftLine);
        LinearLayout layoutButton = holder.getView(R.id.layoutButton);
        TextView tvOrderSign = holder.getView(R.id.tvOrderSign);
        TextView tvOrderPay = holder.getView(R.id.tvOrderPay);
        TextView tvOrderNum = holder.getView(R.id.tvOrderNum);
        ImageView iv_classImage = holder.getView(R.id.iv_classImage);
        TextView tvClsssTime = holder.getView(R.id.tvClsssTime);
        TextView tvAllClass = holder.getView(R.id.tvAllClass);

        // Class details come from the order's nested class object and feed the lesson count, date
        // range, cover and price check below.
        final UKOrder.UkClassBoBean item = null==ukOrder?null:ukOrder.getUkClassBo();
        tvOrderPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent(mContext,UKOrderConfirmActivity.class);
                data.putExtra("key_order",ukOrder);
                ((MyUKOrderActivity)mContext).startActivityForResult(data,0);
            }
        });
        // Formats as 共N次课; for example, 12 lessons gives 共12次课.
        tvAllClass.setText("共"+item.getItemsCount()+"次课");
        tvClsssTime.setText(item.getBeginDate()+"~"+item.getEndDate());
        // A cover is requested only for a non-empty URL; the same icon serves as placeholder and
        // error image, and the corners are rounded.
        if (!TextUtils.isEmpty(item.getImgCoverUrl())){
            ImageLoader.getInstance().loadImage(mContext,
                    GlideImageConfig.builder()
                            .url(item.getImgCoverUrl())
                            .errorPic(R.mipmap.bg_video_icon)
                            .imageView(iv_classImage)
                            .placeholder(R.mipmap.bg_video_icon)
                            .transformation(new GlideRoundTransform(mContext))
                            .build());
        }
        if (!TextUtils.isEmpty(ukOrder.getOrderId())){
            tvOrderNum.setText("订单编号："+ukOrder.getOrderId());
        }
        // Creation time must hold a date and a time separated by a space: the part before the
        // first space goes to the date view and the part after it to the time view.
        tvDate.setText(ukOrder.getCreateTime().split(" ")[0]);
        tvTime.setText(ukOrder.getCreateTime().split(" ")[1]);
        tvState.setText(ukOrder.getStateStr());
        // State 1 uses the order_pay_1 label and hides the divider and the button bar; any other
        // state uses order_pay_0 and shows them.
        if(ukOrder.getState() ==1 ){
            tvPayType.setText(UiUtils.getString(R.string.order_pay_1) + ":");
            vLine.setVisibility(View.GONE);
            layoutButton.setVisibility(View.GONE);
        }else{
            tvPayType.setText(UiUtils.getString(R.string.order_pay_0) + ":");
            vLine.setVisibility(View.VISIBLE);
            layoutButton.setVisibility(View.VISIBLE);
        }

        // Combined with the check above, state 2 for example shows the button bar with only the
        // repeat-order button and grey state text, while state 0 shows only the pay button with
        // orange state text.
        if (ukOrder.getState() == 0) {//未支付
            tvState.setTextColor(UiUtils.getColor(R.color.item_text_orange));
            tvOrderSign.setVisibility(View.GONE);
            tvOrderPay.setVisibility(View.VISIBLE);
        } else {//已支付
            tvState.setTextColor(UiUtils.getColor(R.color.item_text_gray));
            tvOrderPay.setVisibility(View.GONE);
            tvOrderSign.setVisibility(View.VISIBLE);
            tvOrderSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingDialog();
                    // The order's class id is sent as the class, and the order price is used for
                    // both the total and the received amount.
                    createOrder(""+ukOrder.getUkClassId(),""+ukOrder.getPrice(),""+ukOrder.getPrice());

                }
            });
        }

        if (1==ukOrder.getUkClassType()){
            ivType.setImageResource(R.mipmap.ico_lb);
        }else {
            ivType.setImageResource(R.mipmap.ico_live);
        }

        tvUKName.setText(ukOrder.getUkClassName());
        // The price font is loaded from the app assets on every bind.
        Typeface moneyFont = Typeface.createFromAsset(BaseApplicationLike.getContext().getAssets(), "font/Arial.ttf");
        tvMoney.setTypeface(moneyFont);
        // The test reads the nested class price, but a positive value displays the order's own
        // price string; zero or a negative value shows ¥0.00.
        if (item.getPrice()>0){
            tvMoney.setText("¥"+ukOrder.getPriceStr());
        }else {
            tvMoney.setText("¥0.00");
        }
    }

    /**
     * Sends the logged-in student's id, mobile, binding flag and name, together with the class and
     * amounts, to the order-creation endpoint, whose result is parsed as an order model.
     */
    private void createOrder(String classId,String totalMoney,String receiptMoney) {
        HashMap<String, String> param = new HashMap<>();
        param.put("studentId", "" + LoginUtil.getUser().getStu_ukid());
        param.put("mobile", LoginUtil.getUser().getMobile());
        param.put("isBinding", "" + LoginUtil.getUser().getIsBinding());
        param.put("studentName", LoginUtil.getUser().getName());
        param.put("classId", classId);
        param.put("totalMoney", totalMoney);
        param.put("receiptMoney", receiptMoney);
        param.put("source","2");
        HttpRequest.requestPXJYServer(HttpConfig.UK_ORDER_CREATE, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                // A successful call with isPaid 1 only shows a toast, and any other isPaid value
                // opens confirmation with the returned order; a failed result shows the server's
                // error message.
                if (t.isSucceed()) {
                    UKOrderModel ukOrderModel = JSON.parseObject(t.getResult(), UKOrderModel.class);
                    if(ukOrderModel.getIsPaid()==1){// 已支付
                        UiUtils.showToastSafe("该订单已支付");
                    }else{// 未支付
                        Intent intent = new Intent(mContext,UKOrderConfirmActivity.class);
                        intent.putExtra("key_order",ukOrderModel.getOrder());
                        ((MyUKOrderActivity)mContext).startActivityForResult(intent,0);
                    }
                } else {
                    UiUtils.makeText(t.getErrorMessage());
                }

            }

            // The success callback leaves the dialog open; it is dismissed here and in onFinish.
            @Override
            public void onFailed(int what) {
                dismissLoadingDialog();
            }

            @Override
            public void onFinish(int what) {
                dismissLoadingDialog();
            }
        });
    }

}
