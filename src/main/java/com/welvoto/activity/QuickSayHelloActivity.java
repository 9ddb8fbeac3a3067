/*
 * Lets the user set filters (age range, height range, income, province) for a bulk greeting, pick
 * a recommended or a custom greeting text, and post both to the server. initData fills matcherInfo
 * and the views with defaults and a random recommended message; the seek bars and wheel dialogs
 * then update matcherInfo and their labels together. One text view shows the active tab's message,
 * while recommendMsg and customMsg keep each tab's text. EventBus events from the list screens
 * replace those texts, and custom messages are fetched asynchronously into customMsgs. Sending is
 * free when the launch flag says so; otherwise at least 10 likes are needed.
 */
package com.welvoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvoto.base.BaseActivity;
import com.welvoto.action.HeightConverter;
import com.welvoto.action.ProfileOptions;
import com.welvoto.action.ServerApi;
import com.welvoto.storage.PlatformInfoStore;
import com.welvoto.storage.UserInfoStore;
import com.welvoto.dialog.IncomeWheelDialog;
import com.welvoto.dialog.LocationWheelDialog;
import com.welvoto.entity.Area;
import com.welvoto.entity.BaseModel;
import com.welvoto.entity.MatcherInfo;
import com.welvoto.entity.MyQuestion;
import com.welvoto.entity.TQuestionTag;
import com.welvoto.event.CustomMsgEvent;
import com.welvoto.event.RecommendMsgEvent;
import com.welvoto.event.RefreshCustomMsgEvent;
import com.welvoto.event.UpdatePurchaseEvent;
import com.welvoto.online.R;
import com.library.util.ActivityUtil;
import com.library.util.ToastUtil;
import com.library.dialog.OneWheelDialog;
import com.library.widgets.RangeSeekBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuickSayHelloActivity extends BaseActivity {

    @BindView(R.id.quick_sayHello_age_range)
    TextView mTvSelectedAgeRange;
    @BindView(R.id.quick_sayHello_age_seekbar)
    RangeSeekBar mAgeSeekbar;
    @BindView(R.id.quick_sayHello_height_container)
    RelativeLayout mRlHeightContainer;
    @BindView(R.id.quick_sayHello_height_range)
    TextView mTvSelectedHeightRange;
    @BindView(R.id.quick_sayHello_height_seekbar)
    RangeSeekBar mHeightSeekbar;
    @BindView(R.id.quick_sayHello_selected_income)
    TextView mTvSelectedIncome;
    @BindView(R.id.quick_sayHello_income)
    RelativeLayout mRlIncome;
    @BindView(R.id.quick_sayHello_selected_location)
    TextView mTvSelectedLocation;
    @BindView(R.id.quick_sayHello_location)
    RelativeLayout mRlLocation;
    @BindView(R.id.quick_sayHello_tab_recommend_msg)
    TextView mTvTabRecommendMsg;
    @BindView(R.id.quick_sayHello_tab_custom_msg)
    TextView mTvTabCustomMsg;
    @BindView(R.id.quick_sayHello_msg_tab_indicator)
    ImageView mIvTabIndicator;
    @BindView(R.id.quick_sayHello_msg)
    TextView mTvSayHelloMsg;//推荐问候语和自定义问候语共用
    @BindView(R.id.quick_sayHello_msg_container)
    RelativeLayout mRlSayHelloMsgContainer;
    @BindView(R.id.quick_sayHello_set_msg)
    Button mBtnSetMsg;
    @BindView(R.id.quick_sayHello_send)
    Button mBtnSend;
    @BindView(R.id.quick_sayHello_cancel)
    Button mBtnCancel;

    private MatcherInfo matcherInfo;//设置的筛选条件的值
    /**
     * Read once from the launch intent in initData; true hides the height and income filters and
     * skips the like-count check on send.
     */
    private boolean canFreeSend;
    private String recommendMsg;
    /**
     * Set at random by loadCustomMsgs or from a CustomMsgEvent, and left unchanged when a later
     * load yields no messages.
     */
    private String customMsg;
    /**
     * Replaced by an empty list at the start of every load and filled in the server callback, so
     * until a load succeeds the custom tab shows the set button.
     */
    private List<String> customMsgs;

    private int tabIndex;//0：推荐问候语；1：自定义问候语

    /**
     * The flag is stored under the same intent key that initData reads back; both strings must
     * stay equal.
     */
    public static void launch(Activity activity, boolean canFreeSend) {
        ActivityUtil.startActivity(activity, QuickSayHelloActivity.class, false,
                "intent_key_CAN_FREE_SEND", canFreeSend);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quick_sayhello;
    }

    @Override
    protected void initData() {
        // Income is never set here, so matcherInfo keeps MatcherInfo's own default income until
        // the income dialog picks one, while the label says no limit.
        matcherInfo = new MatcherInfo();

        //初始化年龄范围筛选条件
        matcherInfo.setMinAge(18);
        matcherInfo.setMaxAge(30);
        // Model and seek bar get the same values so a send made before any drag matches what the
        // bar shows.
        mAgeSeekbar.setSelectedMinValue(18);
        mAgeSeekbar.setSelectedMaxValue(30);
        mTvSelectedAgeRange.setText("18 - 30");

        //初始化身高范围筛选条件
        matcherInfo.setMinHeightCm(150);
        matcherInfo.setMaxHeightCm(170);
        mHeightSeekbar.setSelectedMinValue(150);
        mHeightSeekbar.setSelectedMaxValue(170);
        // Heights go to formatHeight as strings, the same way the height listener passes them, so
        // the label looks the same before and after a drag.
        mTvSelectedHeightRange.setText(HeightConverter.formatHeight("150") + " - " + HeightConverter.formatHeight("170"));

        //初始化收入筛选条件
        mTvSelectedIncome.setText(getString(R.string.no_limit) + " >");

        //初始化地区筛选条件
        Area area = new Area();
        // The location filter starts with the province name from the stored user info.
        area.setProvinceName(UserInfoStore.getProvinceName());
        matcherInfo.setArea(area);
        mTvSelectedLocation.setText(area.getProvinceName() + " >");

        tabIndex = 0;
        mTvTabRecommendMsg.setSelected(true);
        // This is null when the gender-specific list is empty, which leaves the message text
        // empty.
        recommendMsg = pickRecommendMsg();//默认选中的是一个随机的推荐问候语
        mTvSayHelloMsg.setText(recommendMsg);

        // false: the recommended tab is active, so this first load only fills customMsgs and
        // customMsg and leaves the views alone.
        loadCustomMsgs(false);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or extra counts as not free, so the like-count path applies.
            canFreeSend = intent.getBooleanExtra("intent_key_CAN_FREE_SEND", false);
        }

        // Hiding the height and income rows leaves matcherInfo unchanged, so the height defaults
        // of 150 to 170 are still sent.
        if (canFreeSend) {
            mRlHeightContainer.setVisibility(View.GONE);
            mHeightSeekbar.setVisibility(View.GONE);
            mRlIncome.setVisibility(View.GONE);
            mBtnSend.setText(getString(R.string.free_send));
        } else {
            mRlHeightContainer.setVisibility(View.VISIBLE);
            mHeightSeekbar.setVisibility(View.VISIBLE);
            mRlIncome.setVisibility(View.VISIBLE);
            mBtnSend.setText(getString(R.string.send_by_like));
        }
    }

    @Override
    protected void bindListeners() {
        //年龄区间筛选条件
        mAgeSeekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                // intValue drops any fraction before the value reaches matcherInfo, while the
                // label prints each Number with toString.
                matcherInfo.setMinAge(minValue.intValue());
                matcherInfo.setMaxAge(maxValue.intValue());
                mTvSelectedAgeRange.setText(minValue.toString() + " - " + maxValue.toString());
            }
        });

        //身高区间筛选条件
        mHeightSeekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                matcherInfo.setMinHeightCm(minValue.intValue());
                matcherInfo.setMaxHeightCm(maxValue.intValue());
                mTvSelectedHeightRange.setText(HeightConverter.formatHeight(minValue.toString())
                        + " - " + HeightConverter.formatHeight(maxValue.toString()));
            }
        });

        //收入筛选条件
        mRlIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncomeWheelDialog.newInstance(getString(R.string.income_dialog_title), new OneWheelDialog.OnWheelSelectListener() {
                    @Override
                    public void onCancel(View v) {
                        //取消按钮不做任何操作
                    }

                    @Override
                    public void onSelected(View v, String text) {
                        // The label shows the chosen text, but matcherInfo stores the key that
                        // ProfileOptions maps that text to.
                        matcherInfo.setIncome(ProfileOptions.findWorkMoneyKey(text));
                        mTvSelectedIncome.setText("NT$ " + text + " >");
                    }
                }).show(getSupportFragmentManager(), "income_wheel");
            }
        });

        //地区筛选条件
        mRlLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationWheelDialog.newInstance(getString(R.string.location_dialog_title), new OneWheelDialog.OnWheelSelectListener() {
                    @Override
                    public void onCancel(View v) {
                        //取消按钮不做任何操作
                    }

                    @Override
                    public void onSelected(View v, String text) {
                        // A new Area holding only the province name replaces the earlier one.
                        Area area = new Area();
                        area.setProvinceName(text);
                        matcherInfo.setArea(area);
                        mTvSelectedLocation.setText(text + " >");
                    }
                }).show(getSupportFragmentManager(), "location_wheel");
            }
        });

        //点击推荐问候语或自定义问候语，都跳到各自相应的列表页面
        mRlSayHelloMsgContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tabIndex picks the list screen, and the current text is passed so that screen
                // can mark it; the chosen text comes back through the matching event.
                if (tabIndex == 0) {
                    RecommendMsgActivity.launch(QuickSayHelloActivity.this, recommendMsg);
                } else {
                    CustomMsgActivity.launch(QuickSayHelloActivity.this, customMsgs, customMsg);
                }
            }
        });
    }

    @Override
    protected void registerEvents() {
        // The subscribers below receive events only between this registration and the unregister
        // call in unregisterEvents.
        super.registerEvents();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.quick_sayHello_tab_recommend_msg, R.id.quick_sayHello_tab_custom_msg, R.id
            .quick_sayHello_set_msg, R.id.quick_sayHello_send, R.id.quick_sayHello_cancel})
    public void onClick(View view) {
        // One handler serves the five views bound by the ViewBinder and tells them apart by id.
        switch (view.getId()) {
            case R.id.quick_sayHello_tab_recommend_msg:
                // Each guard makes a tap on the tab that is already active do nothing.
                if (tabIndex != 0) {
                    tabIndex = 0;
                    mTvTabRecommendMsg.setSelected(true);
                    mTvTabCustomMsg.setSelected(false);
                    mIvTabIndicator.setImageResource(R.drawable.img_arrow_left);
                    // The recommended tab always shows the container and hides the set button,
                    // while the custom tab's layout depends on customMsgs.
                    mTvSayHelloMsg.setText(recommendMsg);
                    mRlSayHelloMsgContainer.setVisibility(View.VISIBLE);
                    mBtnSetMsg.setVisibility(View.GONE);
                }
                break;
            case R.id.quick_sayHello_tab_custom_msg:
                if (tabIndex != 1) {
                    tabIndex = 1;
                    mTvTabRecommendMsg.setSelected(false);
                    mTvTabCustomMsg.setSelected(true);
                    mIvTabIndicator.setImageResource(R.drawable.img_arrow_right);
                    // updateMsgView chooses between showing customMsg and showing the set button.
                    updateMsgView();
                }
                break;
            case R.id.quick_sayHello_set_msg:
                CustomQuestionActivity.launch(QuickSayHelloActivity.this);
                break;
            case R.id.quick_sayHello_send:
                // Example: with canFreeSend false and a like count of 9, the toast shows and
                // GooglePayActivity opens; with a count of 10 the greeting is sent.
                if (canFreeSend) {
                    //可以免费发送打招呼信件
                    sendSayHello();
                } else {
                    if (UserInfoStore.getLikeCount() < 10) {
                        ToastUtil.show(QuickSayHelloActivity.this, getString(R.string
                                .like_not_enough));
                        GooglePayActivity.start(QuickSayHelloActivity.this, "intent_key_like");
                    } else {
                        sendSayHello();
                    }
                }
                break;
            case R.id.quick_sayHello_cancel:
                finish();
                break;
        }
    }

    @Subscribe
    public void onEvent(CustomMsgEvent event) {
        // An empty message is ignored so a blank result never overwrites the text. The shared text
        // view is updated whatever tab is active.
        if (event != null) {
            String message = event.getMessage();
            if (!TextUtils.isEmpty(message)) {
                customMsg = message;
                mTvSayHelloMsg.setText(message);
            }
        }
    }

    @Subscribe
    public void onEvent(RecommendMsgEvent event) {
        if (event != null) {
            String message = event.getMessage();
            if (!TextUtils.isEmpty(message)) {
                recommendMsg = message;
                mTvSayHelloMsg.setText(message);
            }
        }
    }

    @Subscribe
    public void onEvent(RefreshCustomMsgEvent event) {
        // true makes the callback redraw once the server answers.
        loadCustomMsgs(true);
    }

    /******************************private methods**********************************/
    private void loadCustomMsgs(final boolean updateMsgView) {
        // Because the list is replaced before the request, customMsgs stays empty during loading
        // and after onFailure, while customMsg keeps its last value. The callback adds the content
        // of each non-null tag, and a null question or an empty tag list adds nothing.
        customMsgs = new ArrayList<>();
        ServerApi.loadQuestionTags(QuickSayHelloActivity.this, "0", new ServerApi.QuestionListener() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(MyQuestion question) {
                if (question != null) {
                    List<TQuestionTag> questionTags = question.getQuestionTags();
                    if (!ActivityUtil.isEmpty(questionTags)) {
                        for (int i = 0; i < questionTags.size(); i++) {
                            TQuestionTag questionTag = questionTags.get(i);
                            if (questionTag != null) {
                                customMsgs.add(questionTag.getQuestionContent());
                            }
                        }
                    }
                }
                if (!ActivityUtil.isEmpty(customMsgs)) {
                    //随机选取一个自定义问候语显示出来
                    Random random = new Random();
                    // nextInt(size) returns 0 to size - 1, so with 3 messages any of indexes 0, 1
                    // or 2 can be picked.
                    customMsg = customMsgs.get(random.nextInt(customMsgs.size()));
                }
                // Only the refresh path redraws; the first load in initData leaves the view as set
                // there.
                if (updateMsgView) {
                    updateMsgView();
                }
            }
        });
    }

    /**
     * Changes visibility and text without checking tabIndex. It runs on switching to the custom
     * tab and after every refresh load.
     */
    private void updateMsgView() {
        //如果用户之前已经设置过自定义问候语，那么显示自定义问候语，否则，显示设置自定义问候语按钮
        if (!ActivityUtil.isEmpty(customMsgs)) {
            mBtnSetMsg.setVisibility(View.GONE);
            mRlSayHelloMsgContainer.setVisibility(View.VISIBLE);
            mTvSayHelloMsg.setText(customMsg);
        } else {
            mBtnSetMsg.setVisibility(View.VISIBLE);
            mRlSayHelloMsgContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Draws from the question-tag list for the user's gender, not the say-hello list that
     * RecommendMsgActivity shows. Returns null when that list is empty.
     */
    private String pickRecommendMsg() {
        List<String> list = new ArrayList<>();
        if (UserInfoStore.isMale()) {
            list = ProfileOptions.getMaleQuestionTagList();
        } else {
            list = ProfileOptions.getFemaleQuestionTagList();
        }
        String msg = null;
        if (!ActivityUtil.isEmpty(list)) {
            //随机从list里拿出一个question返回
            Random random = new Random();
            msg = list.get(random.nextInt(list.size()));//left inclusive, right exclusive
        }
        return msg;
    }

    private void sendSayHello() {
        // matcherInfo is nested under its own key, so the posted JSON has the form
        // {"matcherInfo":{...}} and not the bare filter object.
        Map<String, Object> latestParams = new HashMap<>();
        latestParams.put("matcherInfo", matcherInfo);

        // The content sent is whatever mTvSayHelloMsg shows at this moment.
        OkHttpUtils.post()
                .url("https://api.server.example:8092/app_english/msg/quickSayHello.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("matcherInfo", JSON.toJSONString(latestParams))
                .addParams("content", mTvSayHelloMsg.getText().toString())
                .build()
                .execute(new Callback<BaseModel>() {

                    @Override
                    public BaseModel parseNetworkResponse(Response response, int id) throws IOException {
                        // A blank body yields null, which onResponse reports as a failure.
                        String result = response.body().string();
                        if (!TextUtils.isEmpty(result)) {
                            return JSON.parseObject(result, BaseModel.class);
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show(QuickSayHelloActivity.this, getString(R.string.send_msg_fail));
                    }

                    @Override
                    public void onResponse(BaseModel baseModel, int id) {
                        if (baseModel != null) {
                            String isSucceed = baseModel.getIsSucceed();
                            // Only the exact string 1 counts as success: that path posts
                            // UpdatePurchaseEvent and closes the screen. Any other value, a null
                            // model or a network error shows the same failure toast.
                            if (!TextUtils.isEmpty(isSucceed) && "1".equals(isSucceed)) {
                                ToastUtil.show(QuickSayHelloActivity.this, getString(R.string.send_msg_success));
                                EventBus.getDefault().post(new UpdatePurchaseEvent());
                                finish();
                            } else {
                                ToastUtil.show(QuickSayHelloActivity.this, getString(R.string.send_msg_fail));
                            }
                        } else {
                            ToastUtil.show(QuickSayHelloActivity.this, getString(R.string.send_msg_fail));
                        }
                    }

                });
    }
}
