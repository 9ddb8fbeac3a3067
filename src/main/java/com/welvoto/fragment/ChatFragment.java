package com.welvoto.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.welvoto.action.ServerApi;
import com.welvoto.action.UiHelper;
import com.welvoto.activity.ChatActivity;
import com.welvoto.adapter.ChatListAdapter;
import com.welvoto.base.BaseTitleFragment;
import com.welvoto.storage.PlatformInfoStore;
import com.welvoto.entity.AdminChatInfo;
import com.welvoto.entity.AdminMsg;
import com.welvoto.entity.Chat;
import com.welvoto.entity.ChatInfo;
import com.welvoto.entity.ChatMsg;
import com.welvoto.entity.Image;
import com.welvoto.entity.UserBase;
import com.welvoto.event.AnswerQuestionEvent;
import com.welvoto.event.ChatMsgUpdateEvent;
import com.welvoto.event.DelChatHistorySuccessEvent;
import com.welvoto.event.UpdateAdminMsgEvent;
import com.welvoto.event.UpdateUnreadMsgEvent;
import com.welvoto.online.R;
import com.library.adapter.recyclerview.CommonRecyclerViewAdapter;
import com.library.adapter.recyclerview.RecyclerViewHolder;
import com.library.dialog.OnDialogClickListener;
import com.library.util.DensityUtil;
import com.library.util.DialogUtil;
import com.library.util.ActivityUtil;
import com.library.util.TimeUtil;
import com.library.widgets.RefreshRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消息页面
 */

public class ChatFragment extends BaseTitleFragment {

    @BindView(R.id.fragment_chat_recyclerview)
    RefreshRecyclerView mRecyclerView;

    private LinearLayoutManager layoutManager;

    private int pageNum = 1;
    private final String pageSize = "30";

    private ChatListAdapter adapter;
    private View adminMsgView;

    private AdminChatInfo adminChatInfo;

    private int adminUnreadCount = 0;
    private int chatUnreadCount = 0;

