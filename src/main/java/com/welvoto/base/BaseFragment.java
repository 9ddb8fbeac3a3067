package com.welvoto.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welvoto.action.UiHelper;

/**
 * Inflates getLayoutId(), binds the views, then calls registerEvents, initView and initListeners
 * in that order. unregisterEvents runs when the view is destroyed, so the pairs match when a pager
 * recreates the view.
 */
public abstract class BaseFragment extends Fragment {

    private Dialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        registerEvents();
        initView();
        initListeners();
    }

    @Override
    public void onDestroyView() {
        unregisterEvents();
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListeners();

    protected void registerEvents() {
    }

    protected void unregisterEvents() {
    }

    /**
     * While a loading dialog is showing, a second call keeps it instead of stacking another.
     */
    protected void showLoading() {
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = UiHelper.showLoadingDialog(getActivity(), true);
        }
    }

    protected void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
