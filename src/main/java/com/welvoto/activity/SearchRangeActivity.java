/*
 * Edits the saved search criteria on one screen. Age and height come from two range seekbars, and
 * seven other criteria are chosen on SearchFilterActivity. initData reads a MatcherInfo from
 * MatcherInfoStore and renders each criterion through the set* helpers, which show the no-limit
 * text for a negative id, for empty text or for "all". Tapping a row opens the picker with the
 * shown text; the picker answers with a SearchFilterEvent, and onEvent turns that back into an id
 * in mMatcherInfo. The right-hand text saves mMatcherInfo to the store, closes the screen and
 * later posts a SearchEvent.
 */
package com.welvoto.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvoto.action.HeightConverter;
import com.welvoto.action.ProfileOptions;
import com.welvoto.base.BaseTitleActivity;
import com.welvoto.entity.Area;
import com.welvoto.entity.MatcherInfo;
import com.welvoto.event.SearchEvent;
import com.welvoto.event.SearchFilterEvent;
import com.welvoto.online.R;
import com.welvoto.storage.MatcherInfoStore;
import com.library.util.ActivityUtil;
import com.library.util.LogUtils;
import com.library.widgets.RangeSeekBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索：范围选项页面
 */
public class SearchRangeActivity extends BaseTitleActivity {
    /**
     * Search criteria loaded from MatcherInfoStore in initData and edited in place by the seekbars
     * and by SearchFilterEvent. They are written back to the store only when the right-hand text
     * is tapped.
     */
    private MatcherInfo mMatcherInfo;

    /**
     * Views in this block are assigned by SearchRangeActivity$$ViewBinder. Each TextView shows one
     * criterion, and each RelativeLayout is the tappable row that opens its picker.
     */
    @BindView
    TextView mSelectedAgeRange;
    @BindView
    RangeSeekBar mAgeSeekbar;
    @BindView
    TextView mSelectedHeightRange;
    @BindView
    RangeSeekBar mHeightSeekbar;
    @BindView
    TextView mSelectedLocation;
    @BindView
    RelativeLayout mLocationLayout;
    @BindView
    TextView mSelectedOccpuation;
    @BindView
    RelativeLayout mOccpuationLayout;
    @BindView
    TextView mSelectedEducation;
    @BindView
    RelativeLayout mEducationLayout;
    @BindView
    TextView mSelectedConstellcation;
    @BindView
    RelativeLayout mConstellcationLayout;
    @BindView
    TextView mSelectedIncomeRange;
    @BindView
    RelativeLayout mIncomeLayout;
    @BindView
    TextView mSelectedMarriage;
    @BindView
    RelativeLayout mMarriageLayout;
    @BindView
    TextView mSelectedWantKids;
    @BindView
    RelativeLayout mWantKidsLayout;

    /**
     * 设置职业条件
     */
    private void setOccupationText(int workId) {
        // A negative id means no limit. Otherwise the id becomes a string key for the work map, so
        // 3 looks up "3". onEvent stores -1 for no limit, so both sides agree.
        if (workId >= 0) {
            mSelectedOccpuation.setText(ProfileOptions.getWorkMap().get(String.valueOf(workId)));
        } else {
            mSelectedOccpuation.setText(getString(R.string.no_limit));
        }
    }

    /**
     * 设置年龄区间
     */
    private void setAgeRange(int minAge, int maxAge, boolean setThumb) {
        // The seekbar listeners pass false because the bar already shows the dragged values.
        // initData passes true to place the thumbs from the stored values.
        if (setThumb) {
            mAgeSeekbar.setSelectedMinValue(minAge);
            mAgeSeekbar.setSelectedMaxValue(maxAge);
        }
        // Shown as plain numbers, so 20 and 35 become "20 - 35".
        mSelectedAgeRange.setText(minAge + " - " + maxAge);
    }

    /**
     * 设置所在地区条件
     */
    private void setLocationText(String provinceName) {
        // "all" is what onEvent stores when the no-limit row is picked, so it maps back to the
        // no-limit text here, as does an empty name.
        if (TextUtils.isEmpty(provinceName) || "all".equals(provinceName)) {
            mSelectedLocation.setText(getString(R.string.no_limit));
        } else {
            mSelectedLocation.setText(provinceName);
        }
    }

    /**
     * 设置教育条件
     */
    private void setEducationText(int educationId) {
        if (educationId >= 0) {
            mSelectedEducation.setText(ProfileOptions.getEducationMap().get(String.valueOf(educationId)));
        } else {
            mSelectedEducation.setText(getString(R.string.no_limit));
        }
    }

