/*
 * Base of the tab pages: subclasses build their view in createView, and onCreateView then hides
 * the title bar's back button, since a tab has nowhere to go back to. Each page also supplies its
 * title and a tag, and may show one lazily created LoadingDialog that onDestroyView dismisses.
 * context is set in onAttach and nothing clears it on detach.
 */
package com.talmedor.app.pxwx.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.utils.LoadingDialog;

/**
 * 页面碎片的基类。不在 EventBus 上注册：需要事件的碎片自己注册。
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // createView may return null; that null is passed on as a fragment without a view.
        View view = createView(inflater, container, savedInstanceState);
        // A tab page has no back: its title bar's 返回 is hidden.
        View tvBack = view == null ? null : view.findViewById(R.id.tvBack);
        if (tvBack != null) {
            tvBack.setVisibility(View.GONE);
        }
        return view;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract CharSequence getTitle(Resources r);

    public abstract String getSelfTag();

    public void setTitle(String title) {
        // getView is null before onCreateView and after onDestroyView, so the title is then
        // silently skipped.
        View view = getView();
        if (view != null) {
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            if (tvTitle != null) {
                tvTitle.setText(title);
            }
        }
    }

    public void showLoadingDialog() {
        // A fragment that is not attached, or whose activity is closing, shows nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed with the view so the dialog does not stay over a page that is gone;
        // loadingDialog is kept and reused if a view is created again.
        dismissLoadingDialog();
        super.onDestroyView();
    }
}
