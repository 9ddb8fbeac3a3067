/*
 * Runs a one-to-one chat screen, either with another user or with the official support account.
 * The static launchers pass the partner's id, nickname, avatar and match flag as intent extras,
 * and initData reads them to set up the toolbar, list and adapter. Pull-to-refresh loads messages
 * from one of two endpoints, and the list response decides whether the list or the empty view
 * shows, whether sending is intercepted and whether the input bar appears. Sending, blacklisting
 * and history deletion call the server, then post EventBus events so other screens refresh.
 * registerEvents and unregisterEvents pair the EventBus subscription that lets answered questions
 * reload the list.
 */
package com.welvoto.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvoto.action.ServerApi;
import com.welvoto.action.UiHelper;
import com.welvoto.adapter.ChatAdapter;
import com.welvoto.base.BaseTitleActivity;
import com.welvoto.storage.PlatformInfoStore;
import com.welvoto.dialog.InterceptDialog;
import com.welvoto.dialog.ReportDialog;
import com.welvoto.entity.AdminMsg;
import com.welvoto.entity.BaseModel;
import com.welvoto.entity.Message;
import com.welvoto.entity.MessageList;
import com.welvoto.entity.WriteMsg;
import com.welvoto.event.AnswerQuestionEvent;
import com.welvoto.event.ChatMsgUpdateEvent;
import com.welvoto.event.DelChatHistorySuccessEvent;
import com.welvoto.event.Pull2BlackSuccessEvent;
import com.welvoto.online.R;
import com.welvoto.widget.ActionSheetDialog;
import com.welvoto.widget.MenuItemClickListener;
import com.library.image.ImageLoadConfig;
import com.library.image.ImageLoader;
import com.library.image.ImageTransformation;
import com.library.util.ActivityUtil;
import com.library.util.DensityUtil;
import com.library.util.DialogUtil;
import com.library.util.PackageUtil;
import com.library.util.ToastUtil;
import com.library.widgets.AutoSwipeRefreshLayout;
import com.library.widgets.ClearableEditText;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天界面，用于用户间聊天和官方客服
 */
public class ChatActivity extends BaseTitleActivity {

    @BindView(R.id.chat_swiperefresh)
    AutoSwipeRefreshLayout mAutoSwipeRefresh;
    @BindView(R.id.chat_RecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.chat_match_tip)
    TextView mTvMatchTip;
    @BindView(R.id.chat_user_avatar)
    ImageView mIvUserAvatar;
    @BindView(R.id.chat_empty_view)
    LinearLayout mLlEmptyView;
    @BindView(R.id.chat_bottom_bar)
    RelativeLayout mRlBottomBar;
    @BindView(R.id.chat_et_input)
    ClearableEditText mEtInput;
    @BindView(R.id.chat_intercept)
    TextView mTvIntercept;
    @BindView(R.id.chat_send_msg)
    Button mBtnSendMsg;

    private ChatAdapter adapter;
    private LinearLayoutManager layoutManager;

    private String userId;
    /**
     * May stay null when the screen is opened for the support account, since that launcher passes
     * no nickname.
     */
    private String nickname;//对方的昵称
    private String avatarUrl;
    /**
     * Only true when the launch extra equals "1". launchChatWithUser never sets it, so chats
     * opened that way show no match tip.
     */
    private boolean isMatched;//是否已匹配，匹配则显示提示
    /**
     * Chooses the support endpoint for loading and hides the more-actions menu.
     */
    private boolean isAdmin;//是否是官方客服
    
