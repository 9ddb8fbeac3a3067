package com.welvoto.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvoto.online.R;

/**
 * A fragment under a title bar. mIvLeft and mIvRight start without an image and show only when
 * initView gave them one.
 */
public abstract class BaseTitleFragment extends BaseFragment {

    protected ImageView mIvLeft;
    protected ImageView mIvRight;
    private TextView mTitleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        inflater.inflate(R.layout.layout_title_bar, root, true);
        root.addView(inflater.inflate(getLayoutId(), root, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        mIvLeft = (ImageView) root.findViewById(R.id.title_bar_back);
        mIvRight = (ImageView) root.findViewById(R.id.title_bar_right_image);
        mTitleView = (TextView) root.findViewById(R.id.title_bar_title);
        // The bar's back arrow belongs to activities; a tab's left view starts empty.
        mIvLeft.setImageDrawable(null);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvLeft.setVisibility(mIvLeft.getDrawable() == null ? View.GONE : View.VISIBLE);
        mIvRight.setVisibility(mIvRight.getDrawable() == null ? View.GONE : View.VISIBLE);
    }

    protected void setTitle(String title) {
        mTitleView.setText(title);
    }
}
