/*
 * Shows a paged, pull-to-refresh list of LikeMeUser entries fetched by a POST request. Refresh
 * resets pageNum to 1 and load-more increments it before requestLikeMeList sends the request. The
 * parsed LikeMe result then either replaces the adapter's contents (page 1) or is appended to
 * them. Tapping a row stores its position in selectedPosition and opens UserInfoActivity. Later
 * DislikeEvent or LikeEvent posts on the EventBus act on that stored row, either removing it or
 * marking it greeted and matched.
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
import com.welvoto.adapter.LikeMeAdapter;
import com.welvoto.base.BaseFragment;
import com.welvoto.entity.LikeMe;
import com.welvoto.entity.LikeMeUser;
import com.welvoto.entity.UserBase;
import com.welvoto.event.DislikeEvent;
import com.welvoto.event.LikeEvent;
import com.welvoto.online.R;
import com.welvoto.storage.PlatformInfoStore;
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

public class WantKnowFragment extends BaseFragment {

	@BindView(R.id.fragment_want_know_recyclerview)
	RefreshRecyclerView mRecyclerView;

	private LinearLayoutManager layoutManager;
	private LikeMeAdapter adapter;

	/**
	 * Page to request next; it starts at 1 and is changed by refreshData, the load-more listener
	 * and the rollback in onError.
	 */
	private int pageNum = 1;
	private final String pageSize = "30";

	/**
	 * Adapter position of the last tapped row, or -1 before any tap; both onEvent handlers read
	 * it.
	 */
	private int selectedPosition = -1;

	/**
	 * Ends the pull-refresh and load-more indicators with the same status, and does nothing while
	 * mRecyclerView is null.
	 */
	private void stopRefreshAndLoading(int resultStatus) {
		if (mRecyclerView != null) {
			mRecyclerView.refreshComplete(resultStatus);
			mRecyclerView.loadMoreComplete(resultStatus);
		}
	}

	private void refreshData() {
		pageNum = 1;
		requestLikeMeList();
	}

	private void requestLikeMeList() {
		OkHttpUtils.post().url("https://api.app.example:8092/loveapk_english/msg/loveMeList.json").addHeader("token", PlatformInfoStore.getToken())
				.addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
				.addParams("pageNum", String.valueOf(pageNum)).addParams("pageSize", pageSize).build().execute(new Callback<LikeMe>() {

					@Override
					public LikeMe parseNetworkResponse(Response response, int id) throws IOException {
						return parseLikeMe(response, id);
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						// Undoes the load-more increment, so a failed request for page 3 leaves
						// pageNum at 2 and the next load-more asks for page 3 again; a failed page
						// 1 stays at 1.
						if (pageNum > 1) {
							pageNum--;
						}
						stopRefreshAndLoading(RefreshRecyclerView.STATE_FAILED);
					}

					@Override
					public void onResponse(LikeMe response, int id) {
						onLikeMeLoaded(response, id);
					}
				});
	}

	private LikeMe parseLikeMe(Response response, int id) throws IOException {
		String jsonStr = response.body().string();
		// An empty body yields null, which onLikeMeLoaded treats as nothing to show.
		return !TextUtils.isEmpty(jsonStr) ? JSON.parseObject(jsonStr, LikeMe.class) : null;
	}

	private void onLikeMeLoaded(final LikeMe response, int id) {
		if (response != null) {
			String isSucceed = response.getIsSucceed();
			// Only an isSucceed of exactly "1" counts as success; anything else leaves the list
			// unchanged.
			if (!TextUtils.isEmpty(isSucceed) && "1".equals(isSucceed)) {
				// The first page replaces the list, later pages are appended
				final int page = pageNum;
				// pageNum is copied into page before the one-second delay, so the
				// replace-or-append choice uses this response's page even if a refresh or
				// load-more changes pageNum meanwhile.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (adapter != null) {
							if (page == 1) {
								adapter.replaceAll(response.getLoveMeList());
							} else {
								adapter.appendAll(response.getLoveMeList());
							}
						}
					}
				}, 1000);
			}
		}
		// Runs for null and unsuccessful responses too, so the indicators stop with STATE_SUCCESS
		// at once, while the list itself changes only after the delay.
		stopRefreshAndLoading(RefreshRecyclerView.STATE_SUCCESS);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_want_know;
	}

	@Override
	protected void initView() {
		mRecyclerView.setColorSchemeResources(R.color.main_color);
		mRecyclerView.setProgressBackgroundColorSchemeColor(Color.WHITE);
		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setLoadingView(UiHelper.createLoadingView(getActivity()));

		// initListeners attaches its click listener to this adapter, so it depends on initView
		// having run first.
		adapter = new LikeMeAdapter(getActivity(), R.layout.item_fragment_like_me);

		mRecyclerView.setAdapter(adapter);
	}

	@Override
	protected void initListeners() {
		mRecyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
		mRecyclerView.setOnLoadingMoreListener(new RefreshRecyclerView.OnLoadingMoreListener() {
			@Override
			public void onLoadingMore() {
				// The page advances before the request is sent; onError reverses this if the
				// request fails.
				pageNum += 1;
				requestLikeMeList();
			}
		});
		adapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position, RecyclerViewHolder holder) {
				// The position is stored even when the item or its user base is null, so a later
				// event still targets it.
				selectedPosition = position;
				if (adapter != null) {
					LikeMeUser user = adapter.getItem(position);
					if (user != null) {
						UserBase userBase = user.getUserBaseEnglish();
						if (userBase != null) {
							UserInfoActivity.start(getActivity(), userBase.getId(), null, "5");
						}
					}
				}
			}
		});
	}

	@Override
	protected void registerEvents() {
		super.registerEvents();
		// Registering lets the two onEvent methods receive DislikeEvent and LikeEvent posts;
		// unregisterEvents removes the registration.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void unregisterEvents() {
		super.unregisterEvents();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(DislikeEvent event) {
		if (selectedPosition >= 0 && adapter != null) {
			// Removes the last tapped row; selectedPosition is left unchanged afterwards.
			adapter.removeItem(selectedPosition);
		}
	}

	@Subscribe
	public void onEvent(LikeEvent event) {
		if (selectedPosition >= 0 && adapter != null) {
			LikeMeUser user = adapter.getItem(selectedPosition);
			if (user != null) {
				// Both flags are set to "1" on the adapter's own item, and updateItem then redraws
				// that row.
				user.setIsSayHello("1");
				user.setIsMatched("1");
				adapter.updateItem(selectedPosition, user);
			}
		}
	}
}
