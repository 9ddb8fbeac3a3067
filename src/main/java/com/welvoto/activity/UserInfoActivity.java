/*
 * Shows another user's profile: a swipeable photo pager with a dot indicator, a list of profile
 * rows, and a bottom bar for like, dislike and chat. onCreate reads the user id, record flag and
 * source tag from the intent, binds the views, shows a loading dialog and calls loadUserInfo. The
 * network callback stores the result in the user field, then showPhotos, setupQuestionButton and
 * bindUserInfo fill the screen from it, and the bottom bar is set from the match and greeting
 * state. The sourceTag field drives several branches: "7" hides the bottom bar, the question
 * button setup and the report menu, while "1", "2", "5" and "6" make a successful like or dislike
 * post an EventBus event. An AnswerQuestionEvent received on the bus reloads the profile.
 */
package com.welvoto.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvoto.action.HeightConverter;
import com.welvoto.action.ProfileOptions;
import com.welvoto.action.ServerApi;
import com.welvoto.action.UiHelper;
import com.welvoto.action.WeightConverter;
import com.welvoto.anim.DepthPageTransformer;
import com.welvoto.dialog.AnswerQuestionDialog;
import com.welvoto.dialog.ReportDialog;
import com.welvoto.entity.Image;
import com.welvoto.entity.TQuestionTag;
import com.welvoto.entity.User;
import com.welvoto.entity.UserBase;
import com.welvoto.entity.UserDetail;
import com.welvoto.event.AnswerQuestionEvent;
import com.welvoto.event.DislikeEvent;
import com.welvoto.event.LikeEvent;
import com.welvoto.online.R;
import com.welvoto.storage.PlatformInfoStore;
import com.welvoto.storage.UserInfoStore;
import com.library.image.ImageLoader;
import com.library.image.ImageLoadConfig;
import com.library.util.ActivityUtil;
import com.library.util.DensityUtil;
import com.library.util.ToastUtil;
import com.library.widgets.CollapsingTextView;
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

/**
 * 功能：对方资料界面
 */

public class UserInfoActivity extends AppCompatActivity {

    @BindView(R.id.userInfo_CollapsingToolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.userInfo_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.userInfo_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.userInfo_indicator)
    LinearLayout mLlIndicator;
    /**
     * Shown and hidden together with the answer button by setupQuestionButton.
     */
    @BindView(R.id.userInfo_divider_question)
    View mDividerQuestion;
    @BindView(R.id.userInfo_answer_question)
    Button mBtnAnswerQuestion;
    @BindView(R.id.userInfo_area_job)
    TextView mTvAreaJob;
    @BindView(R.id.userInfo_height_sign)
    TextView mTvHeightSign;
    /**
     * The whole monologue block is hidden when the formatted monologue is empty, not just the
     * text.
     */
    @BindView(R.id.userInfo_monologue_container)
    LinearLayout mLlMonologueContainer;
    @BindView(R.id.userInfo_monologue)
    CollapsingTextView mTvMonologue;
    /**
     * Each profile row has a text view, a row container and a divider below it; bindUserInfo
     * always sets the container and the divider to the same visibility.
     */
    @BindView(R.id.userInfo_birthday)
    TextView mTvBirthday;
    @BindView(R.id.userInfo_ll_birthday)
    LinearLayout mLlBirthday;
    @BindView(R.id.userInfo_birthday_divider)
    View mDividerBirthday;
    @BindView(R.id.userInfo_personal)
    TextView mTvPersonal;
    @BindView(R.id.userInfo_ll_personal)
    LinearLayout mLlPersonal;
    @BindView(R.id.userInfo_personal_divider)
    View mDividerPersonal;
    @BindView(R.id.userInfo_income)
    TextView mTvIncome;
    @BindView(R.id.userInfo_ll_income)
    LinearLayout mLlIncome;
    @BindView(R.id.userInfo_income_divider)
    View mDividerIncome;
    @BindView(R.id.userInfo_weight)
    TextView mTvWeight;
    @BindView(R.id.userInfo_ll_weight)
    LinearLayout mLlWeight;
    @BindView(R.id.userInfo_weight_divider)
    View mDividerWeight;
    @BindView(R.id.userInfo_education)
    TextView mTvEducation;
    @BindView(R.id.userInfo_ll_education)
    LinearLayout mLlEducation;
    @BindView(R.id.userInfo_education_divider)
    View mDividerEducation;
    @BindView(R.id.userInfo_marriage)
    TextView mTvMarriage;
    @BindView(R.id.userInfo_ll_marriage)
    LinearLayout mLlMarriage;
    @BindView(R.id.userInfo_marriage_divider)
    View mDividerMarriage;
    @BindView(R.id.userInfo_wantBaby)
    TextView mTvWantBaby;
    @BindView(R.id.userInfo_ll_wantBaby)
    LinearLayout mLlWantBaby;
    @BindView(R.id.userInfo_want_baby_divider)
    View mDividerWantBaby;
    @BindView(R.id.userInfo_sport)
    TextView mTvSport;
    @BindView(R.id.userInfo_ll_sport)
    LinearLayout mLlSport;
    @BindView(R.id.userInfo_sport_divider)
    View mDividerSport;
    @BindView(R.id.userInfo_book)
    TextView mTvBook;
    @BindView(R.id.userInfo_ll_book)
    LinearLayout mLlBook;
    @BindView(R.id.userInfo_book_divider)
    View mDividerBook;
    @BindView(R.id.userInfo_want_to_go)
    TextView mTvWantToGo;
    @BindView(R.id.userInfo_ll_want_to_go)
    LinearLayout mLlWantToGo;
    @BindView(R.id.userInfo_want_to_go_divider)
    View mDividerWantToGo;

