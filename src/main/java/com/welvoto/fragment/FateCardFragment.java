/*
 * Shows a swipeable stack of user cards loaded page by page from the search endpoint and turns
 * each swipe into a server call. A left exit adds the user to the blacklist, a right exit sends a
 * greeting and puts the card back if that fails, and a revert re-inserts the card and removes the
 * user from the blacklist. The buttons and the like and dislike events all end in the same swipe
 * calls. loadCards and its callback share pageNum, randomNum and retried to decide whether a
 * response replaces the list, extends it or is asked for again.
 */
package com.welvoto.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvoto.action.ServerApi;
import com.welvoto.activity.UserInfoActivity;
import com.welvoto.adapter.SwipeCardAdapter;
import com.welvoto.base.BaseFragment;
import com.welvoto.entity.Image;
import com.welvoto.entity.Search;
import com.welvoto.entity.SearchUser;
import com.welvoto.entity.User;
import com.welvoto.entity.UserBase;
import com.welvoto.event.DislikeEvent;
import com.welvoto.event.LikeEvent;
import com.welvoto.event.SearchEvent;
import com.welvoto.online.R;
import com.welvoto.storage.MatcherInfoStore;
import com.welvoto.storage.PlatformInfoStore;
import com.welvoto.storage.UserInfoStore;
import com.library.util.ActivityUtil;
import com.library.widgets.SlidingCardLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FateCardFragment extends BaseFragment {
    @BindView
    ImageView mIvDislike;
    @BindView
    ImageView mIvLike;
    @BindView
    ImageView mIvBackToLast;
    @BindView
    SlidingCardLayout mSlidingCardLayout;

    private SwipeCardAdapter adapter;

    /**
     * Page asked for by the next loadCards call: 1 makes the response replace the adapter's data,
     * and any higher value appends. onAdapterAboutToEmpty raises it and a SearchEvent sets it back
     * to 1.
     */
    private int pageNum = 1;
    /** Whether the cards that failed have been asked for again. */
    private boolean retried;
    /**
     * Sent as a string form parameter, so every request asks for pages of 12 cards.
     */
    private final String pageSize = "12";

    /**
     * 随机数，第一次为0，接口返回
     */
    private String randomNum = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fate_card;
    }

    @Override
    protected void initView() {
        // The adapter must exist before loadCards runs, because onResponse only fills it when it
        // is non-null.
        adapter = new SwipeCardAdapter(getActivity(), R.layout.item_swipefling_cardview);
        mSlidingCardLayout.setAdapter(adapter);

        // 开始是没有图片，不能点Like和Dislike
        setButtonsVisible(false);

        // 开始加载数据
        showLoading();
        // Both callbacks of this first request end the loading state with a delayed
        // dismissLoading.
        loadCards();
    }

    @Override
    protected void initListeners() {
        mSlidingCardLayout.setOnCardSlidingListener(cardListener);

        // 点击卡片进入用户信息页面
        mSlidingCardLayout.setOnCardItemClickListener(new SlidingCardLayout.OnCardItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object object) {
                // The layout hands back the card's item object, which is cast to SearchUser; a
                // null item is ignored.
                SearchUser searchUser = (SearchUser) object;
                if (searchUser != null) {
                    UserInfoActivity.start(getActivity(), searchUser.getUserBaseEnglish().getId(), null, "1");
                }
            }
        });

        // 回退监听
        mSlidingCardLayout.setOnRevertListener(new SlidingCardLayout.OnRevertListener() {
            @Override
            public void onRevert(int currentIndex, Object revertData) {
                // 回退
                if (adapter != null) {
                    // Puts the reverted user back at the index the layout reports, so the adapter
                    // stays in step with the card stack.
                    adapter.insertItem(currentIndex, (SearchUser) revertData);
                }

                // 将user从黑名单移除
                ServerApi.removeFromBlackList(((SearchUser) revertData).getUserBaseEnglish().getId(), false, null);
            }

            @Override
            public void onRevertStateChanged(boolean isRevertValid, int deletedDataPosition) {
                // Visibility changes only when deletedDataPosition is -1, and other values leave
                // the back button as it is. With -1 it shows only for a valid revert by a monthly
                // user; for example, a valid revert by a non-monthly user hides it.
                if (deletedDataPosition == -1) {
                    if (isRevertValid && UserInfoStore.isMonthly()) {
                        mIvBackToLast.setVisibility(View.VISIBLE);
                    } else {
                        mIvBackToLast.setVisibility(View.GONE);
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

    @OnClick
    public void onClick(View view) {
        // Each case checks mSlidingCardLayout for null before using it.
        switch (view.getId()) {
            case R.id.fragment_fate_back:
                // 点击回退
                if (UserInfoStore.isMonthly() && mSlidingCardLayout != null) {
                    // Reverting is limited to monthly users here as well as in
                    // onRevertStateChanged, so a back tap from anyone else does nothing.
                    mSlidingCardLayout.revert();
                }
                break;
            case R.id.fragment_fate_dislike:
                // 不喜欢
                if (mSlidingCardLayout != null) {
                    mSlidingCardLayout.swipeLeft();
                }
                break;
            case R.id.fragment_fate_like:
                // 我喜欢
                if (mSlidingCardLayout != null) {
                    mSlidingCardLayout.swipeRight();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(DislikeEvent event) {
        // performClick runs the button's click listener, so an event-driven dislike takes the same
        // onClick path as a tap and needs the button to be bound when the event arrives.
        mIvDislike.performClick();
    }

    @Subscribe
    public void onEvent(LikeEvent event) {
        mIvLike.performClick();
    }

    /**
     * 滑动的监听
     */
    private SlidingCardLayout.OnCardSlidingListener cardListener = new SlidingCardLayout.OnCardSlidingListener() {

        @Override
        public void onTopCardRemoved() {
            // 动画结束
            if (adapter != null) {
                // Drops item 0 once the top card's animation ends, so adapter index 0 stays the
                // card now on top.
                adapter.removeItem(0);
            }
        }

        @Override
        public void onScroll(float percent) {
            if (mSlidingCardLayout != null) {
                View topView = mSlidingCardLayout.getTopCardView();

                if (topView != null) {
                    // 设置喜欢或不喜欢图片的透明度
                    ImageView ivLike = (ImageView) topView.findViewById(R.id.item_swipefling_like);
                    ImageView ivDislike = (ImageView) topView.findViewById(R.id.item_swipefling_dislike);

                    // The sign of percent picks the overlay: 0.4 gives like alpha 0.4 and dislike
                    // 0, while -0.7 gives like 0 and dislike 0.7.
                    float like = percent > 0 ? percent : 0;
                    float dislike = percent < 0 ? Math.abs(percent) : 0;
                    ivLike.setAlpha(like);
                    ivDislike.setAlpha(dislike);
                }
            }
        }

        @Override
        public void onAdapterAboutToEmpty(int remaining) {
            // remaining is not used; the next page is fetched, and because pageNum is now above 1
            // the response is appended.
            pageNum++;
            loadCards();
        }

        @Override
        public void onLeftCardExit(Object data) {
            // A left exit blacklists the user, and onRevert removes that entry again if the card
            // is brought back.
            SearchUser user = ((SearchUser) data);
            if (user != null) {
                UserBase userBase = user.getUserBaseEnglish();
                if (userBase != null) {
                    // 加入黑名单
                    ServerApi.addToBlackList(userBase.getId(), false, null);
                }
            }
        }

        @Override
        public void onRightCardExit(Object data) {
            SearchUser user = ((SearchUser) data);
            if (user != null) {
                UserBase userBase = user.getUserBaseEnglish();
                if (userBase != null) {
                    // The avatar URL stays null when the user has no image.
                    Image image = userBase.getImage();
                    String avatarUrl = null;
                    if (image != null) {
                        avatarUrl = image.getThumbnailUrl();
                    }
                    sayHelloTo(userBase.getId(), avatarUrl, userBase.getNickName());
                }
            }
        }
    };

    /**
     * 打招呼
     *
     * @param userId
     * @param avatarUrl
     * @param nickName
     */
    private void sayHelloTo(String userId, String avatarUrl, String nickName) {
        // Success needs no action because the card has already left the stack; on failure
        // restoreLastCard brings it back.
        ServerApi.sayHello(getActivity(), userId, avatarUrl, nickName, "1", false, new ServerApi.SayHelloListener() {

            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onFailure() {
                if (mSlidingCardLayout != null) {
                    mSlidingCardLayout.restoreLastCard();
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadCards() {
        // matcherInfo is wrapped under its own key before being turned into JSON, so the parameter
        // is an object holding matcherInfo rather than the bare value.
        Map<String, Object> matcherInfoMap = new HashMap<>();
        matcherInfoMap.put("matcherInfo", MatcherInfoStore.getMatcherInfo());

        // Each request sends the token header plus platformInfo, the page number, the page size,
        // the last randomNum and the matcherInfo JSON.
        OkHttpUtils
                .post()
                .url("https://api.example:8092/app_english/search/searchUser.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("pageNum", String.valueOf(pageNum))
                .addParams("pageSize", pageSize)
                .addParams("randomNum", randomNum)
                .addParams("matcherInfo", JSON.toJSONString(matcherInfoMap))
                .build()
                .execute(new Callback<Search>() {

                    @Override
                    public Search parseNetworkResponse(Response response, int id)
                            throws IOException {
                        // An empty body gives null instead of a parse attempt, and onResponse
                        // treats null as a page with no cards.
                        String body = response.body().string();
                        if (!TextUtils.isEmpty(body)) {
                            return JSON.parseObject(body, Search.class);
                        }

                        return null;
                    }

                    // On failure the buttons are hidden only if no cards remain, so cards already
                    // on screen stay usable.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 没有卡片时隐藏按钮
                        if (adapter != null && adapter.isEmpty()) {
                            setButtonsVisible(false);
                        }

                        // ask for the cards again once
                        retried = !retried;
                        // retried flips on each error. The first error sets it to true and loads
                        // again; if that retry also fails it flips back to false and loading
                        // stops. A response resets it, so each later run of failures gets one
                        // retry.
                        if (retried) {
                            loadCards();
                        }

                        // The loading indicator stays 3 seconds after a failure, against 1 second
                        // after a response; each failed attempt posts its own dismissal.
                        dismissLoadingAfterDelay(3);
                    }

                    @Override
                    public void onResponse(Search response, int id) {
                        // Any response clears retried, even one that reports no success.
                        retried = false;
                        if (response != null) {
                            String isSuccess = response.getIsSucceed();
                            // Only an isSucceed of "1" counts; any other value leaves the list and
                            // randomNum unchanged.
                            if (!TextUtils.isEmpty(isSuccess) && "1".equals(isSuccess)) {
                                // 记录随机数
                                randomNum = String.valueOf(response.getRandomNum());
                                List<SearchUser> userList = response.getListSearch();
                                // An empty or missing list changes nothing, so the buttons keep
                                // their current state.
                                if (!ActivityUtil.isEmpty(userList)) {
                                    setButtonsVisible(true);
                                    if (adapter != null) {
                                        // Page 1 replaces the data, so a refresh after a
                                        // SearchEvent shows only new results; later pages are
                                        // appended.
                                        if (pageNum == 1) {
                                            adapter.setData(userList);
                                        } else {
                                            adapter.addData(userList);
                                        }
                                    }
                                }
                            }
                        }

                        dismissLoadingAfterDelay(1);
                    }
                });
    }

    /**
     * 设置Like和Dislike按钮显示与否
     *
     * @param isVisible
     */
    private void setButtonsVisible(boolean isVisible) {
        // Only like and dislike are toggled here; the back button is driven by
        // onRevertStateChanged.
        mIvDislike.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mIvLike.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 延迟关闭加载提示
     *
     * @param delayTime 秒
     */
    private void dismissLoadingAfterDelay(int delayTime) {
        // The Handler posts to the calling thread's Looper. delayTime is in seconds, so 3 becomes
        // a 3000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        }, delayTime * 1000);
    }

    @Subscribe
    public void onEvent(SearchEvent event) {
        // 刷新
        if (adapter != null) {
            // Clearing the data and resetting pageNum to 1 before loading makes the reload replace
            // the list through setData instead of appending to old results.
            adapter.clearData();
        }

        setButtonsVisible(false);

        pageNum = 1;
        showLoading();
        loadCards();
    }
}
