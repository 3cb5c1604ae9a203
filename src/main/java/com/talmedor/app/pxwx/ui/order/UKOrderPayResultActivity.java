/*
 * Shows how a UK order payment ended, picking a success or failure layout from the boolean
 * RESULT_PAY extra, which means failure when absent. On success the back key is blocked, so the
 * user leaves through the class or order button. On failure, back or cancel simply closes the
 * screen. The class and order buttons return RESULT_OK before closing, while cancel closes without
 * setting a result.
 */
package com.talmedor.app.pxwx.ui.order;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.events.InitEvent;
import com.talmedor.app.pxwx.events.UMengEnumEvent;
import com.talmedor.app.pxwx.utils.UiUtils;

import de.greenrobot.event.EventBus;

public class UKOrderPayResultActivity extends BaseActivity implements View.OnClickListener
{
    public static final String RESULT_PAY = "result_pay";//结果
    private TextView tvCancel, tvClass, tvOrder;
    /**
     * Read once in onCreate; it selects the layout, the analytics event and whether back is
     * allowed.
     */
    private boolean isPaySuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        isPaySuccess = getIntent().getBooleanExtra(RESULT_PAY, false);
        if (isPaySuccess)
        {
            setContentView(R.layout.dialog_uk_pay_success);
            tvClass = (TextView) findViewById(R.id.tvClass);
            tvClass.setOnClickListener(this);
            tvOrder = (TextView) findViewById(R.id.tvOrder);
            tvOrder.setOnClickListener(this);
        }
        else
        {
            setContentView(R.layout.dialog_uk_pay_fail);
            tvCancel = (TextView) findViewById(R.id.tvCancel);
            tvCancel.setOnClickListener(this);
            tvOrder = (TextView) findViewById(R.id.tvOrder);
            tvOrder.setOnClickListener(this);
        }
    }


    @Override protected void onResume()
    {
        super.onResume();
        if (isPaySuccess){
            UiUtils.customEvent(this, UMengEnumEvent.PAY_SUCCESS.getId());
        }
        else
        {
            UiUtils.customEvent(this, UMengEnumEvent.PAY_FAILURE.getId());
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back only leaves the failure screen; on success the press is ignored, in line with
        // onKeyDown.
        if (!isPaySuccess)
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            // after a successful payment the back key is swallowed
            if (isPaySuccess)
            {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tvCancel:
                finish();
                break;
            case R.id.tvClass:
                // InitEvent(0) makes the order list's onEventMainThread finish that screen before
                // this one closes.
                EventBus.getDefault().post(new InitEvent(0));
                finishOrder();
                break;
            case R.id.tvOrder:
                // A new order list is started before closing, so the user lands on a freshly
                // loaded list.
                UiUtils.startActivity(UKOrderPayResultActivity.this, MyUKOrderActivity.class);
                finishOrder();
                break;
            default:
                break;
        }
    }

    private void finishOrder()
    {
        setResult(RESULT_OK);
        finish();
    }
}
