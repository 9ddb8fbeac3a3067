/*
 * Shows the current user's profile tab: a head icon, a like count, monthly and like status
 * markers, and entries that open profile editing, purchase, settings and a contact dialog.
 * initView hides the purchase-related views unless UserInfoStore reports a male user, then starts
 * the first profile fetch. Every fetch goes through listenForUserUpdates, which calls
 * ServerApi.loadMyInfo and, on success, redraws from UserInfoStore in refreshUserInfo. Purchase
 * and head-icon events arriving over EventBus trigger another fetch. Returning from a started
 * activity redraws from the stored values without fetching.
 */
package com.welvoto.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welvoto.action.ServerApi;
import com.welvoto.activity.GooglePayActivity;
import com.welvoto.activity.MyInfoActivity;
import com.welvoto.activity.SettingActivity;
import com.welvoto.base.BaseTitleFragment;
import com.welvoto.config.AppPaths;
import com.welvoto.storage.UserInfoStore;
import com.welvoto.entity.User;
import com.welvoto.event.MainPayUpdatePurchaseEvent;
import com.welvoto.event.UpHeadIconEvent;
import com.welvoto.event.UpdatePurchaseEvent;
import com.welvoto.online.R;
import com.library.dialog.OnDialogClickListener;
import com.library.image.ImageLoadConfig;
import com.library.image.ImageLoader;
import com.library.image.ImageTransformation;
import com.library.util.ActivityUtil;
import com.library.util.DialogUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeFragment extends BaseTitleFragment implements View.OnClickListener {

    @BindView
    RelativeLayout rl_head_icon;
    @BindView
    LinearLayout ll_service_container;
    @BindView
    LinearLayout ll_month;
    @BindView
    LinearLayout ll_bean;

    @BindView
    TextView tv_add_vip;
    @BindView
    TextView tv_contact;
    @BindView
    TextView tv_set;
    @BindView
    TextView bean_counts;
    @BindView
    TextView months_service;
    @BindView
    ImageView me_head_icon;
    @BindView
    ImageView headIcon_fail;
    @BindView
    ImageView iv_is_bean;
    @BindView
    ImageView iv_is_month;


    @Override
    protected int getLayoutId() {
        return R.layout.main_me;
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.main_me));
        // The same check drives both the service container and the add-VIP button. For a non-male
        // user neither is shown, so their click listeners set in initListeners cannot be reached.
        ll_service_container.setVisibility(UserInfoStore.isMale() ? View.VISIBLE : View.GONE);
        tv_add_vip.setVisibility(UserInfoStore.isMale() ? View.VISIBLE : View.GONE);
        listenForUserUpdates();
    }



    @Override
    protected void initListeners() {
        rl_head_icon.setOnClickListener(this);
        ll_month.setOnClickListener(this);
        ll_bean.setOnClickListener(this);
        tv_add_vip.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        tv_set.setOnClickListener(this);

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
     * All three subscribers ignore the event payload and simply refetch the profile, so the screen
     * shows whatever the server returns after a purchase or a head-icon change. Events only arrive
     * between registerEvents and unregisterEvents.
     */
    @Subscribe
    public void onEvent(UpdatePurchaseEvent event) {
        listenForUserUpdates();
    }

    @Subscribe
    public void onEvent(UpHeadIconEvent event) {
        listenForUserUpdates();
    }

    @Subscribe
    public void onEvent(MainPayUpdatePurchaseEvent event) {
        listenForUserUpdates();
    }

    /**
     * The User passed to onSuccess is not read. refreshUserInfo reads UserInfoStore instead, so it
     * shows new values only if they are in that store by the time the callback runs. A failure
     * leaves the current display unchanged.
     */
    private void listenForUserUpdates() {
        ServerApi.loadMyInfo(new ServerApi.UserInfoListener() {
            @Override
            public void onSuccess(User userInfo) {
               refreshUserInfo();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public void refreshUserInfo() {
        // 刷新月费和点赞的状态
        iv_is_month.setSelected(UserInfoStore.isMonthly());
        // The like marker is selected for any positive count. Zero or a negative count leaves it
        // unselected.
        iv_is_bean.setSelected(UserInfoStore.getLikeCount() > 0);

        // 刷新点赞数量
        bean_counts.setText(getString(R.string.like) + ": " + UserInfoStore.getLikeCount());


        // A local avatar file takes precedence over the remote URL: if the file at
        // AppPaths.AVATAR_PATH exists, it is shown even when a URL is stored. When there is
        // neither a file nor a URL, nothing here changes, so the image view and the failure badge
        // keep their previous state.
        File localHeadIcon = new File(AppPaths.AVATAR_PATH);
        if (localHeadIcon.exists()) {
            // Only an avatar status of exactly "-1" shows the failure badge; null or any other
            // value hides it. The URL branch below repeats the same check.
            if (UserInfoStore.getAvatarStatus() != null && UserInfoStore.getAvatarStatus().equals("-1")) {
                headIcon_fail.setVisibility(View.VISIBLE);
            } else {
                headIcon_fail.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().loadFile(getActivity(),me_head_icon, localHeadIcon);
        } else if (UserInfoStore.getAvatarUrl() != null) {
            if (UserInfoStore.getAvatarStatus() != null && UserInfoStore.getAvatarStatus().equals("-1")) {
                headIcon_fail.setVisibility(View.VISIBLE);
            } else {
                headIcon_fail.setVisibility(View.GONE);
            }
            // Remote avatars are loaded through an ImageLoadConfig with an ImageTransformation
            // applied, whereas the local file above is loaded without one.
            ImageLoader.getInstance().load(getActivity(), new ImageLoadConfig.Builder().url(UserInfoStore.getAvatarUrl())
                            .transformation(new ImageTransformation())
                            .imageView(me_head_icon)
                            .build()
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws for every request and result code, cancellation included, using only stored
        // values. No new fetch is made here.
        refreshUserInfo();
    }

    @Override
    public void onClick(View view) {
        // Each case matches an id bound in the view binder. The three GooglePayActivity launches
        // differ only in the string key passed to it.
        switch (view.getId()) {
            case R.id.rl_head_icon:
                ActivityUtil.startActivity(getActivity(), MyInfoActivity.class, false);
                break;
            case R.id.ll_month:
                GooglePayActivity.start(getActivity(), "intent_key_month");
                break;
            case R.id.ll_bean:
                GooglePayActivity.start(getActivity(), "intent_key_like");
                break;
            case R.id.tv_set:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.tv_add_vip:
                GooglePayActivity.start(getActivity(), "intent_key_intercept");
                break;
            case R.id.tv_contact:
                // The contact details appear in a dialog built from string resources, with a fixed
                // address appended to the email label.
                DialogUtil.showDialog(getFragmentManager(), getString(R.string.contact_us), getString(R.string.email) + "support@mail.example", getString(R.string.positive), true, new OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(View v) {

                    }
                });
                break;
        }
    }

}
