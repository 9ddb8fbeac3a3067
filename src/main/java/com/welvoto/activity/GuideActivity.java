/*
 * Walks a newly registered user through twelve profile questions, one ListView per ViewPager page,
 * and stores each answer in UserInfoStore before uploading the whole profile. initData collects
 * the option lists into pages, loadSavedData refills the selection lists from answers stored
 * earlier, and setupPages builds the list views around those same list objects. The right header
 * button, and a GuideChooseEvent on some pages, checks the current page's selection, converts it
 * to its stored form in saveSelection and moves the pager forward; the last page uploads instead.
 * currentPage is kept in step with the pager by PageChangeListener and decides which list,
 * converter and store setter each of these steps uses.
 */
package com.welvoto.activity;

import android.os.Build;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.welvoto.action.HeightConverter;
import com.welvoto.action.ProfileOptions;
import com.welvoto.action.ServerApi;
import com.welvoto.action.WeightConverter;
import com.welvoto.adapter.GuideListAdapter;
import com.welvoto.base.BaseActivity;
import com.welvoto.data.AreaOptions;
import com.welvoto.event.GuideChooseEvent;
import com.welvoto.event.RegisterSuccessEvent;
import com.welvoto.online.R;
import com.welvoto.storage.FacebookStore;
import com.welvoto.storage.UserInfoStore;
import com.library.util.ActivityUtil;
import com.library.util.ToastUtil;
import com.library.widgets.ScrollControlViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The page index is the shared key of this class: pages, pageViews, the selection lists and every
 * switch on currentPage use the same numbering, 0 for area through 11 for travel, so adding or
 * reordering a page means changing all of them together.
 */
public class GuideActivity extends BaseActivity {

    @BindView(R.id.guide_tv_left) TextView mTvLeft;
    @BindView(R.id.guide_tv_title) TextView mTvTitle;
    @BindView(R.id.guide_tv_right) TextView mTvRight;
    @BindView(R.id.guide_viewpager) ScrollControlViewPager mGuideViewPager;

    /**
     * Option lists for each page, filled in initData; their order defines the page numbers, and
     * the list's size gives the page count and marks the last page, where the button reads finish.
     */
    List<List<String>> pages = new ArrayList<>();
    //地区
    private List<String> areaList = new ArrayList<>();
    //个人
    private List<String> personalList = new ArrayList<>();
    //收入
    private List<String> incomeList = new ArrayList<>();
    //身高
    private List<String> heightList = new ArrayList<>();
    //体重
    private List<String> weightList = new ArrayList<>();
    //职业
    private List<String> occupationList = new ArrayList<>();
    //教育
    private List<String> educationList = new ArrayList<>();
    //婚姻
    private List<String> marriageList = new ArrayList<>();
    //生宝宝
    private List<String> wantBabyList = new ArrayList<>();
    //运动
    private List<String> sportList = new ArrayList<>();
    //图书
    private List<String> bookList = new ArrayList<>();
    //旅行
    private List<String> travelList = new ArrayList<>();

    /**
     * Only a working variable for the loop in setupPages; afterwards it still refers to the
     * adapter of the last page built.
     */
    private GuideListAdapter adapter;
    /**
     * Prebuilt ListViews, one per entry in pages and at the same index, handed out by
     * GuidePagerAdapter instead of being created on demand.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Index of the page shown; it starts at 0 because the pager opens there, and afterwards
     * changes only in onPageSelected.
     */
    private int currentPage = 0;