    /**
     * Hidden as a whole when sourceTag is "7", which also makes the like, dislike and chat views
     * unreachable.
     */
    @BindView(R.id.userInfo_bottom_bar)
    RelativeLayout mRlBottomBar;
    /**
     * Hidden once a match exists or a greeting has already been sent either way; visible only in
     * the not-yet-greeted state.
     */
    @BindView(R.id.userInfo_dislike)
    ImageView mIvDislike;
    @BindView(R.id.userInfo_like)
    ImageView mIvLike;
    /**
     * Takes the place of like and dislike once a greeting state is known; its text is want_know
     * for 1 and not_want_know for -1.
     */
    @BindView(R.id.userInfo_want_know)
    TextView mTvWantKnow;
    @BindView(R.id.userInfo_match_success)
    TextView mTvMatchSuccess;
    /**
     * Hidden when UserInfoStore reports the current account as male; the divider below always
     * follows it.
     */
    @BindView(R.id.userInfo_chat)
    TextView mTvChat;
    @BindView(R.id.userInfo_bottom_divider)
    View mDividerView;

    /**
     * Set by showLoading and closed by dismissLoading; each showLoading call overwrites it.
     */
    private Dialog loadingDialog;
    /**
     * Created in onCreate before the first request, so showPhotos can always call setImages on it.
     */
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * Null until the first successful response and replaced on each reload; like, chat and report
     * do nothing while it is null.
     */
    private User user;
    /**
     * Read from the intent; sent as uid and passed to the blacklist call on dislike.
     */
    private String userId; // 对方ID
    /**
     * Sent to the server as isRecord, with an empty value sent as "0".
     */
    private String isRecord;
    /**
     * Compared against fixed strings to choose the bottom bar, menu, question button and event
     * behaviour; sent as "1" when empty.
     */
    private String sourceTag;

    /**
     * Pages are prebuilt ImageViews: the adapter attaches and detaches them and never inflates or
     * recycles its own.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * Starts empty so getCount is 0 and the pager shows nothing until photos arrive.
         */
        private List<ImageView> images = new ArrayList<>();

        public ImagePagerAdapter() {
        }

