/*
 * Shows one UK order passed in the "data" extra and offers the actions its state allows. These are
 * cancel or pay while the order is unpaid, plus a sign-up button that creates a new order for the
 * same class. initData fills the views once from that order and uses its state code to pick which
 * sections appear. Cancelling first asks the server for the order's payment state and calls the
 * cancel endpoint only when the order is not paid. Both the paid path and a successful cancel post
 * an OrderRefreshEvent, return RESULT_OK and close. Paying opens the confirm screen for a result,
 * and a RESULT_OK from it is passed back as well.
 */
package com.talmedor.app.pxwx.ui.order;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.bean.UKOrder;
import com.talmedor.app.pxwx.bean.UKOrderModel;
import com.talmedor.app.pxwx.events.OrderRefreshEvent;
import com.talmedor.app.pxwx.events.UMengEnumEvent;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.utils.DictUtils;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class UKOrderDetailsActivity extends BaseActivity
{
    /**
     * Request code for the confirm screen. onActivityResult forwards a result only when it comes
     * with this code.
     */
    private static final int REQUEST_CODE_ORDER_PAY = 10;
    private TextView tvOrderNum, tvOrderState, tvOrderPayType, tvType, tvTotalMoney, tvUKName, tvOrderMoney,
            tvPayText, tvCreateTime, tvOrderPayTime;
    private TextView tvOrderCancel, tvOrderPay, tvOrderSign;
    private RelativeLayout layoutState0, layoutState1;
    private View vOrderPayTypeTop, vOrderPayTypeBottom;
    /**
     * Set in initData during onCreate, before any click can arrive, and read by every click
     * handler.
     */
    private UKOrder orderVo;
    private LinearLayout layoutOrderPayType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uk_order_details);
        initView();
        initListener();
        initData();
    }

    private void initView()
    {
        setTitle(getString(R.string.order_details));
        tvOrderNum = (TextView) findViewById(R.id.tvOrderNum);
        tvOrderState = (TextView) findViewById(R.id.tvOrderState);
        vOrderPayTypeTop = findViewById(R.id.vOrderPayTypeTop);
        layoutOrderPayType = (LinearLayout) findViewById(R.id.layoutOrderPayType);
        vOrderPayTypeBottom = findViewById(R.id.vOrderPayTypeBottom);
        tvOrderPayType = (TextView) findViewById(R.id.tvOrderPayType);
        tvType = (TextView) findViewById(R.id.tvType);
        tvTotalMoney = (TextView) findViewById(R.id.tvTotalMoney);
        tvUKName = (TextView) findViewById(R.id.tvUKName);
        tvOrderMoney = (TextView) findViewById(R.id.tvOrderMoney);
        tvPayText = (TextView) findViewById(R.id.tvPayText);
        tvCreateTime = (TextView) findViewById(R.id.tvCreateTime);
        tvOrderPayTime = (TextView) findViewById(R.id.tvOrderPayTime);
        layoutState0 = (RelativeLayout) findViewById(R.id.layoutState0);
        layoutState1 = (RelativeLayout) findViewById(R.id.layoutState1);
        tvOrderCancel = (TextView) findViewById(R.id.tvOrderCancel);
        tvOrderPay = (TextView) findViewById(R.id.tvOrderPay);
        tvOrderSign = (TextView) findViewById(R.id.tvOrderSign);
    }

    @Override protected void onResume()
    {
        super.onResume();
        UiUtils.customEvent(this, UMengEnumEvent.MY_ORDER_DETAIL_PAGES.getId());
    }

    private void initListener()
    {
        tvOrderSign.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                // The order's price is sent as both totalMoney and receiptMoney, so the requested
                // and received amounts are equal.
                createOrder(""+orderVo.getUkClassId(), ""+orderVo.getPrice(), ""+orderVo.getPrice());
            }
        });
        tvOrderCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                // Shows a two-button confirm dialog. Only the dialogRight button starts the
                // cancel; any other button id falls to default and does nothing here.
                UiUtils.showAlert(context, new View.OnClickListener()
                {
                    @Override public void onClick(View view)
                    {
                        switch (view.getId())
                        {
                            case R.id.dialogRight:
                                showLoadingDialog();
                                HashMap<String, String> param = new HashMap<>();
                                param.put("orderId", orderVo.getOrderId());
                                // The payment state is fetched again before cancelling. A state of
                                // 1 is handled as a finished order and is not cancelled.
                                HttpRequest.requestPXJYServer(HttpConfig.GET_UK_PAY_STATE, param, new IHttpListener<String>()
                                {
                                    @Override public void onSucceed(int what, Result<String> t)
                                    {
                                        if(!t.isSucceed()){
                                            UiUtils.showToastSafe("订单取消失败");
                                        }else{
                                            int state = JSON.parseObject(t.getResult()).getIntValue("state");
                                            if(state == 1){
                                                // An order that is already paid closes the screen
                                                // the same way a successful cancel does, so the list
                                                // reloads from page 1.
                                                EventBus.getDefault().post(new OrderRefreshEvent(0));
                                                Intent intent = new Intent();
                                                intent.putExtra("type", "init");
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }else{
                                                // Any state other than 1 goes on to the real cancel
                                                // request, which shows its own loading dialog.
                                                confirmCancel();
                                            }
                                        }
                                    }

                                    @Override public void onFailed(int what)
                                    {
                                        dismissLoadingDialog();
                                        UiUtils.showToastSafe("订单取消失败");
                                    }

                                    @Override public void onFinish(int what)
                                    {
                                        dismissLoadingDialog();
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                }, "确认取消订单吗", new String[] {"取消","确定"});
            }
        });

        tvOrderPay.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                //提交订单界面
                Intent data = new Intent(context, UKOrderConfirmActivity.class);
                data.putExtra("key_order", orderVo);
                startActivityForResult(data, REQUEST_CODE_ORDER_PAY);
            }
        });
    }

    /**
     * Calls the cancel endpoint for this order and the logged-in student. On success it posts
     * OrderRefreshEvent(0), returns RESULT_OK with type "init" and closes. On a server error it
     * shows the message and stays on this screen.
     */
    private void confirmCancel()
    {
        showLoadingDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("studentId", ""+ LoginUtil.getUser().getStu_ukid());
        param.put("orderId", orderVo.getOrderId());
        HttpRequest.requestPXJYServer(HttpConfig.CANCEL_UK_ORDER, param, new IHttpListener<String>()
        {
            @Override public void onSucceed(int what, Result<String> t)
            {
                if (!t.isSucceed())
                {
                    UiUtils.makeText(t.getErrorMessage());
                }
                else
                {
                    EventBus.getDefault().post(new OrderRefreshEvent(0));
                    Intent intent = new Intent();
                    intent.putExtra("type", "init");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override public void onFailed(int what)
            {
                dismissLoadingDialog();
            }

            @Override public void onFinish(int what)
            {
                dismissLoadingDialog();
            }
        });
    }

    private void initData()
    {
        Intent intent = getIntent();
        // The Arial face loaded from assets is applied to both money fields below.
        Typeface typeface = Typeface.createFromAsset(BaseApplicationLike.getContext().getAssets(), "font/Arial.ttf");
        // The caller must supply a serializable UKOrder under "data". Without it orderVo is null
        // and the state read below throws.
        orderVo = (UKOrder) intent.getSerializableExtra("data");
        // Each state check below acts on its own. 0 shows the pay/cancel bar and the expiry time
        // in orange. 1 shows the pay-type row. Above 1 shows layoutState1 and switches the amount
        // to the my_order_text colour. For example, state 2 gets layoutState1, that colour and the
        // order_pay_0 label, while the pay-type row keeps its layout default.
        int state = orderVo.getState();
        if (state == 0)
        {
            tvOrderState.setTextColor(UiUtils.getColor(R.color.item_text_orange));
            layoutState0.setVisibility(View.VISIBLE);
            tvOrderPayTime.setText(orderVo.getExpireTime());
        }
        if (state == 1)
        {
            vOrderPayTypeTop.setVisibility(View.VISIBLE);
            layoutOrderPayType.setVisibility(View.VISIBLE);
            vOrderPayTypeBottom.setVisibility(View.VISIBLE);
            // The pay type goes through Integer.valueOf before the dictionary lookup, so it must
            // be numeric.
            tvOrderPayType.setText(DictUtils.getPayType(Integer.valueOf(orderVo.getPayType())));
        }
        tvOrderMoney.setTypeface(typeface);
        tvOrderMoney.setText("¥" + orderVo.getPriceStr());
        if (state > 1)
        {
            tvOrderMoney.setTextColor(UiUtils.getColor(R.color.my_order_text));
            layoutState1.setVisibility(View.VISIBLE);
        }
        // Every state except 1, including 0 and all states above 1, uses the order_pay_0 label.
        if (state != 1)
        {
            tvPayText.setText(R.string.order_pay_0);
        }
        // Class type 1 is labelled 录 on bg_live_type; any other type, including 0, gets 直 on
        // bg_video_type.
        if (1 == orderVo.getUkClassType())
        {
            tvType.setText("录");
            tvType.setBackgroundResource(R.mipmap.bg_live_type);
        }
        else
        {
            tvType.setText("直");
            tvType.setBackgroundResource(R.mipmap.bg_video_type);
        }
        tvOrderNum.setText(orderVo.getOrderId());
        tvOrderState.setText(DictUtils.getOrderState(state));
        tvTotalMoney.setTypeface(typeface);
        tvTotalMoney.setText("¥" + orderVo.getPriceStr());
        tvCreateTime.setText(orderVo.getCreateTime());
        tvUKName.setText(orderVo.getUkClassName());
    }

    /**
     * Creates a new order for the class from the logged-in user's profile. A response isPaid of 1
     * means the class is already paid and only a toast is shown. Otherwise the confirm screen
     * opens with the new order, started without a result so its outcome never returns here. No
     * loading dialog is shown, and onFailed and onFinish do nothing.
     */
    private void createOrder(String classId, String totalMoney, String receiptMoney)
    {
        HashMap<String, String> param = new HashMap<>();
        param.put("studentId", "" + LoginUtil.getUser().getStu_ukid());
        param.put("mobile", LoginUtil.getUser().getMobile());
        param.put("isBinding", "" + LoginUtil.getUser().getIsBinding());
        param.put("studentName", LoginUtil.getUser().getName());
        param.put("classId", classId);
        param.put("totalMoney", totalMoney);
        param.put("receiptMoney", receiptMoney);
        param.put("source", "2");
        HttpRequest.requestPXJYServer(HttpConfig.UK_ORDER_CREATE, param, new IHttpListener<String>()
        {
            @Override public void onSucceed(int what, Result<String> t)
            {
                if (t.isSucceed())
                {
                    UKOrderModel ukOrderModel = JSON.parseObject(t.getResult(), UKOrderModel.class);
                    if (ukOrderModel.getIsPaid() == 1)
                    {
                        UiUtils.showToastSafe("该订单已支付");
                    }
                    else
                    {
                        //提交订单界面
                        Intent intent = new Intent(UKOrderDetailsActivity.this, UKOrderConfirmActivity.class);
                        intent.putExtra("key_order", ukOrderModel.getOrder());
                        startActivity(intent);
                    }
                }
                else
                {
                    UiUtils.makeText(t.getErrorMessage());
                }
            }

            @Override public void onFailed(int what)
            {
            }

            @Override public void onFinish(int what)
            {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            // Only a successful return from the pay flow is forwarded. RESULT_OK goes back to the
            // list, which then reloads from page 1, and this screen closes.
            switch (requestCode)
            {
                case REQUEST_CODE_ORDER_PAY:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