    /**
     * Clears the swipe spinner after a delay in seconds. For example, 3 posts the reset 3000 ms
     * later. The Handler binds to the calling thread's looper, so callers must be on a looper
     * thread, like the network callbacks below.
     */
    private void stopRefreshAfter(int delaySecond) {
        //最终都要取消刷新状态
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // The field is checked before use, so a reset that fires after the views are gone
                // is skipped.
                if (mAutoSwipeRefresh != null) {

                    mAutoSwipeRefresh.setRefreshing(false);
                }
            }
        }, delaySecond * 1000);
    }

    /**
     * Values travel as strings through the helper's map, so the match flag is encoded as "1" or
     * "0" and read back in initData.
     */
    public static void launchChat(Activity context, String userId, String nickName, String avatar, boolean isMatched) {

        Map<String, String> params = new HashMap<>();
        params.put("key_userId", userId);
        params.put("key_nickname", nickName);
        params.put("key_avatar_url", avatar);
        params.put("key_avatar_isMatched", isMatched ? "1" : "0");
        ActivityUtil.startActivity(context, ChatActivity.class, false, params);
    }

    /**
     * Only the support flag is set, so userId, nickname and avatar stay null. NEW_TASK allows
     * starting from a non-Activity context.
     */
    public static void launchAdminChat(Context context) {

        Intent intent = new Intent(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_avatar_admin", true);
        context.startActivity(intent);
    }

    /**
     * Opens a user chat from any context, with the match flag left unset, so it reads as false.
     */
    public static void launchChatWithUser(Context context, String remoteUid, String nickname, String topPic) {

        Intent intent = new Intent(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_userId", remoteUid);
        intent.putExtra("key_nickname", nickname);
        intent.putExtra("key_avatar_url", topPic);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_chat;
    }

    /**
     * 默认的标题内容为null
     */
    @Override
    protected String getTitleText() {

        // No fixed title is given, because initData sets the title from the nickname or the
        // support label.
        return null;
    }

    @Override
    protected void registerEvents() {

        super.registerEvents();
        // Registration is needed for onEvent to receive AnswerQuestionEvent, and unregisterEvents
        // undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

        //处理数据相关
        Intent intent = getIntent();
        // With no intent, every field keeps its default, so the screen behaves as a user chat with
        // no partner id.
        if (intent != null) {

            userId = intent.getStringExtra("key_userId");
            nickname = intent.getStringExtra("key_nickname");
            avatarUrl = intent.getStringExtra("key_avatar_url");
            isMatched = "1".equals(intent.getStringExtra("key_avatar_isMatched"));
            isAdmin = intent.getBooleanExtra("key_avatar_admin", false);
        }

        //展示Toolbar
        if (isAdmin) {

            // Support chats hide the right menu, so report, blacklist and delete are never offered
            // for the support account.
            setTitleText(getString(R.string.admin));
            mRightImageView.setVisibility(View.GONE);
        } else {

            // An empty nickname leaves the base class title untouched instead of showing a blank.
            if (!TextUtils.isEmpty(nickname)) {

                setTitleText(nickname);
            }

            mRightImageView.setImageResource(R.drawable.icon_menu_more);
            mRightImageView.setVisibility(View.VISIBLE);
        }

        mAutoSwipeRefresh.setColorSchemeResources(R.color.main_color);
        mAutoSwipeRefresh.setProgressBackgroundColorSchemeColor(Color.WHITE);

        //聊天框默认是隐藏的，接口返回后再显示
        mRlBottomBar.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ChatAdapter(this, -1);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {

        // Each refresh goes to the endpoint that matches the chat mode chosen in initData.
        mAutoSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (isAdmin) {

                    loadAdminMessages();
                } else {

                    loadMessageList();
                }
            }
        });

        mRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMoreMenu(mRightImageView);
            }
        });

        // Any touch on the list hides the keyboard. A move then stops the swipe layout from
        // stealing the gesture so the list scrolls, and lifting the finger gives interception
        // back.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //在输入框外点击，则隐藏键盘
                ActivityUtil.hideKeyboard(ChatActivity.this, mEtInput);

                switch (event.getAction()) {

                    case MotionEvent.ACTION_MOVE:

                        mAutoSwipeRefresh.requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:

                        mAutoSwipeRefresh.requestDisallowInterceptTouchEvent(false);
                        break;

                    default:
                        break;
                }

                // Returning false lets the RecyclerView handle the event as usual after this
                // listener.
                return false;
            }
        });

        //监听文本变化，以判断是否激活发送按钮
        mEtInput.setTextWatcherCallback(new ClearableEditText.TextWatcherCallback() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The raw length counts whitespace, so spaces alone enable the button, although
                // sendMessage trims what it sends.
                if (mEtInput.length() > 0) {
                    mBtnSendMsg.setClickable(true);
                    mBtnSendMsg.setEnabled(true);
                    mBtnSendMsg.setBackgroundColor(getResources().getColor(R.color.main_color));
                } else {
                    mBtnSendMsg.setClickable(false);
                    mBtnSendMsg.setEnabled(false);
                    mBtnSendMsg.setBackgroundColor(getResources().getColor(R.color.textcolor_light_gray));
                }
            }
        });
    }

    /**
     * 展示更多操作的弹窗
     *
     * @param targetView 弹窗依附的View
     */
    private void showMoreMenu(View targetView) {


        View popupView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.popup_chat_more, null);
        TextView tvReport = (TextView) popupView.findViewById(R.id.popup_chat_report);
        TextView tvPull2Black = (TextView) popupView.findViewById(R.id.popup_chat_pull_black);
        TextView tvDelHistory = (TextView) popupView.findViewById(R.id.popup_chat_del_history);

        // The popup is 150dp wide and focusable. A transparent background drawable is set so a
        // touch outside dismisses it.
        final PopupWindow popupWindow = new PopupWindow(popupView, DensityUtil.dpToPx(ChatActivity.this, 150), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int offsetY = DensityUtil.dpToPx(ChatActivity.this, 3);

        popupWindow.showAsDropDown(targetView, 0, offsetY);


        // Each item dismisses the popup before opening its own dialog, so the two never overlap.
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                showReportDialog();
            }
        });

        tvPull2Black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                showPullToBlackDialog();
            }
        });

        tvDelHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                showDelHistoryDialog();
            }
        });
    }

    /**
     * Refreshed by every successful list response and read when the intercept label is tapped, to
     * choose between the options sheet and direct purchase.
     */
    boolean isSendVipByPraise = false;

    /**
     * Offers two paths: index 0 asks the user to rate the app for a free VIP period, and index 1
     * starts the purchase flow. The sheet is anchored to the bottom bar and cannot be cancelled by
     * tapping outside, so the user has to pick one.
     */
    private void showVipOptions() {

        String[] menus = new String[]{getString(R.string.free_use), getString(R.string.buy_vip_service)};
        final ActionSheetDialog dialog = new ActionSheetDialog(ChatActivity.this, menus, mRlBottomBar);
        dialog.setOutsideCancelable(false).show();

        dialog.setOnItemClickListener(new MenuItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (i == 0) {

                    DialogUtil.showDialog(getSupportFragmentManager(), getString(R.string.hour12_vip), getString(R.string.send_vip) + "vip@support.example", getString(R.string.go_good), getString(R.string.negative), false, new com.library.dialog.OnDialogClickListener() {
                        @Override
                        public void onPositiveClick(View positiveView) {

                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // The URI names this app's own package, so the store opens this app's
                            // listing.
                            Uri content_url = Uri.parse("market://details?id=" + PackageUtil.getPackageName(ChatActivity.this));
                            intent.setData(content_url);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // When the store app is installed the intent is pinned to it.
                            // Otherwise any app that handles market URIs can take it.
                            boolean mainUrlValid = PackageUtil.isAppInstalled(ChatActivity.this, "com.android.vending");
                            if (mainUrlValid) {

                                intent.setPackage("com.android.vending");
                            }

                            startActivity(intent);
                        }

                        @Override
                        public void onNegativeClick(View negativeView) {
                        }
                    });
                } else if (i == 1) {

                    UiHelper.startGooglePay(ChatActivity.this, "intent_key_intercept");
                }

                // Dismissed after either choice, and also for any other index.
                dialog.dismiss();
            }
        });
    }

    private void showReportDialog() {

        // The title is the report label followed by the partner's nickname. The user id identifies
        // whom to report.
        ReportDialog.newInstance(getString(R.string.report_title) + nickname, userId).show(getSupportFragmentManager(), "report");
    }

    /*
     * 拉黑操作
	 */
    private void showPullToBlackDialog() {

        com.library.dialog.OnDialogClickListener listener = new com.library.dialog.OnDialogClickListener() {

            @Override
            public void onPositiveClick(View view) {

                //拉入黑名单
                ServerApi.addToBlackList(userId, true, new ServerApi.ResultListener() {
                    @Override
                    public void onSuccess() {

                        finish();

                        //通知其他界面刷新
                        EventBus.getDefault().post(new Pull2BlackSuccessEvent());
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }

            @Override
            public void onNegativeClick(View view) {

            }
        };

        DialogUtil.showDialog(getSupportFragmentManager(), getString(R.string.pull_to_black), getString(R.string.pull_to_black_tip), null, null, true, listener);
    }

    /**
     * 删除和对方的聊天记录
     */
    private void showDelHistoryDialog() {

        com.library.dialog.OnDialogClickListener listener = new com.library.dialog.OnDialogClickListener() {

            @Override
            public void onPositiveClick(View view) {

                //删除聊天记录
                ServerApi.deleteMessages(userId, true, new ServerApi.ResultListener() {
                    @Override
                    public void onSuccess() {

                        finish();

                        //通知其他界面刷新
                        EventBus.getDefault().post(new DelChatHistorySuccessEvent());
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }

            @Override
            public void onNegativeClick(View view) {

            }
        };

        DialogUtil.showDialog(getSupportFragmentManager(), getString(R.string.del_chat_history), getString(R.string.del_chat_history_tip), null, null, true, listener);
    }

    /**
     * 加载Message
     */
    private void loadMessageList() {

        // Posts the session token, platform info and partner uid. An empty body parses to null,
        // and onResponse then only stops the spinner.
        OkHttpUtils.post()
                .url("https://server.example:8092/loveapk_english/msg/getMsgList.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("uid", userId)
                .build()
                .execute(new Callback<MessageList>() {
                    @Override
                    public MessageList parseNetworkResponse(Response response, int id) throws IOException {

                        String result = response.body().string();
                        if (!TextUtils.isEmpty(result)) {

                            return JSON.parseObject(result, MessageList.class);
                        }

                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        //最终都要取消刷新状态
                        stopRefreshAfter(3);
                    }

                    @Override
                    public void onResponse(MessageList response, int id) {

                        if (response != null) {

                            // The label hides only for a non-empty value other than "1". For
                            // example, "0" means not intercepted, while null, "" or "1" show the
                            // label and the intercept dialog.
                            String doneTxt = response.getShowWriteMsgIntercept();
                            boolean isIntercepted = false;
                            if (!TextUtils.isEmpty(doneTxt) && !"1".equals(doneTxt)) {

                                mTvIntercept.setVisibility(View.GONE);

                                isIntercepted = false;
                            } else {

                                mTvIntercept.setVisibility(View.VISIBLE);

                                // The dialog is skipped while the activity is finishing, since a
                                // fragment transaction then would not be wanted.
                                if (!isFinishing()) {

                                    InterceptDialog interceptDialog = new InterceptDialog();
                                    interceptDialog.show(getSupportFragmentManager(), "intercept");
                                }

                                isIntercepted = true;
                            }

                            //接口返回才能显示
                            mRlBottomBar.setVisibility(View.VISIBLE);

                            String isSucceed = response.getIsSucceed();
                            if (!TextUtils.isEmpty(isSucceed) && "1".equals(isSucceed)) {

                                // Both an empty list and a failed request show the empty view.
                                // Refresh is disabled there, so pulling cannot reload the list.
                                if (ActivityUtil.isEmpty(response.getListMsg())) {

                                    mRecyclerView.setVisibility(View.GONE);
                                    mLlEmptyView.setVisibility(View.VISIBLE);
                                    mAutoSwipeRefresh.setEnabled(false);

                                    if (isMatched) {

                                        mTvMatchTip.setText(getString(R.string.empty_tip_match, nickname));
                                        mTvMatchTip.setVisibility(View.VISIBLE);
                                    } else {

                                        mTvMatchTip.setVisibility(View.GONE);
                                    }
                                    ImageLoader.getInstance().load(ChatActivity.this, new ImageLoadConfig.Builder()
                                            .url(avatarUrl)
                                            .transformation(new ImageTransformation())
                                            .imageView(mIvUserAvatar)
                                            .build());

                                    mIvUserAvatar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Opens the partner's profile, passing "4" as the last
                                            // argument.
                                            UserInfoActivity.start(ChatActivity.this, userId, null, "4");
                                        }
                                    });

                                    //通知服务器已打开聊天
                                    openChat();
                                } else {

                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mLlEmptyView.setVisibility(View.GONE);
                                    mAutoSwipeRefresh.setEnabled(true);

                                    if (adapter != null) {

                                        // The avatar, intercept flag and server time are set
                                        // before replaceAll so the new rows bind with them. The
                                        // scroll then shows the newest message at the bottom.
                                        adapter.setPartnerAvatar(avatarUrl);
                                        adapter.setIntercepted(isIntercepted);
                                        adapter.setServerTime(response.getSystemTime());
                                        adapter.replaceAll(response.getListMsg());
                                        layoutManager.scrollToPosition(layoutManager.getItemCount() - 1);
                                    }
                                }
                            } else {

                                mRecyclerView.setVisibility(View.GONE);
                                mLlEmptyView.setVisibility(View.VISIBLE);
                                mAutoSwipeRefresh.setEnabled(false);

                                if (isMatched) {

                                    mTvMatchTip.setText(getString(R.string.empty_tip_match, nickname));
                                    mTvMatchTip.setVisibility(View.VISIBLE);
                                } else {

                                    mTvMatchTip.setVisibility(View.GONE);
                                }

                                ImageLoader.getInstance().load(ChatActivity.this, new ImageLoadConfig.Builder()
                                        .url(avatarUrl)
                                        .transformation(new ImageTransformation())
                                        .imageView(mIvUserAvatar)
                                        .build());

                                mIvUserAvatar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        UserInfoActivity.start(ChatActivity.this, userId, null, "4");
                                    }
                                });

                                //通知服务器已打开聊天
                                openChat();
                            }

                            // Only an exact "1" enables the rating path. Null or any other value
                            // turns it off.
                            if (response.getIsShowSendVipByPraise() != null && response.getIsShowSendVipByPraise().equals("1")) {

                                isSendVipByPraise = true;
                            } else {

                                isSendVipByPraise = false;
                            }
                        }

                        //最终都要取消刷新状态
                        stopRefreshAfter(1);
                    }
                });
    }

    /**
     * 加载官方客服的消息
     */
    private void loadAdminMessages() {

        OkHttpUtils.post()
                .url("https://server.example:8092/loveapk_english/msg/getAdminMsg.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .build()
                .execute(new Callback<AdminMsg>() {
                    @Override
                    public AdminMsg parseNetworkResponse(Response response, int id) throws IOException {

                        String result = response.body().string();
                        if (!TextUtils.isEmpty(result)) {

                            return JSON.parseObject(result, AdminMsg.class);
                        }

                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        //最终都要取消刷新状态
                        stopRefreshAfter(3);
                    }

                    @Override
                    public void onResponse(AdminMsg response, int id) {

                        // A local greeting is always the first row, typed "3" with uid "-1", so
                        // the list is never empty even when the request fails.
                        List<Message> messageList = new ArrayList<>();
                        Message defaultMsg = new Message();
                        defaultMsg.setContent(getString(R.string.admin_default_msg));
                        defaultMsg.setMsgType("3");
                        defaultMsg.setUid("-1");
                        messageList.add(defaultMsg);
                        if (response != null) {

                            String isSucceed = response.getIsSucceed();
                            // Server messages are appended only when the success flag is "1" and
                            // the list is non-empty.
                            if (!TextUtils.isEmpty(isSucceed) && "1".equals(isSucceed)) {

                                List<Message> list = response.getAdminChatMsgList();
                                if (!ActivityUtil.isEmpty(list)) {

                                    messageList.addAll(list);
                                }
                            }
                        }

                        if (adapter != null) {

                            adapter.replaceAll(messageList);
                            layoutManager.scrollToPosition(layoutManager.getItemCount() - 1);
                        }

                        // The size exceeds 1 only when server messages were added, which requires
                        // a non-null response. The follow-up request posts the support account's
                        // user id to the list endpoint and passes no callback.
                        if (messageList.size() > 1) {

                            OkHttpUtils.post()
                                    .url("https://server.example:8092/loveapk_english/msg/getMsgList.json")
                                    .addHeader("token", PlatformInfoStore.getToken())
                                    .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                                    .addParams("uid", response.getAdminChatInfo().getUserBaseEnglish().getId())
                                    .build()
                                    .execute(null);
                        }

                        //最终都要取消刷新状态
                        stopRefreshAfter(1);
                    }
                });
    }

    /**
     * Posts the partner uid. Only a "1" success flag broadcasts ChatMsgUpdateEvent, and errors are
     * dropped silently.
     */
    private void openChat() {

        OkHttpUtils.post()
                .url("https://server.example:8092/loveapk_english/msg/openChat.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("remoteUid", userId)
                .build()
                .execute(new Callback<BaseModel>() {
                    @Override
                    public BaseModel parseNetworkResponse(Response response, int id) throws IOException {

                        String result = response.body().string();
                        if (!TextUtils.isEmpty(result)) {

                            return JSON.parseObject(result, BaseModel.class);
                        }

                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(BaseModel response, int id) {

                        if (response != null) {

                            String isSucceed = response.getIsSucceed();
                            if (!TextUtils.isEmpty(isSucceed) && "1".equals(isSucceed)) {

                                //通知外部刷新消息
                                EventBus.getDefault().post(new ChatMsgUpdateEvent());
                            }
                        }
                    }
                });
    }

    /**
     * Sends the trimmed input as a message of type "1" to the partner uid.
     */
    private void sendMessage() {

        OkHttpUtils.post()
                .url("https://server.example:8092/loveapk_english/msg/writeMsg.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("uid", userId)
                .addParams("writeMsgType", "1")
                .addParams("content", mEtInput.getText().toString().trim())
                .build()
                .execute(new Callback<WriteMsg>() {
                    @Override
                    public WriteMsg parseNetworkResponse(Response response, int id) throws IOException {

                        String result = response.body().string();
                        if (!TextUtils.isEmpty(result)) {

                            return JSON.parseObject(result, WriteMsg.class);
                        }

                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        //发送失败
                        ToastUtil.show(ChatActivity.this, getString(R.string.send_fail));
                    }

                    @Override
                    public void onResponse(WriteMsg response, int id) {

                        if (response != null) {

                            String isSucceed = response.getIsSucceed();
                            if (!TextUtils.isEmpty(isSucceed) && "1".equals(isSucceed)) {

                                //清空输入框里的内容
                                mEtInput.setText("");

                                //重新加载消息列表
                                loadMessageList();

                                //通知外部刷新消息列表
                                EventBus.getDefault().post(new ChatMsgUpdateEvent());
                            } else {

                                //消息发送失败
                                ToastUtil.show(ChatActivity.this, getString(R.string.send_fail));
                            }
                        } else {

                            //消息发送失败
                            ToastUtil.show(ChatActivity.this, getString(R.string.send_fail));
                        }
                    }
                });
    }

    @Override
    protected void unregisterEvents() {

        super.unregisterEvents();
        // Pairs with registerEvents so the destroyed screen no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.chat_send_msg, R.id.chat_intercept})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.chat_send_msg:

                sendMessage();
                break;

            case R.id.chat_intercept:


                // The pay-way report with "3" is posted before either path, so it is sent on every
                // tap of the intercept label.
                UiHelper.postPayWay(ChatActivity.this, "3", null);
                // The flag comes from the last list response. With no response yet, it is false
                // and purchase starts directly.
                if (isSendVipByPraise) {

                    showVipOptions();
                } else {

                    UiHelper.startGooglePay(ChatActivity.this, "intent_key_intercept");
                }

                break;

            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(AnswerQuestionEvent event) {

        // Support chats are skipped because they load from the support endpoint, not the user
        // list.
        if (!isAdmin) {

            loadMessageList();
        }
    }
}
