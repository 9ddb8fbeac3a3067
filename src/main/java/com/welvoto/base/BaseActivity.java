package com.welvoto.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.welvoto.action.UiHelper;

/**
 * Sets the layout, binds the views, then calls registerEvents, initData and bindListeners in that
 * order. unregisterEvents runs when the activity is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        ButterKnife.bind(this);
        registerEvents();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        unregisterEvents();
        super.onDestroy();
    }

    protected void setLayout() {
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void bindListeners();

    protected void registerEvents() {
    }

    protected void unregisterEvents() {
    }

    /**
     * While a loading dialog is showing, a second call keeps it instead of stacking another.
     */
    protected void showLoading() {
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = UiHelper.showLoadingDialog(this, true);
        }
    }

    protected void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