    /**
     * 设置身高区间
     */
    private void setHeightRange(int minHeight, int maxHeight, boolean setThumb) {
        // Same thumb rule as setAgeRange: the thumbs move only when setThumb is true.
        if (setThumb) {
            mHeightSeekbar.setSelectedMinValue(minHeight);
            mHeightSeekbar.setSelectedMaxValue(maxHeight);
        }
        // Both ends are centimetre values, turned into strings and passed through
        // HeightConverter.formatHeight. The seekbar listener passes the same cm values it stores.
        mSelectedHeightRange.setText(
                HeightConverter.formatHeight(String.valueOf(minHeight))
                        + " - " + HeightConverter.formatHeight(String.valueOf(maxHeight)));
    }

    /**
     * 设置星座条件
     */
    private void setConstellationText(int constellationId) {
        if (constellationId >= 0) {
            mSelectedConstellcation.setText(ProfileOptions.getConstellationMap().get(String.valueOf(constellationId)));
        } else {
            mSelectedConstellcation.setText(getString(R.string.no_limit));
        }
    }

    /**
     * 设置年收入条件
     */
    private void setIncomeText(String moneyId) {
        // Income is keyed by a string id rather than an int, so empty text, not a negative number,
        // means no limit. The "NT$ " prefix added here is stripped again in onClick before the
        // text goes to the picker.
        if (!TextUtils.isEmpty(moneyId)) {
            mSelectedIncomeRange.setText("NT$ " + ProfileOptions.getWorkMoneyMap().get(moneyId));
        } else {
            mSelectedIncomeRange.setText(getString(R.string.no_limit));
        }
    }

    /**
     * 设置婚姻条件
     */
    private void setMarriageText(int marriageId) {
        if (marriageId >= 0) {
            mSelectedMarriage.setText(ProfileOptions.getMarriageMap().get(String.valueOf(marriageId)));
        } else {
            mSelectedMarriage.setText(getString(R.string.no_limit));
        }
    }

    /**
     * 设置是否想要孩子的条件
     */
    private void setWantKidsText(int wantKidId) {
        if (wantKidId >= 0) {
            mSelectedWantKids.setText(ProfileOptions.getNeedBabeMap().get(String.valueOf(wantKidId)));
        } else {
            mSelectedWantKids.setText(getString(R.string.no_limit));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_range;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.search_title);
    }

    @Override
    protected void registerEvents() {
        super.registerEvents();
        // Registered here and unregistered in unregisterEvents, so picker results reach onEvent only
        // while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        mRightButton.setText(getString(R.string.completed));
        // getArea() is dereferenced directly below, so the stored info must carry an Area.
        mMatcherInfo = MatcherInfoStore.getMatcherInfo();
        int minAge = mMatcherInfo.getMinAge(); // 最小年龄
        int maxAge = mMatcherInfo.getMaxAge(); // 最大年龄
        // true places the seekbar thumbs at the stored values, unlike the listener calls, which
        // only update the label.
        setAgeRange(minAge, maxAge, true); // 年龄区间
        int minHeight = mMatcherInfo.getMinHeightCm(); // 最小身高
        int maxHeight = mMatcherInfo.getMaxHeightCm(); // 最大身高
        setHeightRange(minHeight, maxHeight, true); // 身高区间
        setLocationText(mMatcherInfo.getArea().getProvinceName()); // 所在地区
        setOccupationText(mMatcherInfo.getOccupation()); // 行业
        setEducationText(mMatcherInfo.getMinimumEducation()); // 学历
        setConstellationText(mMatcherInfo.getSign()); // 星座
        setIncomeText(mMatcherInfo.getIncome()); // 年收入
        setMarriageText(mMatcherInfo.getRelationShip()); // 期望婚姻
        setWantKidsText(mMatcherInfo.getWantKids()); // 是否想要孩子
    }

