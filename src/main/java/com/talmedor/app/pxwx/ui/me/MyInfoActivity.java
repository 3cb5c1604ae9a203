/*
 * Profile screen of the logged-in student. initData turns the cached LoginUtil user into five row
 * descriptors; a tap on a row reaches onRowChanged(int), which opens a picker or editor, and the
 * answers come back through onActivityResult. Name and address edits only trigger a redraw from
 * the cached user. A picked image is decoded and uploaded, and on success its returned address is
 * stored on that user before the rows are redrawn. Row ids and request codes are separate number
 * spaces whose values overlap.
 */
package com.talmedor.app.pxwx.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.bean.User;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;
import com.talmedor.app.pxwx.widgets.rowview.NormalRowDescriptor;
import com.talmedor.app.pxwx.widgets.rowview.NormalRowView;
import com.talmedor.app.pxwx.widgets.rowview.OnRowChangedListener;
import com.talmedor.app.pxwx.widgets.rowview.ProfileLogoRowDescriptor;
import com.talmedor.app.pxwx.widgets.rowview.ProfileLogoRowView;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 我的资料: avatar, nickname, phone, home address and password rows of the logged-in student, and
 * log out. Nickname and address are edited in ModMyAddressActivity, whose RESULT_OK redraws the
 * rows; the avatar is a picked image uploaded with HttpRequest.uploadPXWXLogo.
 */
public class MyInfoActivity extends BaseActivity implements OnRowChangedListener, View.OnClickListener {
    /**
     * Row ids given to the descriptors in initData and handed back to onRowChanged; they must stay
     * distinct from each other.
     */
    private static final int ROW_LOGO = 1;
    private static final int ROW_NAME = 2;
    private static final int ROW_MOBILE = 3;
    private static final int ROW_ADDRESS = 4;
    private static final int ROW_PASSWORD = 5;

    /**
     * Request codes for the three screens whose result matters; the mobile and password screens
     * are started without one.
     */
    private static final int REQUEST_PICK_LOGO = 1;
    private static final int REQUEST_MOD_NAME = 2;
    private static final int REQUEST_MOD_ADDRESS = 3;

    private ProfileLogoRowView rowLogo;
    private NormalRowView rowName, rowMobile, rowAddress, rowPassword;
    private TextView tvLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        initView();
        initData();
    }

    private void initView() {
        setTitle("我的资料");
        rowLogo = (ProfileLogoRowView) findViewById(R.id.rowLogo);
        rowName = (NormalRowView) findViewById(R.id.rowName);
        rowMobile = (NormalRowView) findViewById(R.id.rowMobile);
        rowAddress = (NormalRowView) findViewById(R.id.rowAddress);
        rowPassword = (NormalRowView) findViewById(R.id.rowPassword);
        tvLogout = (TextView) findViewById(R.id.tvLogout);
        rowLogo.setOnRowChangedListener(this);
        rowName.setOnRowChangedListener(this);
        rowMobile.setOnRowChangedListener(this);
        rowAddress.setOnRowChangedListener(this);
        rowPassword.setOnRowChangedListener(this);
        tvLogout.setOnClickListener(this);
    }

    /**
     * Needs a logged-in user, since every field is read from LoginUtil.getUser(). It rebuilds all
     * five rows each time, so it serves both the first draw and every redraw after an edit or
     * upload.
     */
    private void initData() {
        User user = LoginUtil.getUser();
        rowLogo.notifyDataChanged(new ProfileLogoRowDescriptor(ROW_LOGO).label("头像")
                .avatarUrl(user.getLogoUrl()).sex(user.getSex()).hasAction(true));
        rowName.notifyDataChanged(new NormalRowDescriptor(ROW_NAME).label("昵称").text(user.getName())
                .hasText(true).hasAction(true).hasArrow(true));
        rowMobile.notifyDataChanged(new NormalRowDescriptor(ROW_MOBILE).label("手机号")
                .text(user.getMobile()).hasText(true).hasAction(true).hasArrow(true));
        rowAddress.notifyDataChanged(new NormalRowDescriptor(ROW_ADDRESS).label("家庭住址").text(user.getStu_address())
                .hasText(true).hasAction(true).hasArrow(true));
        // The password row has no text, only an arrow leading to its own screen.
        rowPassword.notifyDataChanged(new NormalRowDescriptor(ROW_PASSWORD).label(getString(R.string.row_student_password_mod))
                .hasAction(true).hasArrow(true));
    }

    @Override
    public void onRowChanged(int rowId) {
        Intent intent;
        switch (rowId) {
            case ROW_LOGO:
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_LOGO);
                break;
            case ROW_NAME:
                intent = new Intent(this, ModMyAddressActivity.class);
                // Name and address share one editor screen; the KEY_FROM text tells it which field
                // it is editing.
                intent.putExtra(ModMyAddressActivity.KEY_FROM, "修改昵称");
                startActivityForResult(intent, REQUEST_MOD_NAME);
                break;
            case ROW_MOBILE:
                startActivity(new Intent(this, ModTelephone1Activity.class));
                break;
            case ROW_ADDRESS:
                intent = new Intent(this, ModMyAddressActivity.class);
                intent.putExtra(ModMyAddressActivity.KEY_FROM, "修改家庭住址");
                startActivityForResult(intent, REQUEST_MOD_ADDRESS);
                break;
            case ROW_PASSWORD:
                startActivity(new Intent(this, ModPasswordActivity.class));
                break;
        }
    }

    /**
     * Rows change only through the screens opened above, so value changes reported here are
     * ignored.
     */
    @Override
    public void onRowChanged(int rowId, String newValue) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvLogout) {
            LoginUtil.logout(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results of every request are dropped here.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_LOGO:
                // Both the Intent and its Uri are checked before decoding.
                if (data != null && data.getData() != null) {
                    uploadLogo(data);
                }
                break;
            case REQUEST_MOD_NAME:
            case REQUEST_MOD_ADDRESS:
                // The rows are redrawn from the cached user; nothing is read from data.
                initData();
                break;
        }
    }

    /**
     * Decodes the picked image at full size. Any exception while opening or decoding is only
     * logged and leaves bitmap null, which ends in the read-failure toast with no request sent.
     */
    private void uploadLogo(Intent data) {
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            UiUtils.makeText("图片读取失败");
            return;
        }
        // The loading dialog opened here is closed in onFinish.
        showLoadingDialog();
        HashMap<String, String> param = new HashMap<>();
        // The server identifies the account by the cached user's mobile number.
        param.put("mobile", LoginUtil.getUser().getMobile());
        HttpRequest.uploadPXWXLogo(HttpConfig.PXWXUSER_SETLOGO, bitmap, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                // A reply the server marks as failed shows its error message and leaves the cached
                // avatar unchanged.
                if (!result.isSucceed()) {
                    UiUtils.makeText(result.getErrorMessage());
                } else {
                    // The answer is the address of the stored avatar.
                    LoginUtil.getUser().setLogoUrl(result.getResult());
                    UiUtils.makeText("修改成功");
                    // Redraws the rows so the avatar row takes the new logo address.
                    initData();
                }
            }

            @Override
            public void onFailed(int what) {
            }

            @Override
            public void onFinish(int what) {
                dismissLoadingDialog();
            }
        });
    }
}
