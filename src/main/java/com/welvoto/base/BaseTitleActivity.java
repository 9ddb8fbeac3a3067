/*
 * Places each subclass layout under a shared title bar inside a vertical LinearLayout.
 * BaseActivity.onCreate first calls setLayout, which builds the bar, finds its views, makes back
 * call finish and sets the title. It then calls initData and bindListeners. Only after those
 * return are the empty right text and image hidden. The right views must therefore be filled
 * during those two steps, because later changes do not update their visibility.
 */
package com.welvoto.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvoto.online.R;

/**
 * An activity under a title bar. The right text and image show only when initData or
 * bindListeners gave them a text or an image.
 */
public abstract class BaseTitleActivity extends BaseActivity {

    protected ImageView mBackButton;
    protected TextView mRightButton;
    protected ImageView mRightImageView;
    private TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These checks run after super.onCreate has run initData and bindListeners. A text or
        // image set there is seen here.
        mRightButton.setVisibility(TextUtils.isEmpty(mRightButton.getText()) ? View.GONE : View.VISIBLE);
        mRightImageView.setVisibility(mRightImageView.getDrawable() == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.layout_title_bar, root, true);
        // Height 0 with weight 1 makes the content take all the space left below the bar.
        root.addView(inflater.inflate(getLayoutId(), root, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // The bar views are found here, before initData runs, so subclasses can use them in
        // initData and bindListeners.
        mBackButton = (ImageView) findViewById(R.id.title_bar_back);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mRightButton = (TextView) findViewById(R.id.title_bar_right_text);
        mRightImageView = (ImageView) findViewById(R.id.title_bar_right_image);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getTitleText is called inside super.onCreate before initData, so it cannot rely on data
        // that initData loads.
        setTitleText(getTitleText());
    }

    /**
     * May return null for an empty title, e.g. when initData sets it later.
     */
    protected abstract String getTitleText();

    protected void setTitleText(String title) {
        mTitleView.setText(title);
    }
}