    @Override
    protected void bindListeners() {
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves only when criteria were loaded. The screen closes and the SearchEvent is
                // sent either way.
                if (mMatcherInfo != null) {
                    LogUtils.debug("searchlog", "result filter = " + mMatcherInfo.toString());
                    MatcherInfoStore.setMatcherInfo(mMatcherInfo);
                }
                finish();
                // SearchEvent goes out 200 ms after finish() on this thread's looper. By then
                // setMatcherInfo has already been called with the edited criteria.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new SearchEvent());
                    }
                }, 200);
            }
        });
        mAgeSeekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                // Each drag writes both ends into mMatcherInfo at once and refreshes the label
                // without moving the thumbs.
                mMatcherInfo.setMinAge(minValue.intValue());
                mMatcherInfo.setMaxAge(maxValue.intValue());
                setAgeRange(minValue.intValue(), maxValue.intValue(), false);
            }
        });
        mHeightSeekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                // Heights are stored as whole centimetres through intValue().
                mMatcherInfo.setMinHeightCm(minValue.intValue());
                mMatcherInfo.setMaxHeightCm(maxValue.intValue());
                setHeightRange(minValue.intValue(), maxValue.intValue(), false);
            }
        });
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        // Pairs with the register call in registerEvents, ending delivery of SearchFilterEvent to
        // this instance.
        EventBus.getDefault().unregister(this);
    }

    @OnClick
    public void onClick(View view) {
        // Each row passes its type number and the text currently shown. The numbers 1 to 7 are the
        // same ones SearchFilterActivity switches on and onEvent reads back, and the picker
        // matches the text against its option text.
        switch (view.getId()) {
            case R.id.search_location_layout: {
                SearchFilterActivity.open(this, 1, mSelectedLocation.getText().toString());
                break;
            }

            case R.id.search_occupation_layout: {
                SearchFilterActivity.open(this, 2, mSelectedOccpuation.getText().toString());
                break;
            }

            case R.id.search_education_layout: {
                SearchFilterActivity.open(this, 3, mSelectedEducation.getText().toString());
                break;
            }

            case R.id.search_constellation_layout: {
                SearchFilterActivity.open(this, 4, mSelectedConstellcation.getText().toString());
                break;
            }

            case R.id.search_income_layout: {
                // Option texts lack the "NT$ " prefix that setIncomeText and onEvent add, so it is
                // removed first: "NT$ X" is sent as "X", while the no-limit text passes through
                // unchanged.
                String income = mSelectedIncomeRange.getText().toString().replace("NT$ ", "");
                SearchFilterActivity.open(this, 5, income);
                break;
            }

            case R.id.search_marriage_layout: {
                SearchFilterActivity.open(this, 6, mSelectedMarriage.getText().toString());
                break;
            }

            case R.id.search_want_kids_layout: {
                SearchFilterActivity.open(this, 7, mSelectedWantKids.getText().toString());
                break;
            }

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchFilterEvent searchFilterEvent) {
        if (searchFilterEvent != null) {
            List<String> list = searchFilterEvent.getKeywords();
            // Only the first keyword is used, and an empty list counts as picking the no-limit
            // row.
            String selectedItem = getString(R.string.no_limit);
            if (!ActivityUtil.isEmpty(list)) {
                selectedItem = list.get(0);
            }

            // The type number says which criterion the choice is for. Any number outside 1 to 7
            // changes nothing.
            switch (searchFilterEvent.getType()) {
                case 1: { // 所在地区
                    mSelectedLocation.setText(selectedItem);
                    Area area = new Area();
                    // A new Area carries only the province name, with "all" standing for no limit,
                    // so setLocationText shows the no-limit text on the next load.
                    area.setProvinceName(selectedItem.equals(getString(R.string.no_limit)) ? "all" : selectedItem);
                    mMatcherInfo.setArea(area);
                    break;
                }

                case 2: { // 工作
                    mSelectedOccpuation.setText(selectedItem);
                    // No limit becomes -1. Any other text is mapped back to its key, which must be
                    // a numeric string because Integer.parseInt converts it: key "4" is stored as
                    // 4. Cases 3, 4, 6 and 7 repeat this with their own lookups.
                    mMatcherInfo.setOccupation(
                            selectedItem.equals(getString(R.string.no_limit)) ? -1 : Integer.parseInt(ProfileOptions.findWorkKey(selectedItem)));
                    break;
                }

                case 3: { // 教育
                    mSelectedEducation.setText(selectedItem);
                    mMatcherInfo.setMinimumEducation(
                            selectedItem.equals(getString(R.string.no_limit)) ? -1 : Integer.parseInt(ProfileOptions
                                    .findEducationKey(selectedItem)));
                    break;
                }

                case 4: { // 星座
                    mSelectedConstellcation.setText(selectedItem);
                    mMatcherInfo.setSign(
                            selectedItem.equals(getString(R.string.no_limit)) ? -1 : Integer.parseInt(ProfileOptions
                                    .findConstellationKey(selectedItem)));
                    break;
                }

                case 5: { // 收入
                    // The label gets the "NT$ " prefix except for no limit, as in setIncomeText.
                    // The income key is kept as the string findWorkMoneyKey returns, and that call
                    // is made even for the no-limit text.
                    mSelectedIncomeRange.setText(selectedItem.equals(getString(R.string.no_limit)) ? selectedItem : ("NT$ " + selectedItem));
                    mMatcherInfo.setIncome(ProfileOptions.findWorkMoneyKey(selectedItem));
                    break;
                }

                case 6: { // 期望婚姻
                    mSelectedMarriage.setText(selectedItem);
                    mMatcherInfo.setRelationShip(
                            selectedItem.equals(getString(R.string.no_limit)) ? -1 : Integer.parseInt(ProfileOptions
                                    .findMarriageKey(selectedItem)));
                    break;
                }

                case 7: { // 是否想要孩子
                    mSelectedWantKids.setText(selectedItem);
                    mMatcherInfo.setWantKids(selectedItem.equals(getString(R.string.no_limit)) ? -1 : Integer.parseInt(ProfileOptions
                            .findNeedBabeKey(selectedItem)));
                    break;
                }

                default:
                    break;
            }
        }
    }

}
