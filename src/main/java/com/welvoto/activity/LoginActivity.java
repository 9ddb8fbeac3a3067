/*
 * Runs the welcome and sign-up screen: a three-page guide pager cross-fades three background
 * images and moves a dot indicator, and a Facebook button drives registration or login. A
 * successful Facebook login leads to the me request, whose fields go into FacebookStore, then to a
 * friends request; only a friend count of at least 30 continues to the server call in
 * registerWithFacebook. LoginResultCallback parses the reply into a Register, saves the user and
 * token, starts the avatar download and waits for ServerApi.initParameters before
 * handleLoginResult opens the next screen. showLoading is called at the start of the profile
 * request, and each later failure path dismisses it and logs out of Facebook.
 */
package com.welvoto.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerLib;
import com.welvoto.action.ConversionTracker;
import com.welvoto.action.ServerApi;
import com.welvoto.base.BaseApplication;
import com.welvoto.base.BaseActivity;
import com.welvoto.entity.Image;
import com.welvoto.entity.Register;
import com.welvoto.entity.User;
import com.welvoto.entity.UserBase;
import com.welvoto.online.R;
import com.welvoto.storage.FacebookStore;
import com.welvoto.storage.PlatformInfoStore;
import com.welvoto.storage.UserInfoStore;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.library.util.ActivityUtil;
import com.library.util.DensityUtil;
import com.library.util.LogUtils;
import com.library.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.welcome_bg_a)
    ImageView mIvWelcomeA;
    @BindView(R.id.welcome_bg_b)
    ImageView mIvWelcomeB;
    @BindView(R.id.welcome_bg_c)
    ImageView mIvWelcomeC;
    @BindView(R.id.login_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.login_indicator)
    LinearLayout mLlIndicator;

    @BindView(R.id.login_button)
    LoginButton loginButton;
    @BindView(R.id.login_query)
    ImageView mIvQuery;

    @BindView(R.id.facebook_container)
    LinearLayout mLlFacebookContainer;
    @BindView(R.id.facebook_sure)
    TextView mTvFacebookSure;

    /**
     * Receives the Facebook SDK's login results; it is created in initFacebookLogin, which
     * initData calls.
     */
    private CallbackManager callbackManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        // The dots are built before the adapter is set, so onPageSelected finds one dot per page.
        initIndicator();

        List<TextView> tips = new ArrayList<>();
        tips.add(createTipView(getString(R.string.guide_tip1)));
        tips.add(createTipView(getString(R.string.guide_tip2)));
        tips.add(createTipView(getString(R.string.guide_tip3)));
        // The adapter serves the three tip views in order, and their count matches the three dots
        // made by initIndicator.
        GuideTipAdapter adapter = new GuideTipAdapter(tips);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        initFacebookLogin();
    }

    @Override
    protected void bindListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page of the pair on screen and positionOffset how far the
                // swipe has moved to the next. On page 0 at offset 0.25, A shows at 0.75, B at
                // 0.25 and C is hidden, so the backgrounds cross-fade with the swipe. On the last
                // page, offset 0 leaves only C showing.
                switch (position) {
                    case 0:
                        mIvWelcomeA.setAlpha(1.0f - positionOffset);
                        mIvWelcomeB.setAlpha(positionOffset);
                        mIvWelcomeC.setAlpha(0.0f);
                        break;
                    case 1:
                        mIvWelcomeA.setAlpha(0.0f);
                        mIvWelcomeB.setAlpha(1.0f - positionOffset);
                        mIvWelcomeC.setAlpha(positionOffset);
                        break;
                    case 2:
                        mIvWelcomeA.setAlpha(0.0f);
                        mIvWelcomeB.setAlpha(positionOffset);
                        mIvWelcomeC.setAlpha(1.0f - positionOffset);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Lights the dot whose index equals the selected page and dims the rest; each
                // child is cast to ImageView, since initIndicator adds only ImageViews.
                for (int m = 0; m < mLlIndicator.getChildCount(); m++) {
                    ImageView child = (ImageView) mLlIndicator.getChildAt(m);
                    if (m == position)
                        child.setImageResource(R.drawable.icon_dot_on);
                    else
                        child.setImageResource(R.drawable.icon_dot_off);
                }
            }
        });
        mIvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slides the Facebook panel in from the bottom and makes it visible; the confirm
                // text below runs the reverse animation and hides it.
                mLlFacebookContainer.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this,
                        R.anim.push_bottom_in));
                mLlFacebookContainer.setVisibility(View.VISIBLE);
            }
        });
        mTvFacebookSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLlFacebookContainer.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this,
                        R.anim.push_bottom_out));
                mLlFacebookContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds one guide page as a centred, white, bold 18sp label with 20dp side padding.
     */
    private TextView createTipView(String tip) {
        TextView tipView = new TextView(this);
        tipView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tipView.setText(tip);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int padding = DensityUtil.dpToPx(this, 20);
        tipView.setPadding(padding, 0, padding, 0);
        TextPaint paint = tipView.getPaint();
        paint.setFakeBoldText(true);
        return tipView;
    }

    /**
     * Clears any earlier dots and adds three 8dp square dots with 3dp side margins, with the first
     * one lit to match page 0.
     */
    private void initIndicator() {
        if (mLlIndicator.getChildCount() > 0)
            mLlIndicator.removeAllViews();
        for (int m = 0; m < 3; m++) {
            ImageView imageView = new ImageView(this);
            int dotWidth = DensityUtil.dpToPx(this, 8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotWidth);
            int margin = DensityUtil.dpToPx(this, 3);
            params.setMargins(margin, 0, margin, 0);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (m == 0)
                imageView.setImageResource(R.drawable.icon_dot_on);
            else
                imageView.setImageResource(R.drawable.icon_dot_off);
            mLlIndicator.addView(imageView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook login screen returns through onActivityResult, and forwarding to
        // callbackManager is what triggers the FacebookCallback registered in initFacebookLogin.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void initFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        AppEventsLogger.activateApp(this);
        // user_friends is requested because the later friends request needs it to read the friend
        // count that decides sign-up.
        List<String> permissionNeeds = Arrays.asList("email", "public_profile", "user_friends");
        loginButton.setReadPermissions(permissionNeeds);
        // The callback is registered on the shared LoginManager, so each outcome of the button's
        // login arrives here. Only onSuccess moves on; cancel and error just show a toast.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                ToastUtil.show(LoginActivity.this, getString(R.string.facebook_success));
                requestFacebookProfile(result.getAccessToken());
            }

            @Override
            public void onCancel() {
                ToastUtil.show(LoginActivity.this, getString(R.string.facebook_cancel));
            }

            @Override
            public void onError(FacebookException error) {
                ToastUtil.show(LoginActivity.this, getString(R.string.facebook_error));
            }
        });
    }

    /**
     * Fetches the signed-in user's profile asynchronously and copies the fields into
     * FacebookStore, which registerWithFacebook reads later. A missing profile object ends the
     * flow with a logout.
     */
    private void requestFacebookProfile(AccessToken accessToken) {
        showLoading();
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object != null) {
                    FacebookStore.setFacebookId(object.optString("id"));
                    FacebookStore.setNickname(object.optString("name"));
                    String gender = object.optString("gender");
                    // Gender is stored only when Facebook reports female, as "1" in both stores;
                    // any other value leaves what the stores held before.
                    if (!TextUtils.isEmpty(gender) && "female".equals(gender)) {
                        FacebookStore.setGender("1");
                        UserInfoStore.setGender("1");
                    }
                    JSONObject age = object.optJSONObject("age_range");
                    if (age != null) {
                        // Only the upper bound of the age range is kept as the age.
                        FacebookStore.setAge(age.optString("max"));
                    }
                    FacebookStore.setEmail(object.optString("email"));
                    JSONObject picture = object.optJSONObject("picture");
                    if (picture != null) {
                        JSONObject data = picture.optJSONObject("data");
                        if (data != null)
                            FacebookStore.setPicUrl(data.optString("url"));
                    }

                    // The friends edge is read with the current access token and the id just
                    // stored. Its summary total_count is the friend count the sign-up rule checks.
                    new GraphRequest(AccessToken.getCurrentAccessToken(),
                            "/" + FacebookStore.getFacebookId() + "/friends",
                            null,
                            HttpMethod.GET,
                            new GraphRequest.Callback() {
                                @Override
                                public void onCompleted(GraphResponse response) {
                                    JSONObject friends = response.getJSONObject();
                                    if (friends != null) {
                                        JSONObject summary = friends.optJSONObject("summary");
                                        // A reply with no summary counts as 0 friends, so it is
                                        // refused like any other count under 30.
                                        int total = summary == null ? 0 : summary.optInt("total_count");
                                        if (total >= 30) {//注册要求：好友数目大于等于30个
                                            registerWithFacebook();
                                        } else {
                                            dismissLoading();
                                            LoginManager.getInstance().logOut();
                                            ToastUtil.show(LoginActivity.this, getString(R.string.register_toast));
                                        }
                                    } else {
                                        // No JSON in the friends reply means no toast, only hiding
                                        // the loader and logging out.
                                        dismissLoading();
                                        LoginManager.getInstance().logOut();
                                    }
                                }
                            }).executeAsync();
                } else {
                    dismissLoading();
                    LoginManager.getInstance().logOut();
                }
            }
        });
        Bundle parameters = new Bundle();
        // Lists the profile fields to fetch; the callback reads only id, name, gender, age_range,
        // email and picture.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time," +
                "timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Posts the stored Facebook profile with platform info and push token to the server. Every
     * value comes from FacebookStore or PlatformInfoStore, so requestFacebookProfile must have
     * filled them first, and LoginResultCallback handles the reply.
     */
    public void registerWithFacebook() {
        OkHttpUtils.post().url("https://server.example:8092/loveapk_english/user/registerOrLoginWithFacebook.json")
                .addParams("facebookId", FacebookStore.getFacebookId())
                .addParams("gender", FacebookStore.getGender())
                .addParams("nickName", FacebookStore.getNickname())
                .addParams("age", FacebookStore.getAge())
                .addParams("email", FacebookStore.getEmail())
                .addParams("facebookIcon", FacebookStore.getPicUrl())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("pushToken", PlatformInfoStore.getPushToken())
                .build()
                .execute(new LoginResultCallback());
    }

    /**
     * Downloads the avatar into the app's external pictures folder as avatar.jpg. Each new
     * download uses the same file name.
     */
    private void downloadAvatar(String url) {
        OkHttpUtils.get().url(url)
                .build()
                .execute(new FileCallBack(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        + File.separator, "avatar.jpg") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    public void onAvatarSaved(File response, int id) {
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);

                    }

                    @Override
                    public void onResponse(File response, int id) {
                        this.onAvatarSaved(response, id);
                    }
                });
    }

    /**
     * Turns the server reply into a Register in parseNetworkResponse, then acts on it in
     * onResponse. Each failure path, including a network error, dismisses the loader and logs out
     * of Facebook so the user can try again.
     */
    public class LoginResultCallback extends Callback {
        @Override
        public Object parseNetworkResponse(Response response, int id) throws IOException {
            return parseResponse(response, id);
        }

        public Register parseResponse(Response response, int id) throws IOException {
            String resultJson = response.body().string();
            Register registerResult = null;
            // An empty body yields null, which handleResponse treats as a failure.
            if (!TextUtils.isEmpty(resultJson)) {
                LogUtils.debug("WHC", "login-->resultJson length=" + resultJson.length());
                registerResult = JSON.parseObject(resultJson, Register.class);
            }
            return registerResult;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissLoading();
            LoginManager.getInstance().logOut();
        }

        @Override
        public void onResponse(Object response, int id) {
            handleResponse((Register) response, id);
        }

        public void handleResponse(final Register response, int id) {
            if (response != null) {
                String isSucceed = response.getIsSucceed();
                // Only an isSucceed of exactly "1" counts as success; the server's message, if
                // any, is shown as a toast.
                if (!TextUtils.isEmpty(isSucceed) && "1".equals(isSucceed)) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtil.show(LoginActivity.this, response.getMsg());
                    }
                    // The user and token are saved before the avatar download and parameter setup,
                    // which run after this.
                    UserInfoStore.saveUser(response.getUserPandora());
                    PlatformInfoStore.setToken(response.getToken());
                    //直接下载头像
                    User user = response.getUserPandora();
                    if (user != null) {
                        UserBase userBase = user.getUserBaseEnglish();
                        if (userBase != null) {
                            Image image = userBase.getImage();
                            if (image != null)
                                downloadAvatar(image.getImageUrl());
                        }
                    }

                    // Both outcomes call handleLoginResult, so a failure to load parameters still
                    // lets the login go on.
                    ServerApi.initParameters(new ServerApi.ResultListener() {
                        @Override
                        public void onSuccess() {
                            handleLoginResult(response);
                        }

                        @Override
                        public void onFailure() {
                            handleLoginResult(response);
                        }
                    });
                } else {
                    dismissLoading();
                    LoginManager.getInstance().logOut();
                }
            } else {
                dismissLoading();
                LoginManager.getInstance().logOut();
            }
        }
    }

    /**
     * Hides the loader, then branches on the reply's type. "register" records a registration
     * event, clears the stored pay-fail state and opens GuideActivity; any other type records a
     * login and opens MainActivity.
     */
    private void handleLoginResult(Register response) {
        dismissLoading();
        String type = response.getType();
        if (!TextUtils.isEmpty(type) && "register".equals(type)) {
            Map<String, Object> event = new HashMap<>();
            event.put("注册", 1);
            AppsFlyerLib.getInstance().trackEvent(this, "注册次数", event);
            ConversionTracker.trackSecondConversion(this);
            UserInfoStore.clearPayFail();
            ActivityUtil.startActivity(this, GuideActivity.class, true);
        } else {
            Map<String, Object> event = new HashMap<>();
            event.put("登录", 1);
            AppsFlyerLib.getInstance().trackEvent(this, "登录次数", event);
            //登录成功
            ConversionTracker.trackThirdConversion(this);
            ActivityUtil.startActivity(this, MainActivity.class, true);
            //如果是需要首次登录显示快速打招呼的页面，则显示
            String quickSayHello = response.getIsQuickSayHello();
            // The quick-hello screen opens only when the server asks for it with "1" and the
            // stored init parameters are not empty.
            if ("1".equals(quickSayHello)) {
                //检查用户必要的数据是否存在
                String paramsInit = UserInfoStore.getParamsInit();
                if (!TextUtils.isEmpty(paramsInit)) {
                    QuickSayHelloActivity.launch(this, false);
                }
            }
        }
    }

    /**
     * Pages over the prepared tip views, returning each view itself as the page key. The
     * constructor copies the list, so later changes to the caller's list do not change the pages.
     */
    private class GuideTipAdapter extends PagerAdapter {
        private List<TextView> tips;

        public GuideTipAdapter(List<TextView> list) {
            if (ActivityUtil.isEmpty(list))
                tips = new ArrayList<>();
            else
                tips = new ArrayList<>(list);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(tips.get(position));
        }

        @Override
        public int getCount() {
            return tips == null ? 0 : tips.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView view = tips.get(position);
            // The tip view is added at index 0 with full width and wrapped height; destroyItem
            // removes the same instance.
            container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // key.
            return view == object;
        }
    }
}
