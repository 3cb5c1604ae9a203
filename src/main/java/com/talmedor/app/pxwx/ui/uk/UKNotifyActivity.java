/*
 * Shows a notice screen that greets the logged-in user by name when a name is set. The timetable
 * link and the close image both just finish the activity. The first press of the back key is
 * consumed, so those two views are the way out.
 */
package com.talmedor.app.pxwx.ui.uk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.utils.LoginUtil;

public class UKNotifyActivity extends BaseActivity {
	private TextView tv_seeTimeTable;
	private ImageView im_colse;
	private TextView tv_stuName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classtimes);
		tv_seeTimeTable=(TextView)findViewById(R.id.tv_seeTimeTable);
		im_colse=(ImageView)findViewById(R.id.im_colse);
		tv_stuName = (TextView) findViewById(R.id.tv_stuName);
		if (!TextUtils.isEmpty(LoginUtil.getUser().getName())) {
			tv_stuName.setText(LoginUtil.getUser().getName() + "同学您好");
		}
		tv_seeTimeTable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		im_colse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back press with repeat count 0 is swallowed; a repeating back press and other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
