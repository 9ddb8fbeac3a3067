/*
 * Shows a blocking screen with the other user's avatar, a tip naming them and a countdown, and
 * offers two ways out that both lead to the payment flow. start packs the avatar, nickname and
 * countdown as string extras; initData reads them back, fills the views and posts the first tick.
 * countdownHandler then re-posts itself once a second, lowering countdownMillis by 1000 and
 * redrawing it, until the value is no longer positive. onDestroy drops any pending tick so the
 * loop stops with the screen.
 */
package com.welvoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvoto.action.UiHelper;
import com.welvoto.base.BaseActivity;
import com.welvoto.online.R;
import com.library.image.ImageLoader;
import com.library.image.ImageLoadConfig;
import com.library.util.ActivityUtil;
import com.library.util.TimeUtil;
import com.library.widgets.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class LikeInterceptActivity extends BaseActivity {
    @BindView(R.id.like_intercept_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.like_intercept_tip)
    TextView mTvInterceptTip;
    @BindView(R.id.like_intercept_countdown)
    TextView mTvCountdown;
    @BindView(R.id.like_intercept_upgrade)
    Button mBtnUpgrade;
    @BindView(R.id.like_intercept_recharge)
    Button mBtnRecharge;

    private String avatarUrl;
    private String nickname;
    private long countdownMillis;
    /**
     * Each message with what 0 is one tick: subtract a second, redraw, and schedule the next tick
     * only while time remains. Starting from 3000 ms it shows 2000, 1000 and 0, then stops
     * posting.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                countdownMillis = countdownMillis - 1000;
                mTvCountdown.setText(formatCountdown(countdownMillis));
                if (countdownMillis > 0) {
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    // Formats the remaining time as "hh : mm : ss"
    private String formatCountdown(long millis) {
        // Splits the millis into whole hours, minutes and seconds by subtracting the larger parts
        // first. For 3725000 ms: hours 1, minutes (3725000 − 3600000) / 60000 = 2, seconds (125000
        // − 120000) / 1000 = 5, each passed through TimeUtil.formatTwoDigits.
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis - hours * 1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) ((millis - hours * 1000 * 60 * 60 - minutes * 1000 * 60) / 1000);
        StringBuilder builder = new StringBuilder();
        builder.append(TimeUtil.formatTwoDigits(hours))
                .append(" : ")
                .append(TimeUtil.formatTwoDigits(minutes))
                .append(" : ")
                .append(TimeUtil.formatTwoDigits(seconds));
        return builder.toString();
    }

    /**
     * All three values travel as strings in a map, so the countdown is turned into text here and
     * parsed back with Long.parseLong in initData.
     */
    public static void start(Activity activity, String avatar, String nickname, long countdownMillis) {
        Map<String, String> params = new HashMap<>();
        params.put("argument_AVATAR", avatar);
        params.put("argument_NICKNAME", nickname);
        params.put("argument_COUNTDOWN", String.valueOf(countdownMillis));
        ActivityUtil.startActivity(activity, LikeInterceptActivity.class, false, params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_like_intercept;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            avatarUrl = intent.getStringExtra("argument_AVATAR");
            nickname = intent.getStringExtra("argument_NICKNAME");
            countdownMillis = Long.parseLong(intent.getStringExtra("argument_COUNTDOWN"));
        }

        if (avatarUrl != null) {
            ImageLoader.getInstance().load(this, new ImageLoadConfig.Builder().url(avatarUrl).imageView(mIvAvatar).build());
        }
        mTvInterceptTip.setText(getString(R.string.like_intercept_tip, nickname));
        // The full starting value is drawn at once; the first tick, one second later, lowers it.
        mTvCountdown.setText(formatCountdown(countdownMillis));
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void onDestroy() {
        // Removing pending what-0 messages ends the self-posting loop, so no tick touches the
        // views after the activity is gone.
        countdownHandler.removeMessages(0);
        super.onDestroy();
    }

    @OnClick({R.id.like_intercept_upgrade, R.id.like_intercept_recharge})
    public void onClick(View v) {
        // The screen is finished before the payment flow starts, so returning from payment does
        // not land back on this screen. The clicked id picks the option key passed to
        // startGooglePay.
        finish();
        switch (v.getId()) {
            case R.id.like_intercept_upgrade:
                UiHelper.startGooglePay(this, "intent_key_month");
                break;
            case R.id.like_intercept_recharge:
                UiHelper.startGooglePay(this, "intent_key_like");
                break;
        }
    }
}