        /**
         * A null or empty list is ignored and the previous pages stay; a non-empty list replaces
         * the held reference and makes the pager re-query its count.
         */
        public void setImages(List<ImageView> imageViews) {
            if (!ActivityUtil.isEmpty(imageViews)) {
                this.images = imageViews;
                notifyDataSetChanged();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page key returned is the view itself, which isViewFromObject then matches by
            // identity.
            ImageView view = images.get(position);
            // Added at index 0 with match_parent in both directions, so every photo fills the
            // pager.
            container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public int getCount() {
            // Guards against null even though setImages never stores a null list.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view only; the ImageView remains in the list and is re-added if the
            // page comes back.
            container.removeView((View) object);
        }
    }

    /**
     * Turns a pipe-separated list of option codes into display names joined by "|". Empty segments
     * and codes missing from mapData are skipped, so "2||9" with mapData {2=Tennis} gives
     * "Tennis". Returns null for empty input and "" when no code maps; callers hide the row in
     * both cases.
     */
    private String mapPipeValues(String values, Map<String, String> mapData) {
        String outStr = null;
        if (!TextUtils.isEmpty(values)) {
            // split takes a regex, so the pipe has to be escaped; split also drops trailing empty
            // segments.
            String[] rangeArray = values.split("\\|");
            int length = rangeArray.length;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < length; i++) {
                String key = rangeArray[i];
                if (!TextUtils.isEmpty(key)) {
                    String name = mapData.get(key);
                    if (!TextUtils.isEmpty(name)) {
                        // A separator is added only before the second and later names, so the
                        // result never starts or ends with a pipe.
                        if (builder.length() > 0) {
                            builder.append("|");
                        }
                        builder.append(name);
                    }
                }
            }
            outStr = builder.toString();
        }

        return outStr;
    }