    private void setRefreshState(int state) {
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete(state);
            mRecyclerView.loadMoreComplete(state);
        }
    }

    private void showMoreMenu(View v, final int position) {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_chat_list_more, null);
        TextView deleteView = (TextView) popupView.findViewById(R.id.popup_chat_delete);
        TextView cancelView = (TextView) popupView.findViewById(R.id.popup_chat_cancel);

        final PopupWindow popupWindow = new PopupWindow(popupView, DensityUtil.dpToPx(getActivity(), 240), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (adapter != null) {
                    Chat chat = adapter.getItem(position);
                    if (chat != null) {
                        final UserBase userBaseEnglish = chat.getUserBaseEnglish();
                        if (userBaseEnglish != null) {
                            DialogUtil.showDialog(getChildFragmentManager(), getString(R.string.del_chat_history)
                                    , getString(R.string.del_chat_history_tip), null, null, true, new OnDialogClickListener() {

                                @Override
                                public void onPositiveClick(View v) {
                                    showLoading();
                                    ServerApi.deleteMessages(userBaseEnglish.getId(), true, new ServerApi.ResultListener() {

                                        @Override
                                        public void onSuccess() {
                                            if (adapter != null) {
                                                adapter.removeItem(chat);
                                            }
                                            dismissLoading();
                                        }

                                        @Override
                                        public void onFailure() {
                                            dismissLoading();
                                        }

                                    });
                                }

                                @Override
                                public void onNegativeClick(View v) {
                                }

                            });
                        }
                    }
                }
            }

        });

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }

        });
    }

    private void reloadAdminMsg() {
        adminUnreadCount = 0;
        adminChatInfo = null;
        loadAdminMsg();
    }

    private void reloadChatList() {
        pageNum = 1;
        chatUnreadCount = 0;
        loadChatList();
    }

    private void loadAdminMsg() {
        OkHttpUtils.post().url("https://api.example:8092/loveapk_english/msg/getAdminMsg.json").addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson()).build()
                .execute(new Callback<AdminMsg>() {

                    @Override
                    public AdminMsg parseNetworkResponse(Response response, int id) throws IOException {
                        String content = response.body().string();
                        if (!TextUtils.isEmpty(content)) {
                            return JSON.parseObject(content, AdminMsg.class);
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        setRefreshState(RefreshRecyclerView.STATE_FAILED);
                    }

                    @Override
                    public void onResponse(AdminMsg adminMsg, int id) {
                        final TextView adminMsgTextView = (TextView) adminMsgView.findViewById(R.id.admin_msg);
                        final TextView adminMsgTimeView = (TextView) adminMsgView.findViewById(R.id.admin_msg_time);
                        final TextView adminUnreadView = (TextView) adminMsgView.findViewById(R.id.admin_unread_cnt);
                        if (adminMsg != null) {
                            String isSucceed = adminMsg.getIsSucceed();
                            if (!TextUtils.isEmpty(isSucceed) && "1".equals(isSucceed)) {
                                adminChatInfo = adminMsg.getAdminChatInfo();
                                if (adminChatInfo != null) {
                                    ChatMsg chatMsg = adminChatInfo.getChat();
                                    if (chatMsg != null) {
                                        String lastContent = chatMsg.getLastContent();
                                        if (!TextUtils.isEmpty(lastContent)) {
                                            adminMsgTextView.setText(ActivityUtil.formatText(lastContent));
                                        } else {
                                            adminMsgTextView.setText(getString(R.string.admin_default_msg));
                                        }
                                        long addTimeMills = chatMsg.getAddTimeMills();
                                        if (addTimeMills > 0) {
                                            adminMsgTimeView.setText(TimeUtil.getDisplayTime(getActivity(), adminMsg.getSystemTime(), addTimeMills));
                                        }
                                        int unreadCount = chatMsg.getUnreadCount();
                                        if (unreadCount > 0) {
                                            adminUnreadCount = unreadCount;
                                            EventBus.getDefault().post(new UpdateUnreadMsgEvent(adminUnreadCount + chatUnreadCount));
                                            if (unreadCount > 9) {
                                                adminUnreadView.setText("N");
                                            } else {
                                                adminUnreadView.setText(String.valueOf(unreadCount));
                                            }
                                            adminUnreadView.setVisibility(View.VISIBLE);
                                        } else {
                                            adminUnreadView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                if (!isDetached()) {
                                    adminMsgTextView.setText(getString(R.string.admin_default_msg));
                                }
                            }
                        } else {
                            if (!isDetached()) {
                                adminMsgTextView.setText(getString(R.string.admin_default_msg));
                            }
                        }
                        setRefreshState(RefreshRecyclerView.STATE_SUCCESS);
                    }

                });
    }

    private void loadChatList() {
        OkHttpUtils.post().url("https://api.example:8092/loveapk_english/msg/getChatListNew.json").addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("pageNum", String.valueOf(pageNum))
                .addParams("pageSize", pageSize).build().execute(new Callback<ChatInfo>() {

            @Override
            public ChatInfo parseNetworkResponse(Response response, int id) throws IOException {
                String content = response.body().string();
                if (!TextUtils.isEmpty(content)) {
                    return JSON.parseObject(content, ChatInfo.class);
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (pageNum > 1) {
                    pageNum--;
                }
                setRefreshState(RefreshRecyclerView.STATE_FAILED);
            }

            @Override
            public void onResponse(final ChatInfo info, int id) {
                if (info != null) {
                    String isSucceed = info.getIsSucceed();
                    if (!TextUtils.isEmpty(isSucceed) && "1".equals(isSucceed)) {
                        final int page = pageNum;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                chatUnreadCount = info.getTotalUnread();
                                EventBus.getDefault().post(new UpdateUnreadMsgEvent(adminUnreadCount + chatUnreadCount));
                                if (adapter != null) {
                                    adapter.setShowPlaceholder("1".equals(info.getShowWriteMsgIntercept()));
                                    adapter.setServerTime(info.getSystemTime());
                                    if (page == 1) {
                                        adapter.replaceAll(info.getListChat());
                                    } else {
                                        adapter.appendAll(info.getListChat());
                                    }
                                }
                            }
                        }, 1000);
                    }
                }
                setRefreshState(RefreshRecyclerView.STATE_SUCCESS);
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_chat;
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.main_chat));
        mRecyclerView.setColorSchemeResources(R.color.main_color);
        mRecyclerView.setProgressBackgroundColorSchemeColor(Color.WHITE);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingView(UiHelper.createLoadingView(getActivity()));
        adapter = new ChatListAdapter(getActivity(), R.layout.item_fragment_chat);
        adminMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.admin_msg, null);
        adapter.addHeaderView(adminMsgView);
        mRecyclerView.setAdapter(adapter);

        handler.sendEmptyMessageDelayed(1, 20000);
    }

    @Override
    protected void initListeners() {
        mRecyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadAdminMsg();
                reloadChatList();
            }
        });
        mRecyclerView.setOnLoadingMoreListener(new RefreshRecyclerView.OnLoadingMoreListener() {
            @Override
            public void onLoadingMore() {
                pageNum++;
                loadChatList();
            }
        });
        adapter.setOnHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adminChatInfo != null) {
                    ChatMsg chatMsg = adminChatInfo.getChat();
                    if (chatMsg != null && chatMsg.getUnreadCount() > 0) {
                        chatMsg.setUnreadCount(0);
                        adminMsgView.findViewById(R.id.admin_unread_cnt).setVisibility(View.GONE);
                        adminUnreadCount = 0;
                        EventBus.getDefault().post(new UpdateUnreadMsgEvent(adminUnreadCount + chatUnreadCount));
                    }
                }
                ChatActivity.launchAdminChat(getActivity());
            }
        });
        adapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerViewHolder holder) {
                ChatFragment.this.onItemClick(position);
            }
        });
        adapter.setOnItemLongClickListener(new CommonRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position, RecyclerViewHolder holder) {
                ChatFragment.this.onItemLongClick(view, position);
            }
        });
    }

    private void onItemClick(int position) {
        if (adapter != null) {
            Chat chat = adapter.getItem(position);
            if (chat != null) {
                ChatMsg chatMsg = chat.getChat();
                if (chatMsg != null && chatMsg.getUnreadCount() > 0) {
                    chatUnreadCount = chatUnreadCount - chatMsg.getUnreadCount();
                    EventBus.getDefault().post(new UpdateUnreadMsgEvent(adminUnreadCount + chatUnreadCount));
                    chatMsg.setUnreadCount(0);
                    chat.setChat(chatMsg);
                    adapter.updateItem(position, chat);
                }
                UserBase userBaseEnglish = chat.getUserBaseEnglish();
                if (userBaseEnglish != null) {
                    String thumbnailUrl = "";
                    Image image = userBaseEnglish.getImage();
                    if (image != null) {
                        thumbnailUrl = image.getThumbnailUrl();
                    }
                    ChatActivity.launchChat(getActivity(), userBaseEnglish.getId(), userBaseEnglish.getNickName(), thumbnailUrl, chatMsg != null && chatMsg.getChatStatus() == 4);
                }
            }
        }
    }

    private void onItemLongClick(View v, int position) {
        showMoreMenu(v, position);
    }

    @Override
    protected void registerEvents() {
        super.registerEvents();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getDefault().unregister(this);

        handler.removeMessages(1);
    }

    @Subscribe
    public void onEvent(ChatMsgUpdateEvent event) {
        reloadChatList();
    }

    @Subscribe
    public void onEvent(UpdateAdminMsgEvent event) {
        reloadAdminMsg();
    }

    @Subscribe
    public void onEvent(AnswerQuestionEvent event) {
        reloadChatList();
    }

    @Subscribe
    public void onEvent(DelChatHistorySuccessEvent event) {
        reloadChatList();
    }

    // 每20秒刷新一次管理员消息和聊天列表
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    reloadAdminMsg();
                    reloadChatList();
                    handler.sendEmptyMessageDelayed(1, 20000);
                    break;
            }
        }

    };

}
