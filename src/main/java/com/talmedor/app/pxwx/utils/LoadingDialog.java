/*
 * A translucent, title-less loading dialog that the back key can cancel but an outside touch
 * cannot. A background drawable is added when it is built with showBg true. Two presses on its
 * layout within one second dismiss it.
 */
package com.talmedor.app.pxwx.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.talmedor.app.pxwx.R;

public class LoadingDialog extends Dialog {
    private Context context;
    private boolean isShowBg;
    public LoadingDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        this.context = context;
    }

    public LoadingDialog(Context context, boolean showBg){
        super(context, R.style.Translucent_NoTitle);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        this.isShowBg = showBg;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before content is set, so it precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        if(isShowBg){
            findViewById(R.id.layout).setBackgroundResource(com.talmedor.app.pxwx.R.drawable.loading_bg);
        }
        // 一秒内连点两次关闭加载框
        findViewById(R.id.layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN events count. Presses at 200 ms and 900 ms (700 apart) dismiss
                // the dialog, while presses at 200 and 1400 do not. Either way the counter and
                // times reset, so the next press starts a new pair.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    count += 1;
                    if(count == 1){
                        firstClick = System.currentTimeMillis();
                    } else if(count == 2){
                        secondClick = System.currentTimeMillis();
                        if(secondClick - firstClick < 1000){
                            LoadingDialog.this.dismiss();
                        }
                        count = 0;
                        firstClick = 0;
                        secondClick = 0;
                    }
                }
                // Returning true consumes every touch on the layout.
                return true;
            }
        });
    }

    /**
     * Press times for the current pair, and how many presses it has seen so far (0 to 2).
     */
    private long firstClick;

    private long secondClick;
    private int count;
}