    // 设置导航指示器
    private void setupIndicator(int count) {
        if (count > 1) {
            // Clears dots left from an earlier load so the dot count matches the new photo count.
            if (mLlIndicator.getChildCount() > 0) {
                mLlIndicator.removeAllViews();
            }
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(UserInfoActivity.this);
                // Sizes and margins are given in dp and converted to pixels, so the dots look the
                // same on every screen density.
                int width = DensityUtil.dpToPx(UserInfoActivity.this, 10);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                        width);
                int leftMargin = DensityUtil.dpToPx(UserInfoActivity.this, 3);
                int topMargin = 0;
                int rightMargin = DensityUtil.dpToPx(UserInfoActivity.this, 3);
                int bottomMargin = 0;
                layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Lights dot 0 on the assumption that the first page is the one showing.
                if (i == 0) {
                    imageView.setImageResource(R.drawable.icon_dot_on);
                } else {
                    imageView.setImageResource(R.drawable.icon_dot_off);
                }
                mLlIndicator.addView(imageView);
            }
        }
    }

    /**
     * 启动对方个人资料
     */
    public static void start(Activity activity, String userId, String isRecord, String sourceTag) {
        Map<String, String> param = new HashMap<>();
        param.put("intent_key_uId", userId);
        param.put("intent_key_isRecord", TextUtils.isEmpty(isRecord) ? "0" : isRecord);
        param.put("intent_key_sourceTag", sourceTag);
        ActivityUtil.startActivity(activity, UserInfoActivity.class, false, param);
    }

    /**
     * Shows the answer-question button only when the loaded user has question tags. A tap picks
     * one tag at random and opens AnswerQuestionDialog for it. Only the server value "2" for
     * showWriteMsgIntercept turns into true for the dialog's last argument.
     */
    private void setupQuestionButton(final String showWriteMsgIntercept) {
        // The tag list is captured at setup time; a reload calls this again and installs a new
        // listener with the fresh list.
        final List<TQuestionTag> questionTags = user.getQuestionTags();
        if (ActivityUtil.isEmpty(questionTags)) {
            mDividerQuestion.setVisibility(View.GONE);
            mBtnAnswerQuestion.setVisibility(View.GONE);
        } else {
            mDividerQuestion.setVisibility(View.VISIBLE);
            mBtnAnswerQuestion.setVisibility(View.VISIBLE);
            mBtnAnswerQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the user field at tap time, so the id and nickname are those of the
                    // latest loaded profile.
                    UserBase userBase = UserInfoActivity.this.user.getUserBaseEnglish();
                    Random random = new Random();
                    // nextInt(size) returns 0 to size-1, and size is at least 1 in this branch;
                    // for three tags each index has a one-in-three chance.
                    int index = random.nextInt(questionTags.size());
                    TQuestionTag questionTag = questionTags.get(index);
                    AnswerQuestionDialog
                            .newInstance(userBase.getId(), userBase.getNickName(), questionTag.getQuestionContent(),
                                    questionTag.getType(), "2".equals(showWriteMsgIntercept))
                            .show(getSupportFragmentManager(), "answer_question");
                }
            });
        }
    }

    /**
     * Posts the dismissal through a Handler on the calling thread's Looper; seconds times 1000
     * gives milliseconds, so 3 becomes a 3000 ms delay.
     */
    private void dismissLoadingDelayed(int seconds) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismissLoading();
            }
        }, seconds * 1000);
    }

    /**
     * Opens ReportDialog titled with the report_title string followed by the nickname, passing the
     * loaded user's id. It does nothing before a profile loads or when the activity's userId is
     * empty.
     */
    private void reportUser() {
        UserBase userBase = this.user == null ? null : this.user.getUserBaseEnglish();
        if (userBase != null) {
            String id = userBase.getId();
            if (!TextUtils.isEmpty(userId)) {
                String title = this.getString(R.string.report_title) + userBase.getNickName();
                ReportDialog.newInstance(title, id).show(getSupportFragmentManager(), "report");
            }
        }
    }

    /**
     * Builds one center-cropped ImageView per image and starts its asynchronous load, then hands
     * the list to the adapter. The indicator is rebuilt first with the same count so dots and
     * pages line up. A null Image entry still gets a page, loaded with an empty URL.
     */
    private void showPhotos() {
        if (this.user != null) {
            List<Image> listImage = this.user.getListImage();
            int count = listImage.size();
            setupIndicator(count);
            List<ImageView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(UserInfoActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Image image = listImage.get(i);
                String url = "";
                if (image != null) {
                    url = image.getImageUrl();
                }
                ImageLoader.getInstance().load(UserInfoActivity.this, new ImageLoadConfig.Builder()
                        .url(url)
                        .imageView(imageView).build());
                views.add(imageView);
            }
            // For an empty image list this call is ignored, so pages from an earlier load remain.
            imagePagerAdapter.setImages(views);
        }
    }

    /**
     * Fills every profile row from the user field. Each row and its divider are shown when the
     * value maps to non-empty text and hidden otherwise, so a call after a reload updates
     * visibility in both directions. Title, area and job, height and sign, monologue, income and
     * education come from UserBase and are skipped when it is null; the remaining rows read User
     * directly.
     */
    private void bindUserInfo() {
        if (this.user != null) {
            UserBase userBase = this.user.getUserBaseEnglish();
            if (userBase != null) {
                StringBuilder nameBuilder = new StringBuilder();
                String userName = userBase.getNickName();
                userName = ActivityUtil.formatText(userName);
                if (!TextUtils.isEmpty(userName)) {
                    // A full-width comma separates name and age: nickname "Alex" with age 30 gives
                    // "Alex，30", and an empty nickname gives just "30".
                    nameBuilder.append(userName).append("，");
                }
                // Ages below 18 are shown as 18, so a stored age of 16 displays as "Alex，18".
                nameBuilder.append(userBase.getAge() < 18 ? 18 : userBase.getAge());
                this.mCollapsingToolbarLayout.setTitle(nameBuilder.toString());

                StringBuilder areaJobBuilder = new StringBuilder();
                String province = userBase.getArea().getProvinceName();
                if (!TextUtils.isEmpty(province)) {
                    areaJobBuilder.append(province);
                }
                // The occupation code is looked up as a string key; an unknown or missing code
                // falls back to the "other" string, so a job part is always appended.
                String job = ProfileOptions.getWorkMap().get(String.valueOf(this.user.getOccupation()));
                if (!TextUtils.isEmpty(job)) {
                    areaJobBuilder.append("，").append(job);
                } else {
                    areaJobBuilder.append("，").append(getString(R.string.other));
                }
                this.mTvAreaJob.setText(areaJobBuilder.toString());

                // 设置身高和星座
                StringBuilder heightConstellationBuilder = new StringBuilder();
                String height = userBase.getHeightCm();

                if (!TextUtils.isEmpty(height)) {
                    // A height that formats to empty is dropped rather than shown.
                    height = HeightConverter.formatHeight(height);
                    if (!TextUtils.isEmpty(height)) {
                        heightConstellationBuilder.append(height);
                    }
                }
                // The sign code is mapped the same way as occupation; an unknown code adds nothing
                // and leaves the height alone.
                String constellation = ProfileOptions.getConstellationMap().get(String.valueOf(this.user.getSign()));
                if (!TextUtils.isEmpty(constellation)) {
                    heightConstellationBuilder.append("，").append(constellation);
                }
                // Reuses the variable for the combined text; the view is hidden only when both
                // height and sign are empty.
                height = heightConstellationBuilder.toString();
                if (!TextUtils.isEmpty(height)) {
                    this.mTvHeightSign.setText(height);
                    this.mTvHeightSign.setVisibility(View.VISIBLE);
                } else {
                    this.mTvHeightSign.setVisibility(View.GONE);
                }
                // 内心独白
                String monologue = userBase.getMonologue();
                // formatText runs before the emptiness check, so a monologue that formats to empty
                // hides the block.
                monologue = ActivityUtil.formatText(monologue);
                if (!TextUtils.isEmpty(monologue)) {
                    this.mTvMonologue.setText(monologue);
                    this.mLlMonologueContainer.setVisibility(View.VISIBLE);
                } else {
                    this.mLlMonologueContainer.setVisibility(View.GONE);
                }
                // 收入
                String salary = ProfileOptions.getWorkMoneyMap().get(String.valueOf(userBase.getIncome()));
                if (!TextUtils.isEmpty(salary)) {
                    // The mapped income label is shown with an "NT$" prefix.
                    this.mTvIncome.setText("NT$" + salary);
                    this.mLlIncome.setVisibility(View.VISIBLE);
                    this.mDividerIncome.setVisibility(View.VISIBLE);
                } else {
                    this.mLlIncome.setVisibility(View.GONE);
                    this.mDividerIncome.setVisibility(View.GONE);
                }
                // 学历
                String education = ProfileOptions.getEducationMap().get(String.valueOf(userBase.getEducation()));
                if (!TextUtils.isEmpty(education)) {
                    mTvEducation.setText(education);
                    mLlEducation.setVisibility(View.VISIBLE);
                    mDividerEducation.setVisibility(View.VISIBLE);
                } else {
                    mLlEducation.setVisibility(View.GONE);
                    mDividerEducation.setVisibility(View.GONE);
                }
            }
            // 生日
            String birthday = this.user.getBirthday();
            if (!TextUtils.isEmpty(birthday)) {
                this.mTvBirthday.setText(birthday);
                mLlBirthday.setVisibility(View.VISIBLE);
                this.mDividerBirthday.setVisibility(View.VISIBLE);
            } else {
                mLlBirthday.setVisibility(View.GONE);
                mDividerBirthday.setVisibility(View.GONE);
            }
            // 体重
            int weight = this.user.getWeight();
            // Zero or a negative weight hides the row; a positive value goes to WeightConverter as
            // a string.
            if (weight > 0) {
                this.mTvWeight.setText(WeightConverter.formatWeight(String.valueOf(weight)));
                mLlWeight.setVisibility(View.VISIBLE);
                mDividerWeight.setVisibility(View.VISIBLE);
            } else {
                mLlWeight.setVisibility(View.GONE);
                mDividerWeight.setVisibility(View.GONE);
            }
            // 性格
            String personal = mapPipeValues(this.user.getCharacteristics(), ProfileOptions.getCharacteristicsMap());
            if (!TextUtils.isEmpty(personal)) {
                this.mTvPersonal.setText(personal);
                mLlPersonal.setVisibility(View.VISIBLE);
                mDividerPersonal.setVisibility(View.VISIBLE);
            } else {
                mLlPersonal.setVisibility(View.GONE);
                mDividerPersonal.setVisibility(View.GONE);
            }
            // 婚姻状态
            String marriage = ProfileOptions.getMarriageMap().get(String.valueOf(this.user.getRelationship()));
            if (!TextUtils.isEmpty(marriage)) {
                this.mTvMarriage.setText(marriage);
                mLlMarriage.setVisibility(View.VISIBLE);
                mDividerMarriage.setVisibility(View.VISIBLE);
            } else {
                mLlMarriage.setVisibility(View.GONE);
                mDividerMarriage.setVisibility(View.GONE);
            }
            // 是否想要宝宝
            String wantBaby = ProfileOptions.getNeedBabeMap().get(String.valueOf(this.user.getWantsKids()));
            if (!TextUtils.isEmpty(wantBaby)) {
                this.mTvWantBaby.setText(wantBaby);
                mLlWantBaby.setVisibility(View.VISIBLE);
                mDividerWantBaby.setVisibility(View.VISIBLE);
            } else {
                mLlWantBaby.setVisibility(View.GONE);
                mDividerWantBaby.setVisibility(View.GONE);
            }
            // 体育
            String sports = mapPipeValues(this.user.getSports(), ProfileOptions.getSportMap());
            if (!TextUtils.isEmpty(sports)) {
                this.mTvSport.setText(sports);
                mLlSport.setVisibility(View.VISIBLE);
                mDividerSport.setVisibility(View.VISIBLE);
            } else {
                mLlSport.setVisibility(View.GONE);
                mDividerSport.setVisibility(View.GONE);
            }
            // 书籍
            String books = mapPipeValues(this.user.getBooks(), ProfileOptions.getBooksMap());
            if (!TextUtils.isEmpty(books)) {
                this.mTvBook.setText(books);
                mLlBook.setVisibility(View.VISIBLE);
                mDividerBook.setVisibility(View.VISIBLE);
            } else {
                mLlBook.setVisibility(View.GONE);
                mDividerBook.setVisibility(View.GONE);
            }
            // 旅游偏好
            String travel = mapPipeValues(this.user.getTravel(), ProfileOptions.getTravelMap());
            if (!TextUtils.isEmpty(travel)) {
                this.mTvWantToGo.setText(travel);
                mLlWantToGo.setVisibility(View.VISIBLE);
                mDividerWantToGo.setVisibility(View.VISIBLE);
            } else {
                mLlWantToGo.setVisibility(View.GONE);
                mDividerWantToGo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * POSTs the token header and the platformInfo, uid, isRecord and sourceTag parameters, sending
     * "", "0" and "1" in place of empty values. On success the callback replaces user and redraws
     * the screen. Every response dismisses the loading dialog after one second; an error shows a
     * toast and dismisses it after three seconds.
     */
    private void loadUserInfo() {
        OkHttpUtils
                .post()
                .url("https://app.example:8092/loveapk_english/space/userInfo.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo",
                        PlatformInfoStore.getPlatformInfoJson())
                .addParams("uid", TextUtils.isEmpty(userId) ? "" : userId)
                .addParams("isRecord", TextUtils.isEmpty(isRecord) ? "0" : isRecord)
                .addParams("sourceTag", TextUtils.isEmpty(sourceTag) ? "1" : sourceTag)
                .build()
                .execute(new Callback<UserDetail>() {
                    @Override
                    public UserDetail parseNetworkResponse(Response response, int id) throws IOException {
                        // The body is read once as a string; an empty body gives a null result,
                        // which onResponse treats as nothing to show.
                        String resultJson = response.body().string();
                        UserDetail userDetail = null;
                        if (!TextUtils.isEmpty(resultJson)) {
                            userDetail = JSON.parseObject(resultJson, UserDetail.class);
                        }
                        return userDetail;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show(UserInfoActivity.this, getString(R.string.operate_fail));
                        dismissLoadingDelayed(3);
                    }

                    @Override
                    public void onResponse(UserDetail userDetail, int id) {
                        if (userDetail != null) {
                            String isSuccess = userDetail.getIsSucceed();
                            // Only "1" counts as success; any other value leaves the screen as it
                            // was, apart from the delayed dismissal below.
                            if (!TextUtils.isEmpty(isSuccess) && "1".equals(isSuccess)) {
                                user = userDetail.getUserEnglish();
                                // Photos are shown before the rows are bound.
                                showPhotos();
                                // The question button is not set up when sourceTag is "7".
                                if (!"7".equals(sourceTag)) {
                                    setupQuestionButton(userDetail.getShowWriteMsgIntercept());
                                }
                                bindUserInfo();
                                // Matched shows the match label and hides like, dislike and
                                // want-know. Otherwise isSayHello 1 or -1 replaces the buttons
                                // with the want-know label and its text, and any other value shows
                                // the buttons.
                                if (user.getIsMatched() == 1) { // 已经配对成功
                                    mTvMatchSuccess.setVisibility(View.VISIBLE);
                                    mIvDislike.setVisibility(View.GONE);
                                    mIvLike.setVisibility(View.GONE);
                                    mTvWantKnow.setVisibility(View.GONE);
                                } else {
                                    mTvMatchSuccess.setVisibility(View.GONE);
                                    int sayHello = user.getIsSayHello();
                                    if (sayHello == 1) { // 说过 想了解她
                                        mIvDislike.setVisibility(View.GONE);
                                        mIvLike.setVisibility(View.GONE);
                                        mTvWantKnow.setVisibility(View.VISIBLE);
                                        mTvWantKnow.setText(getString(R.string.want_know));
                                    } else if (sayHello == -1) { // 对她不感兴趣
                                        mIvDislike.setVisibility(View.GONE);
                                        mIvLike.setVisibility(View.GONE);
                                        mTvWantKnow.setVisibility(View.VISIBLE);
                                        mTvWantKnow.setText(getString(R.string.not_want_know));
                                    } else { // 没说过
                                        mIvDislike.setVisibility(View.VISIBLE);
                                        mIvLike.setVisibility(View.VISIBLE);
                                        mTvWantKnow.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        // Runs for null and unsuccessful responses as well, so the loading dialog
                        // closes in every non-error case.
                        dismissLoadingDelayed(1);
                    }
                });
    }

    /**
     * Keeps the dialog so dismissLoading can close it later.
     */
    protected void showLoading() {
        loadingDialog = UiHelper.showLoadingDialog(this, true);
    }

    /**
     * The null and isShowing checks make early or repeated calls harmless no-ops.
     */
    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The toolbar's navigation icon closes the screen, and each page change moves the lit dot to
     * the selected page's index.
     */
    protected void initListeners() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Loops over however many dots exist; with a single photo there are none, so page
                // changes alter nothing.
                for (int i = 0; i < mLlIndicator.getChildCount(); i++) {
                    ImageView imageView = (ImageView) mLlIndicator.getChildAt(i);
                    if (i == position) {
                        imageView.setImageResource(R.drawable.icon_dot_on);
                    } else {
                        imageView.setImageResource(R.drawable.icon_dot_off);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Handles the three bottom-bar views. Dislike blacklists userId and like sends a greeting;
     * both close the screen whether the call succeeds or fails. For sourceTag 1, 2, 5 or 6, a
     * successful call also posts DislikeEvent or LikeEvent 200 ms later. Chat opens ChatActivity
     * with the loaded user's thumbnail and match flag.
     */
    @OnClick({R.id.userInfo_dislike, R.id.userInfo_like, R.id.userInfo_chat})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userInfo_dislike: {
                ServerApi.addToBlackList(userId, false, new ServerApi.ResultListener() {
                    @Override
                    public void onSuccess() {
                        if (!TextUtils.isEmpty(sourceTag) && ("1".equals(sourceTag) || "2".equals(sourceTag) || "5".equals(sourceTag) || "6".equals(sourceTag))) {
                            // The event is posted 200 ms after success, so it arrives after
                            // finish() below has already been called.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new DislikeEvent());
                                }
                            }, 200);
                        }
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        finish();
                    }
                });
                break;
            }
            case R.id.userInfo_like: {
                // Like needs a loaded profile; before the first successful response, tapping it
                // does nothing.
                UserBase userBase = this.user == null ? null : this.user.getUserBaseEnglish();
                if (userBase != null) {
                    Image image = userBase.getImage();
                    String imageUrl = "";
                    if (image != null) {
                        imageUrl = image.getImageUrl();
                    }
                    ServerApi.sayHello(UserInfoActivity.this, userBase.getId(), imageUrl,
                            userBase.getNickName(), "3", false, new ServerApi.SayHelloListener() {
                                @Override
                                public void onSuccess(User friend) {
                                    mIvLike.setVisibility(View.GONE);
                                    mIvDislike.setVisibility(View.GONE);
                                    // A match sets isMatched on the cached user; a non-matched or
                                    // null friend marks it as greeted instead. These updates last
                                    // only until finish() closes the screen.
                                    if (friend != null) {
                                        if (friend.getIsMatched() == 1) { // 已经配对成功
                                            user.setIsMatched(1);
                                            mTvMatchSuccess.setVisibility(View.VISIBLE);
                                        } else {
                                            user.setIsSayHello(1);
                                            mTvWantKnow.setVisibility(View.VISIBLE);
                                            mTvWantKnow.setText(getString(R.string.want_know));
                                        }
                                    } else {
                                        user.setIsSayHello(1);
                                        mTvWantKnow.setVisibility(View.VISIBLE);
                                        mTvWantKnow.setText(getString(R.string.want_know));
                                    }
                                    if (!TextUtils.isEmpty(sourceTag) && ("1".equals(sourceTag) || "2".equals(sourceTag) || "5".equals(sourceTag) || "6".equals(sourceTag))) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                EventBus.getDefault().post(new LikeEvent());
                                            }
                                        }, 200);
                                    }
                                    finish();
                                }

                                @Override
                                public void onFailure() {
                                    finish();
                                }
                            });
                }
                break;
            }
            case R.id.userInfo_chat: {
                UserBase userBase = this.user == null ? null : this.user.getUserBaseEnglish();
                if (userBase != null) {
                    Image image = userBase.getImage();
                    String imageUrl = "";
                    if (image != null) {
                        // Chat passes the thumbnail URL, while like sends the full image URL.
                        imageUrl = image.getThumbnailUrl();
                    }
                    // The match flag comes from the cached user, which reloads and a successful
                    // like can update.
                    boolean isPair = user.getIsMatched() == 1;
                    ChatActivity.launchChat(this, userBase.getId(), userBase.getNickName(), imageUrl, isPair);
                }
                break;
            }
        }
    }

    /**
     * Views are bound before the intent is read because the intent branch changes bound views. The
     * adapter is attached before loadUserInfo so its callback can fill it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so AnswerQuestionEvent reaches only a
        // live instance.
        EventBus.getDefault().register(this);

        // From Lollipop the layout extends behind a transparent status bar; on KitKat a
        // translucent status bar flag is used; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Intent intent = this.getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("intent_key_uId");
            isRecord = intent.getStringExtra("intent_key_isRecord");
            sourceTag = intent.getStringExtra("intent_key_sourceTag");
            // sourceTag "7" hides the whole bottom bar; otherwise chat and its divider are shown
            // only when UserInfoStore does not report the current account as male.
            if (!TextUtils.isEmpty(sourceTag) && "7".equals(sourceTag)) {
                this.mRlBottomBar.setVisibility(View.GONE);
            } else {
                this.mRlBottomBar.setVisibility(View.VISIBLE);
                if (UserInfoStore.isMale()) {
                    mTvChat.setVisibility(View.GONE);
                    mDividerView.setVisibility(View.GONE);
                } else {
                    mTvChat.setVisibility(View.VISIBLE);
                    mDividerView.setVisibility(View.VISIBLE);
                }
            }
        }

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // 设置ViewPager切换动画
        mViewPager.setPageTransformer(false, new DepthPageTransformer());
        // Must exist before loadUserInfo because showPhotos calls setImages on it.
        this.imagePagerAdapter = new ImagePagerAdapter();
        this.mViewPager.setAdapter(imagePagerAdapter);

        initListeners();
        // The dialog is shown before the request starts, so the delayed dismissal in the callback
        // has a dialog to close.
        showLoading();
        loadUserInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tool_bar, menu);
        // Treats the first item of the inflated menu as the report entry that sourceTag "7" hides
        // and disables.
        MenuItem menuItem = menu.getItem(0);
        // 来源标记为 7 时隐藏举报菜单
        if (!TextUtils.isEmpty(sourceTag) && "7".equals(sourceTag)) {
            menuItem.setEnabled(false);
            menuItem.setVisible(false);
        } else {
            menuItem.setEnabled(true);
            menuItem.setVisible(true);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads without calling showLoading; the delayed dismissal that follows closes a dialog only
     * if one is still showing.
     */
    @Subscribe
    public void onEvent(AnswerQuestionEvent event) {
        loadUserInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Report opens the dialog, and every item still goes to the superclass, so other items
            // such as home keep their default handling.
            case R.id.menu_report: {
                reportUser();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
