/*
 * Lists school campuses with name, optional address and phone number, and calls the campus when
 * its phone icon is tapped. An empty address hides its line. An empty phone number shows a toast
 * instead of starting a call.
 */
package com.talmedor.app.pxwx.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseListAdapter;
import com.talmedor.app.pxwx.base.SuperViewHolder;
import com.talmedor.app.pxwx.bean.ContactSchoolModel;
import com.talmedor.app.pxwx.utils.UiUtils;

public class ContactSchoolListAdapter extends BaseListAdapter<ContactSchoolModel> {

    public ContactSchoolListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_contact_school_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final ContactSchoolModel item = mDataList.get(position);

        TextView tvSchoolName = (TextView) holder.getView(R.id.tvSchoolName);
        TextView tvAddress = (TextView) holder.getView(R.id.tvAddress);
        TextView tvPhone = (TextView) holder.getView(R.id.tvPhone);
        ImageView ivCallPhone = (ImageView) holder.getView(R.id.ivCallPhone);

        tvSchoolName.setText(item.getAreaName());//校区名称
        // Visibility is set in both branches, so a recycled row whose earlier item had no address
        // becomes visible again.
        if (TextUtils.isEmpty(item.getAreaAddress())){
            tvAddress.setVisibility(View.GONE);
        }else{
            tvAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(item.getAreaAddress());//地址
        }

        tvPhone.setText(item.getAreaPhone());//电话号码

        // The listener captures this bind's item and reads its phone number again at tap time, so
        // the check and the dialed number come from the same entry.
        ivCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getAreaPhone()))
                {
                    // ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE
                    // permission; without it the dialer opens with the number instead.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ item.getAreaPhone()));
                    try {
                        mContext.startActivity(intent);
                    } catch (SecurityException e) {
                        // The fallback reuses the first intent's tel: data, so the dialer gets
                        // exactly the same number.
                        mContext.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                    }
                }else{
                    // Nothing is dialed when the number is empty; a toast reports it.
                    UiUtils.makeText("校区电话号码为空");
                }
            }
        });
    }
}