    /**
     * Turns a stored bar-separated key string back into display names, using map from key to name.
     * Keys with no name or an empty name are dropped, and an empty or null s gives an empty list.
     * For example "3|7" becomes the names for keys 3 and 7 in that order, or only the name for 3
     * if key 7 is not in the map.
     */
    private List<String> parseIds(String s, Map<String, String> map) {
        List<String> names = new ArrayList<>();
        if (!TextUtils.isEmpty(s)) {
            // split takes a regular expression, so the bar is escaped to match it literally.
            String[] ps = s.split("\\|");
            for (String p : ps) {
                String name = map.get(p);
                if (!TextUtils.isEmpty(name)) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    /**
     * An empty or null title leaves the current title in place.
     */
    private void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    /**
     * Converts the chosen display names of the current page into their stored form and writes it
     * with that page's setter. Pages 1, 9, 10 and 11 hold several choices joined by a bar, so
     * names whose keys are 2 and 5 become "2|5". On the other pages each entry is appended with no
     * separator, so a single entry yields just its key. Page 0 stores the area name itself, not a
     * key, and loadSavedData reads it back the same way.
     */
    private void saveSelection(List<String> list) {
        StringBuilder sb = new StringBuilder();
        // Nothing is written for an empty selection, so the previously stored value stays; every
        // caller checks for emptiness first.
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (currentPage == 0) {
                sb.append(list.get(i));
            } else if (currentPage == 1) {
                // The bar goes after every entry except the last, so the stored value has no
                // trailing separator.
                if (i == list.size() - 1) {
                    sb.append(ProfileOptions.findCharacteristicsKey(list.get(i)));
                } else {
                    sb.append(ProfileOptions.findCharacteristicsKey(list.get(i))).append("|");
                }
            } else if (currentPage == 2) {
                sb.append(ProfileOptions.findWorkMoneyKey(list.get(i)));
            } else if (currentPage == 3) {
                // Height and weight go through their converters instead of a key lookup, so the
                // stored value is what parseCm or parseKg returns for the display text.
                sb.append(HeightConverter.parseCm(list.get(i)));
            } else if (currentPage == 4) {
                sb.append(WeightConverter.parseKg(list.get(i)));
            } else if (currentPage == 5) {
                sb.append(ProfileOptions.findWorkKey(list.get(i)));
            } else if (currentPage == 6) {
                sb.append(ProfileOptions.findEducationKey(list.get(i)));
            } else if (currentPage == 7) {
                sb.append(ProfileOptions.findMarriageKey(list.get(i)));
            } else if (currentPage == 8) {
                sb.append(ProfileOptions.findNeedBabeKey(list.get(i)));
            } else if (currentPage == 9) {
                if (i == list.size() - 1) {
                    sb.append(ProfileOptions.findSportKey(list.get(i)));
                } else {
                    sb.append(ProfileOptions.findSportKey(list.get(i))).append("|");
                }
            } else if (currentPage == 10) {
                if (i == list.size() - 1) {
                    sb.append(ProfileOptions.findBooksKey(list.get(i)));
                } else {
                    sb.append(ProfileOptions.findBooksKey(list.get(i))).append("|");
                }
            } else if (currentPage == 11) {
                if (i == list.size() - 1) {
                    sb.append(ProfileOptions.findTravelKey(list.get(i)));
                } else {
                    sb.append(ProfileOptions.findTravelKey(list.get(i))).append("|");
                }
            }
        }
        // The setter is chosen by currentPage, so this must run while the page being saved is
        // still current, which is why the handlers save before calling setCurrentItem.
        if (currentPage == 0) {
            UserInfoStore.setProvinceName(sb.toString());
        } else if (currentPage == 1) {
            UserInfoStore.setPersonal(sb.toString());
        } else if (currentPage == 2) {
            UserInfoStore.setIncome(sb.toString());
        } else if (currentPage == 3) {
            UserInfoStore.setHeight(sb.toString());
        } else if (currentPage == 4) {
            UserInfoStore.setWeight(sb.toString());
        } else if (currentPage == 5) {
            UserInfoStore.setWork(sb.toString());
        } else if (currentPage == 6) {
            UserInfoStore.setEducation(sb.toString());
        } else if (currentPage == 7) {
            UserInfoStore.setMarriage(sb.toString());
        } else if (currentPage == 8) {
            UserInfoStore.setWantBaby(sb.toString());
        } else if (currentPage == 9) {
            UserInfoStore.setSport(sb.toString());
        } else if (currentPage == 10) {
            UserInfoStore.setBookCartoon(sb.toString());
        } else if (currentPage == 11) {
            UserInfoStore.setTravel(sb.toString());
        }
    }


    /**
     * Shows the loading indicator and sends the stored profile to the server; the success and
     * failure callbacks both end the guide, so a failed upload does not keep the user on this
     * screen.
     */
    private void uploadProfile() {
        showLoading();
        ServerApi.uploadMyInfo(true, new ServerApi.ResultListener() {
            @Override
            public void onSuccess() {
                finishGuide();
            }

            @Override
            public void onFailure() {
                finishGuide();
            }
        });
    }

    /**
     * Marks the guide as done by replacing the register state "1" set in initData with "2", then
     * chooses the next screen from the stored Facebook picture URL.
     */
    private void finishGuide() {
        dismissLoading();
        UserInfoStore.setRegisterState("2");
        String picUrl = FacebookStore.getPicUrl();
        // The literal text "null" counts as a missing URL. With a picture, MainActivity opens and
        // a RegisterSuccessEvent is posted 500 ms later; without one, the user is sent to
        // UpHeadIconActivity instead.
        if (!TextUtils.isEmpty(picUrl) && !"".equals(picUrl) && !"null".equals(picUrl)) {
            ActivityUtil.startActivity(GuideActivity.this, MainActivity.class, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new RegisterSuccessEvent());
                }
            }, 500);
        } else {
            ActivityUtil.startActivity(GuideActivity.this, UpHeadIconActivity.class, true);
        }
    }

    /**
     * Rebuilds the on-screen selections from stored values, turning stored keys back into display
     * names. A stored "0" counts as no answer on every page except area, whose name is stored as
     * is; multi-choice pages go through parseIds, the others through a direct map lookup or a
     * converter. It must run before setupPages, which builds the adapters around these lists.
     */
    private void loadSavedData() {
        String provinceName = UserInfoStore.getProvinceName();
        if (!TextUtils.isEmpty(provinceName)) {
            areaList.add(provinceName);
        }

        String personal = UserInfoStore.getPersonal();
        if (!TextUtils.isEmpty(personal) && !"0".equals(personal)) {
            List<String> names = parseIds(personal, ProfileOptions.getCharacteristicsMap());
            if (!ActivityUtil.isEmpty(names)) {
                personalList.addAll(names);
            }
        }

        String income = UserInfoStore.getIncome();
        if (!TextUtils.isEmpty(income) && !"0".equals(income)) {
            incomeList.add(ProfileOptions.getWorkMoneyMap().get(income));
        }

        String height = UserInfoStore.getHeight();
        if (!TextUtils.isEmpty(height) && !"0".equals(height)) {
            // Height and weight are stored as plain numbers and formatted back into display text,
            // which setupPages later searches for in the option list.
            heightList.add(HeightConverter.formatHeight(height));
        }

        String weight = UserInfoStore.getWeight();
        if (!TextUtils.isEmpty(weight) && !"0".equals(weight)) {
            weightList.add(WeightConverter.formatWeight(weight));
        }

        String work = UserInfoStore.getWork();
        if (!TextUtils.isEmpty(work) && !"0".equals(work)) {
            occupationList.add(ProfileOptions.getWorkMap().get(work));
        }

        String education = UserInfoStore.getEducation();
        if (!TextUtils.isEmpty(education) && !"0".equals(education)) {
            educationList.add(ProfileOptions.getEducationMap().get(education));
        }

        String marriage = UserInfoStore.getMarriage();
        if (!TextUtils.isEmpty(marriage) && !"0".equals(marriage)) {
            marriageList.add(ProfileOptions.getMarriageMap().get(marriage));
        }

        String wantBaby = UserInfoStore.getWantBaby();
        if (!TextUtils.isEmpty(wantBaby) && !"0".equals(wantBaby)) {
            wantBabyList.add(ProfileOptions.getNeedBabeMap().get(wantBaby));
        }

        String sport = UserInfoStore.getSport();
        if (!TextUtils.isEmpty(sport) && !"0".equals(sport)) {
            List<String> names = parseIds(sport, ProfileOptions.getSportMap());
            if (!ActivityUtil.isEmpty(names)) {
                sportList.addAll(names);
            }
        }

        String bookCartoon = UserInfoStore.getBookCartoon();
        if (!TextUtils.isEmpty(bookCartoon) && !"0".equals(bookCartoon)) {
            List<String> names = parseIds(bookCartoon, ProfileOptions.getBooksMap());
            if (!ActivityUtil.isEmpty(names)) {
                bookList.addAll(names);
            }
        }

        String travel = UserInfoStore.getTravel();
        if (!TextUtils.isEmpty(travel) && !"0".equals(travel)) {
            List<String> names = parseIds(travel, ProfileOptions.getTravelMap());
            if (!ActivityUtil.isEmpty(names)) {
                travelList.addAll(names);
            }
        }
    }

    /**
     * Builds one ListView per page and pairs it with a GuideListAdapter over that page's options
     * and its selection list; the same list object is later read by the handlers and
     * saveSelection. The boolean is true for pages stored as one key and false for pages 1, 9, 10
     * and 11, whose values are bar-joined. For height and weight it also finds where the current
     * value sits so the list opens scrolled near it.
     */
    private void setupPages() {
        for (int i = 0; i < pages.size(); i++) {
            ListView listView = new ListView(this);
            listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listView.setBackgroundColor(0x00000000);
            // A zero cache colour hint keeps the list from drawing a solid background while
            // scrolling over the transparent one set above.
            listView.setCacheColorHint(0);
            listView.setHorizontalScrollBarEnabled(false);
            listView.setVerticalScrollBarEnabled(false);
            // Reset for each page; only the height and weight cases change it, so every other list
            // opens at the top.
            int position = 0;
            switch (i) {
                case 0:
                    adapter = new GuideListAdapter(GuideActivity.this, pages.get(i), true, areaList);
                    break;
                case 1:
                    adapter = new GuideListAdapter(GuideActivity.this, pages.get(i), false, personalList);
                    break;
                case 2:
                    adapter = new GuideListAdapter(GuideActivity.this, pages.get(i), true, incomeList);
                    break;
                case 3:
                    List<String> heights = pages.get(i);
                    // With no saved height, 170 for male users and 155 otherwise is written to the
                    // store and selected, so this page has a value and the button can pass it
                    // without a tap.
                    if(ActivityUtil.isEmpty(heightList)){
                        if(UserInfoStore.isMale()){
                            UserInfoStore.setHeight("170");
                            heightList.add(HeightConverter.formatHeight("170"));
                        }else{
                            UserInfoStore.setHeight("155");
                            heightList.add(HeightConverter.formatHeight("155"));
                        }
                    }
                    // indexOf compares the formatted text with the option strings, so it matches
                    // only when formatHeight returns exactly an entry of the list; no match gives
                    // -1.
                    position = heights.indexOf(heightList.get(0));
                    adapter = new GuideListAdapter(GuideActivity.this, heights, true, heightList);
                    break;
                case 4:
                    List<String> weights = pages.get(i);
                    if(ActivityUtil.isEmpty(weightList)){
                        if(UserInfoStore.isMale()){
                            UserInfoStore.setWeight("60");
                            weightList.add(WeightConverter.formatWeight("60"));
                        }else{
                            UserInfoStore.setWeight("45");
                            weightList.add(WeightConverter.formatWeight("45"));
                        }
                    }
                    position = weights.indexOf(weightList.get(0));
                    adapter = new GuideListAdapter(GuideActivity.this, weights, true, weightList);
                    break;
                case 5:
                    adapter = new GuideListAdapter(GuideActivity.this, pages.get(i), true, occupationList);
                    break;
                case 6:
                    adapter = new GuideListAdapter(GuideActivity.this, pages.get(i), true, educationList);
                    break;
                case 7:
                    adapter = new GuideListAdapter(GuideActivity.this, pages.get(i), true, marriageList);
                    break;
                case 8:
                    adapter = new GuideListAdapter(GuideActivity.this, pages.get(i), true, wantBabyList);
                    break;
                case 9:
                    adapter = new GuideListAdapter(GuideActivity.this, pages.get(i), false, sportList);
                    break;
                case 10:
                    adapter = new GuideListAdapter(GuideActivity.this, pages.get(i), false, bookList);
                    break;
                case 11:
                    adapter = new GuideListAdapter(GuideActivity.this, pages.get(i), false, travelList);
                    break;
            }
            listView.setAdapter(adapter);
            // Scrolls so the chosen row sits about four rows below the top instead of at the very
            // top: index 30 gives setSelection(26), while any index below 5, including -1 for not
            // found, opens at the top.
            if (position < 5) {
                position = 0;
            } else {
                position = position - 4;
            }
            listView.setSelection(position);
            pageViews.add(listView);
        }
        // In this class the pager is moved by setCurrentItem in the click and event handlers, and
        // the listener added here keeps currentPage and the header in step with each move.
        mGuideViewPager.setAdapter(new GuidePagerAdapter());
        mGuideViewPager.setCanScroll(false);
        mGuideViewPager.addOnPageChangeListener(new PageChangeListener());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initData() {
        // From Lollipop on, the layout extends under a status bar coloured with main_color; on
        // KitKat the status bar is made translucent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The header is set for page 0 by hand, because the pager does not call onPageSelected for
        // the page it opens on.
        mTvLeft.setVisibility(View.GONE);
        setTitle(getString(R.string.area));
        mTvRight.setText(getString(R.string.next));
        // State "1" is set on entry and replaced by "2" in finishGuide.
        UserInfoStore.setRegisterState("1");
        // The order of these twelve lists fixes the page numbering, so it must match the switch
        // cases in saveSelection, setupPages, the handlers and onPageSelected.
        pages.add(AreaOptions.getAreaList());
        pages.add(ProfileOptions.getCharacteristicsList());
        pages.add(ProfileOptions.getWorkMoneyList());
        pages.add(HeightConverter.getHeightList());
        pages.add(WeightConverter.getWeightList());
        pages.add(ProfileOptions.getWorkList());
        pages.add(ProfileOptions.getEducationList());
        pages.add(ProfileOptions.getMarriageList());
        pages.add(ProfileOptions.getNeedBabeList());
        pages.add(ProfileOptions.getSportList());
        pages.add(ProfileOptions.getBooksList());
        pages.add(ProfileOptions.getTravelList());
        // Saved answers are loaded before the pages are built, since setupPages hands these lists
        // to the adapters and uses the height and weight values for scrolling.
        loadSavedData();
        setupPages();
    }

    @Override
    protected void bindListeners() {

        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is hidden on page 0, so going back is only offered from page 1 on.
                mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() - 1);
            }
        });

        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each case refuses to advance while its selection list is empty and shows the
                // not_null toast; otherwise it saves the answer and moves one page on, except the
                // last page, where saving is followed by the upload.
                switch (currentPage) {
                    case 0:
                        if (!ActivityUtil.isEmpty(areaList)) {
                            saveSelection(areaList);
                            mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() + 1);
                        } else {
                            ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                        }
                        break;
                    case 1:
                        if (!ActivityUtil.isEmpty(personalList)) {
                            saveSelection(personalList);
                            mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() + 1);
                        } else {
                            ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                        }
                        break;
                    case 2:
                        if (!ActivityUtil.isEmpty(incomeList)) {
                            saveSelection(incomeList);
                            mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() + 1);
                        } else {
                            ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                        }
                        break;
                    case 3:
                        if (!ActivityUtil.isEmpty(heightList)) {
                            saveSelection(heightList);
                            mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() + 1);
                        } else {
                            ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                        }
                        break;
                    case 4:
                        if (!ActivityUtil.isEmpty(weightList)) {
                            saveSelection(weightList);
                            mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() + 1);
                        } else {
                            ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                        }
                        break;
                    case 5:
                        if (!ActivityUtil.isEmpty(occupationList)) {
                            saveSelection(occupationList);
                            mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() + 1);
                        } else {
                            ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                        }
                        break;
                    case 6:
                        if (!ActivityUtil.isEmpty(educationList)) {
                            saveSelection(educationList);
                            mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() + 1);
                        } else {
                            ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                        }
                        break;
                    case 7:
                        if (!ActivityUtil.isEmpty(marriageList)) {
                            saveSelection(marriageList);
                            mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() + 1);
                        } else {
                            ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                        }
                        break;
                    case 8:
                        if (!ActivityUtil.isEmpty(wantBabyList)) {
                            saveSelection(wantBabyList);
                            mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() + 1);
                        } else {
                            ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                        }
                        break;
                    case 9:
                        if (!ActivityUtil.isEmpty(sportList)) {
                            saveSelection(sportList);
                            mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() + 1);
                        } else {
                            ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                        }
                        break;
                    case 10:
                        if (!ActivityUtil.isEmpty(bookList)) {
                            saveSelection(bookList);
                            mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() + 1);
                        } else {
                            ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                        }
                        break;
                    case 11:
                        if (!ActivityUtil.isEmpty(travelList)) {
                            saveSelection(travelList);
                            uploadProfile();
                        } else {
                            ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                        }
                        break;
                    default:
                        break;

                }
            }
        });
    }

    /**
     * Left empty so the back key neither closes the guide nor leaves it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void registerEvents() {
        super.registerEvents();
        // Registering lets onEvent receive GuideChooseEvent; the matching unregister in
        // unregisterEvents stops the bus from keeping a reference to this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles a choice reported through the event bus with the same checks and saving as the right
     * button, but for fewer pages. Pages 0, 2 and 5 to 8 save and advance, while pages 1, 9, 10
     * and 11 fall to default and do nothing here, so moving on from them needs the button.
     */
    @Subscribe
    public void onEvent(GuideChooseEvent event) {
        switch (currentPage) {
            case 0:
                if (!ActivityUtil.isEmpty(areaList)) {
                    saveSelection(areaList);
                    mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() + 1);
                } else {
                    ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                }
                break;
            case 2:
                if (!ActivityUtil.isEmpty(incomeList)) {
                    saveSelection(incomeList);
                    mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() + 1);
                } else {
                    ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                }
                break;
            // Height and weight are saved without moving on, so each new choice replaces the
            // stored value while the page stays open.
            case 3:
                if (!ActivityUtil.isEmpty(heightList)) {
                    saveSelection(heightList);
                } else {
                    ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                }
                break;
            case 4:
                if (!ActivityUtil.isEmpty(weightList)) {
                    saveSelection(weightList);
                } else {
                    ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                }
                break;
            case 5:
                if (!ActivityUtil.isEmpty(occupationList)) {
                    saveSelection(occupationList);
                    mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() + 1);
                } else {
                    ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                }
                break;
            case 6:
                if (!ActivityUtil.isEmpty(educationList)) {
                    saveSelection(educationList);
                    mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() + 1);
                } else {
                    ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                }
                break;
            case 7:
                if (!ActivityUtil.isEmpty(marriageList)) {
                    saveSelection(marriageList);
                    mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() + 1);
                } else {
                    ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                }
                break;
            case 8:
                if (!ActivityUtil.isEmpty(wantBabyList)) {
                    saveSelection(wantBabyList);
                    mGuideViewPager.setCurrentItem(mGuideViewPager.getCurrentItem() + 1);
                } else {
                    ToastUtil.show(GuideActivity.this, getString(R.string.not_null));
                }
                break;
            default:
                break;
        }
    }

    /**
     * viewpager数据填充器
     */
    private class GuidePagerAdapter extends PagerAdapter {
        /**
         * The count follows pageViews, which setupPages fills before this adapter is set.
         */
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The view is only detached; it stays in pageViews, so instantiateItem can attach the same
         * instance again with its adapter intact.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        /**
         * The returned key is the view itself, which is why isViewFromObject can compare by
         * identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }

    /**
     * 页面改变监听器
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // This is the only place currentPage changes, so saveSelection and the handlers act on
            // the page last selected here.
            currentPage = position;
            // The last page is taken from the size of pages, so the finish label follows if pages
            // are added or removed.
            if (position == pages.size() - 1) {
                mTvRight.setText(getString(R.string.finish));
            } else {
                mTvRight.setText(getString(R.string.next));
            }
            // The back button is shown by default and hidden again only on page 0.
            mTvLeft.setVisibility(View.VISIBLE);
            switch (position) {
                case 0:
                    mTvLeft.setVisibility(View.GONE);
                    setTitle(getString(R.string.area));
                    break;
                case 1:
                    setTitle(getString(R.string.personal));
                    break;
                case 2:
                    setTitle(getString(R.string.income));
                    break;
                case 3:
                    setTitle(getString(R.string.height));
                    break;
                case 4:
                    setTitle(getString(R.string.weight));
                    break;
                case 5:
                    setTitle(getString(R.string.occupation));
                    break;
                case 6:
                    setTitle(getString(R.string.education));
                    break;
                case 7:
                    setTitle(getString(R.string.marriage));
                    break;
                case 8:
                    setTitle(getString(R.string.wantBaby));
                    break;
                case 9:
                    setTitle(getString(R.string.sport));
                    break;
                case 10:
                    setTitle(getString(R.string.book));
                    break;
                case 11:
                    setTitle(getString(R.string.want_to_go));
                    break;
                default:
                    break;
            }
        }
    }
}
