/*
 * Shows a paged list of users matching the stored search criteria, with pull-to-refresh, load-more
 * and an empty-state panel. Refresh, a search event and a blacklist success all call resetAndLoad,
 * which sets pageNum to 1, while load-more increments pageNum before loadSearchPage posts the
 * request. The response is parsed into a Search and applied one second later, replacing the list
 * for page 1 and appending otherwise. The randomNum from each successful response is sent back
 * with the next request, and selectedPosition remembers the last tapped row so that like and
 * dislike events update that row.
 */
package com.welvoto.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.welvoto.action.ServerApi;
import com.welvoto.action.UiHelper;
import com.welvoto.activity.UserInfoActivity;
import com.welvoto.adapter.SearchAdapter;
import com.welvoto.base.BaseFragment;
import com.welvoto.storage.MatcherInfoStore;
import com.welvoto.storage.PlatformInfoStore;
import com.welvoto.entity.Search;
import com.welvoto.entity.SearchUser;
import com.welvoto.entity.UserBase;
import com.welvoto.event.DislikeEvent;
import com.welvoto.event.LikeEvent;
import com.welvoto.event.Pull2BlackSuccessEvent;
import com.welvoto.event.SearchEvent;
import com.welvoto.online.R;
import com.library.adapter.recyclerview.CommonRecyclerViewAdapter;
import com.library.adapter.recyclerview.RecyclerViewHolder;
import com.library.widgets.RefreshRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchFragment extends BaseFragment {

    @BindView
    RefreshRecyclerView mRefreshRecyclerView;
    @BindView
    LinearLayout mLlEmpty;
    @BindView
    ImageView mIvClear;


    private SearchAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * This is the page being requested. It is raised before a load-more request and lowered after
     * a second consecutive error, so the next attempt asks for the same page again. Example: on
     * page 3, load-more sets 4; the first error repeats page 4, and the second error brings
     * pageNum back to 3.
     */
    private int pageNum = 1;
    /** Whether the page that failed has been asked for again. */
    private boolean retried;
    private final String pageSize = "30";
    /**
     * Starts at "0" and is replaced by the randomNum of each successful response, so later pages
     * and refreshes send the last value the server returned. resetAndLoad does not reset it.
     */
    private String randomNum = "0";
    /**
     * Adapter position of the last tapped row, or -1 before any tap. The like and dislike handlers
     * return early while it is negative.
     */
    private int selectedPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView() {
        mRefreshRecyclerView.setColorSchemeResources(R.color.main_color);
        mRefreshRecyclerView.setProgressBackgroundColorSchemeColor(Color.WHITE);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRefreshRecyclerView.setLayoutManager(layoutManager);

        mRefreshRecyclerView.setLoadingView(UiHelper.createLoadingView(getActivity()));

        adapter = new SearchAdapter(getActivity(), R.layout.item_fragment_search);
        mRefreshRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        mRefreshRecyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndLoad();
            }
        });

        mRefreshRecyclerView.setOnLoadingMoreListener(new RefreshRecyclerView.OnLoadingMoreListener() {
            @Override
            public void onLoadingMore() {
                pageNum++;
                loadSearchPage();
            }
        });


        adapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition, RecyclerViewHolder holder) {
                // The position is stored before the null checks, so a tap on a row without a user
                // base still becomes the target of later like or dislike events.
                selectedPosition = adapterPosition;
                SearchUser searchUser = adapter.getItem(adapterPosition);
                if (searchUser != null && searchUser.getUserBaseEnglish() != null) {
                    UserInfoActivity.start(getActivity(), searchUser.getUserBaseEnglish().getId(), null, "2");
                }
            }
        });

        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the empty-state panel only changes what is shown; it does not reload, and
                // the next page-1 response can show it again.
                mLlEmpty.setVisibility(View.GONE);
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
     * A like marks the remembered row as greeted by setting isSayHello to "1", and updates only
     * that row in the adapter.
     */
    @Subscribe
    public void onEvent(LikeEvent event) {
        if (selectedPosition < 0 || adapter == null) {
            return;
        }

        SearchUser user = adapter.getItem(selectedPosition);
        if (user == null) {
            return;
        }

        user.setIsSayHello("1");
        adapter.updateItem(selectedPosition, user);
    }

    @Subscribe
    public void onEvent(DislikeEvent event) {
        if (selectedPosition < 0 || adapter == null) {
            return;
        }

        SearchUser user = adapter.getItem(selectedPosition);
        if (user == null) {
            return;
        }

        UserBase userBase = user.getUserBaseEnglish();
        if (userBase == null) {
            return;
        }

        // A dislike adds the remembered user to the blacklist on the server, and the row is
        // removed only after that call succeeds. Nothing changes locally on failure.
        ServerApi.addToBlackList(userBase.getId(), false, new ServerApi.ResultListener() {
            @Override
            public void onSuccess() {
                adapter.removeItem(selectedPosition);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Subscribe
    public void onEvent(Pull2BlackSuccessEvent event) {
        // A successful blacklist elsewhere reloads from page 1, so the list is rebuilt from the
        // server's current results.
        resetAndLoad();
    }

    @Subscribe
    public void onEvent(SearchEvent event) {
        // The loading indicator is dismissed after a fixed two seconds, whenever the request
        // itself finishes.
        showLoading();
        resetAndLoad();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        }, 2000);
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators with the same state, because the
     * request does not record which gesture started it. The null check skips this while the list
     * field is null.
     */
    private void stopRefreshing(int flag) {
        if (mRefreshRecyclerView != null) {
            mRefreshRecyclerView.refreshComplete(flag);
            mRefreshRecyclerView.loadMoreComplete(flag);
        }
    }

    private void resetAndLoad() {
        pageNum = 1;
        loadSearchPage();
    }

    private void loadSearchPage() {
        // The stored matcher info is wrapped under the key "matcherInfo" and serialized with
        // fastjson, so the server receives a JSON object containing it rather than the bare value.
        Map map = new HashMap();
        map.put("matcherInfo", MatcherInfoStore.getMatcherInfo());
        OkHttpUtils.post()
                .url("https://api.server.example:8092/loveapk_english/search/searchUser.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("pageNum", String.valueOf(pageNum))
                .addParams("pageSize", pageSize)
                .addParams("randomNum", randomNum)
                .addParams("matcherInfo", JSON.toJSONString(map))
                .build()
                .execute(new Callback() {
                    @Override
                    public Search parseNetworkResponse(Response response, int i) throws IOException {
                        return parseResponse(response, i);
                    }

                    public Search parseResponse(Response response, int i) throws IOException {
                        // An empty body yields null, which handleResult treats as nothing to show
                        // while still reporting success to the list.
                        String body = response.body().string();
                        if (!TextUtils.isEmpty(body)) {
                            return JSON.parseObject(body, Search.class);
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // request the page again once, then mark the list as failed
                        retried = !retried;
                        if (retried) {
                            loadSearchPage();
                        } else if (pageNum > 1) {
                            pageNum--;
                        }
                        stopRefreshing(RefreshRecyclerView.STATE_FAILED);
                    }

                    @Override
                    public void onResponse(Object search, int i) {
                        handleResult((Search) search, i);
                    }

                    public void handleResult(final Search search, int i) {
                        retried = false;
                        if (search != null) {
                            final String isSucceed = search.getIsSucceed();
                            if (!TextUtils.isEmpty(isSucceed)) {
                                if ("1".equals(isSucceed)) {
                                    // The new randomNum is stored straight away, before the
                                    // delayed list update, so a request started within that second
                                    // already sends it.
                                    randomNum = String.valueOf(search.getRandomNum());

                                    // pageNum is copied because it can change before the delayed
                                    // runnable runs, for example when a refresh resets it. The
                                    // copy ties the replace-or-append choice to the value pageNum
                                    // had when this response arrived.
                                    final int page = pageNum;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (adapter != null) {
                                                if (page == 1) {
                                                    // Only page 1 touches the empty-state panel: it is
                                                    // hidden when resultType is 1 and shown for any
                                                    // other value. The rows are replaced with whatever
                                                    // list came back in either case.
                                                    if (search.getResultType() == 1) {
                                                        mLlEmpty.setVisibility(View.GONE);
                                                    } else {
                                                        mLlEmpty.setVisibility(View.VISIBLE);
                                                    }
                                                    adapter.replaceAll(search.getListSearch());
                                                } else {
                                                    adapter.appendAll(search.getListSearch());
                                                }
                                            }
                                        }
                                    }, 1000);
                                }
                            }
                        }
                        // Reported as success whenever a response is delivered, even when the body
                        // was empty or isSucceed was not "1"; in those cases the list keeps its
                        // previous rows.
                        stopRefreshing(RefreshRecyclerView.STATE_SUCCESS);
                    }
                });
    }
}
