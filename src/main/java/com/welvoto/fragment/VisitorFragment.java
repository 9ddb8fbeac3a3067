/*
 * Shows a paged list of SeeMeUser rows fetched from the server, with pull-to-refresh and
 * load-more. Refresh sets pageNum to 1 and load-more increments it, and then loadVisitorPage posts
 * the request. A successful response is parsed into a SeeMe and applied after one second: it hands
 * the server's system time to the adapter, then replaces the rows for page 1 or appends them for
 * later pages. selectedPosition records the last tapped row, so like and dislike events change
 * that row's greeting state locally.
 */
package com.welvoto.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.welvoto.action.UiHelper;
import com.welvoto.activity.UserInfoActivity;
import com.welvoto.adapter.VisitorAdapter;
import com.welvoto.base.BaseFragment;
import com.welvoto.storage.PlatformInfoStore;
import com.welvoto.entity.SeeMe;
import com.welvoto.entity.SeeMeUser;
import com.welvoto.entity.UserBase;
import com.welvoto.event.DislikeEvent;
import com.welvoto.event.LikeEvent;
import com.welvoto.online.R;
import com.library.adapter.recyclerview.CommonRecyclerViewAdapter;
import com.library.adapter.recyclerview.RecyclerViewHolder;
import com.library.widgets.RefreshRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VisitorFragment extends BaseFragment {

    @BindView
    RefreshRecyclerView mRecyclerView;

    private LinearLayoutManager layoutManager;
    private VisitorAdapter adapter;

    /**
     * This is the page being requested. onError steps it back by one, never below 1, so a failed
     * load-more repeats that page next time. Example: page 2 is loaded, load-more sets 3, the
     * request fails, and pageNum returns to 2.
     */
    private int pageNum = 1;
    private final String pageSize = "30";
    /**
     * Holds -1 until a row is tapped. The like and dislike handlers ignore events while it is
     * negative.
     */
    private int selectedPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visitor;
    }

    @Override
    protected void initView() {
        mRecyclerView.setColorSchemeResources(R.color.main_color);
        mRecyclerView.setProgressBackgroundColorSchemeColor(Color.WHITE);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setLoadingView(UiHelper.createLoadingView(getActivity()));

        adapter = new VisitorAdapter(getActivity(), R.layout.item_fragment_visitor);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        mRecyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadVisitorPage();
            }
        });

        mRecyclerView.setOnLoadingMoreListener(new RefreshRecyclerView.OnLoadingMoreListener() {
            @Override
            public void onLoadingMore() {
                pageNum++;
                loadVisitorPage();
            }
        });

        adapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition, RecyclerViewHolder holder) {
                // The position is recorded even when the row has no user base and the profile
                // screen does not open.
                selectedPosition = adapterPosition;
                if (adapter != null) {
                    SeeMeUser seeMeUser = adapter.getItem(adapterPosition);
                    if (seeMeUser != null) {
                        UserBase userBase = seeMeUser.getUserBaseEnglish();
                        if (userBase != null) {
                            UserInfoActivity.start(getActivity(), userBase.getId(), null, "6");
                        }
                    }
                }
            }
        });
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
    }

    /**
     * A like moves the row one step forward. A row whose isSayHello is already "1" becomes
     * matched; any other value, including "-1" from a dislike or null, becomes greeted. Example: a
     * first like sets isSayHello to "1", and a second like on the same row sets isMatched to "1".
     */
    @Subscribe
    public void onEvent(LikeEvent event) {
        if (selectedPosition < 0 || adapter == null) {
            return;
        }

        SeeMeUser user = adapter.getItem(selectedPosition);
        if (user == null) {
            return;
        }

        if ("1".equals(user.getIsSayHello())) {
            user.setIsMatched("1");
        } else {
            user.setIsSayHello("1");
        }
        adapter.updateItem(selectedPosition, user);
    }

    @Subscribe
    public void onEvent(DislikeEvent event) {
        if (selectedPosition < 0 || adapter == null) {
            return;
        }

        SeeMeUser user = adapter.getItem(selectedPosition);
        if (user == null) {
            return;
        }

        // Unlike in SearchFragment, a dislike here only changes the row: isSayHello becomes "-1",
        // and nothing is sent to the server or removed.
        user.setIsSayHello("-1");
        adapter.updateItem(selectedPosition, user);
    }

    /**
     * Both indicators are finished with the same state, because the request does not record
     * whether it came from a refresh or a load-more.
     */
    private void stopRefreshing(int flag) {
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete(flag);
            mRecyclerView.loadMoreComplete(flag);
        }
    }

    /**
     * Unlike the search request, this one sends no random seed or matcher info, only the token,
     * the platform info and the paging values.
     */
    private void loadVisitorPage() {
        OkHttpUtils.post()
                .url("https://api.server.example:8092/loveapk_english/space/getSeeMeList.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("pageNum", String.valueOf(pageNum))
                .addParams("pageSize", pageSize)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws IOException {
                        return parseResponse(response, i);
                    }

                    public SeeMe parseResponse(Response response, int i) throws IOException {
                        String body = response.body().string();
                        if (!TextUtils.isEmpty(body)) {
                            return JSON.parseObject(body, SeeMe.class);
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failure is not retried. Stepping back keeps the next load-more on the
                        // same page.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        stopRefreshing(RefreshRecyclerView.STATE_FAILED);
                    }

                    @Override
                    public void onResponse(Object seeMe, int i) {
                        handleResult((SeeMe) seeMe, i);
                    }

                    public void handleResult(final SeeMe seeMe, int i) {
                        if (seeMe != null) {
                            String isSucceed = seeMe.getIsSucceed();
                            if (!TextUtils.isEmpty(isSucceed)) {
                                if ("1".equals(isSucceed)) {
                                    // pageNum is captured now, so the delayed runnable chooses
                                    // replace or append from the page this response was handled
                                    // for, even if a refresh changes pageNum during the one-second
                                    // delay.
                                    final int page = pageNum;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (adapter != null) {
                                                // The system time is updated on every successful
                                                // page, load-more pages included, before the rows
                                                // change.
                                                adapter.setSystemTime(seeMe.getSystemTime());
                                                if (page == 1) {
                                                    adapter.replaceAll(seeMe.getSeeMeList());
                                                } else {
                                                    adapter.appendAll(seeMe.getSeeMeList());
                                                }
                                            }
                                        }
                                    }, 1000);
                                }
                            }
                        }
                        // Reported as success whenever a response is delivered, including an empty
                        // body or an isSucceed other than "1"; both of those leave the rows
                        // unchanged.
                        stopRefreshing(RefreshRecyclerView.STATE_SUCCESS);
                    }
                });
    }
}
