/*
 * Shows one list of choices for a single search criterion and sends the pick back through
 * EventBus. open packs the criterion number and the text of the current choice into string extras.
 * initData parses them, builds the no-limit row plus that criterion's options, and scrolls so the
 * current choice sits near the middle. The selection list is shared with OptionListAdapter, and
 * tapping the right-hand button closes the screen and posts a SearchFilterEvent with the criterion
 * number and that same list.
 */
package com.welvoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.welvoto.data.AreaOptions;
import com.welvoto.action.ProfileOptions;
import com.welvoto.base.BaseTitleActivity;
import com.welvoto.event.SearchFilterEvent;
import com.welvoto.online.R;
import com.library.adapter.OptionListAdapter;
import com.library.util.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索：过滤选项页面
 */
public class SearchFilterActivity extends BaseTitleActivity {
    /**
     * 过滤类型
     */
    private int mFilterType = -1;
    /**
     * 被选中的项目
     */
    private List<String> mSelectedItems = new ArrayList<>();

    /**
     * Filled in by SearchFilterActivity$$ViewBinder from R.id.search_filter_listview.
     */
    @BindView
    ListView mFilterListView;

    /**
     * Opens the picker. filterType 1 to 7 selects the option list in initData, and any other value
     * shows only the no-limit row. oldSelected is the display text of the current choice, not an
     * id, because it is matched against option text.
     */
    public static void open(Activity activity, int filterType, String oldSelected) {
        Map<String, String> paramMap = new HashMap<>();
        // Both values are stored as strings. initData reads the type back with Integer.parseInt,
        // so these two keys must match the ones read there.
        paramMap.put("intent_key_FILTER", String.valueOf(filterType));
        paramMap.put("intent_key_OLD_SELECTED", oldSelected);
        ActivityUtil.startActivity(activity, SearchFilterActivity.class, false, paramMap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_filter;
    }

    @Override
    protected String getTitleText() {
        // A null title here leaves the title to initData, which calls setTitleText for types 1 to
        // 7. No title is set for any other type.
        return null;
    }

    @Override
    protected void initData() {
        // A fresh list is made each time initData runs, so choices from an earlier load are not
        // carried into the adapter or the posted event.
        mSelectedItems = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            // 过滤类型
            mFilterType = Integer.parseInt(intent.getStringExtra("intent_key_FILTER"));
            String oldSelected = intent.getStringExtra("intent_key_OLD_SELECTED");
            List<String> options = new ArrayList<>();
            // The no-limit row is always index 0, ahead of every option list. It is offered for
            // all seven types and is the only row for any other type.
            options.add(getString(R.string.no_limit));
            switch (mFilterType) {
                // 所在地区
                case 1: {
                    setTitleText(getString(R.string.search_location));
                    options.addAll(AreaOptions.getAreaList());
                    break;
                }

                // 工作
                case 2: {
                    setTitleText(getString(R.string.search_occupation));
                    options.addAll(ProfileOptions.getWorkList());
                    break;
                }

                // 教育
                case 3: {
                    setTitleText(getString(R.string.search_education));
                    options.addAll(ProfileOptions.getEducationList());
                    break;
                }

                // 星座
                case 4: {
                    setTitleText(getString(R.string.search_constellation));
                    options.addAll(ProfileOptions.getConstellationList());
                    break;
                }

                // 收入
                case 5: {
                    setTitleText(getString(R.string.search_income));
                    options.addAll(ProfileOptions.getWorkMoneyList());
                    break;
                }

                // 期望婚姻
                case 6: {
                    setTitleText(getString(R.string.search_marriage));
                    options.addAll(ProfileOptions.getMarriageList());
                    break;
                }

                // 是否想要孩子
                case 7: {
                    setTitleText(getString(R.string.search_want_kids));
                    options.addAll(ProfileOptions.getNeedBabeList());
                    break;
                }

                default:
                    break;
            }
            // The same mSelectedItems object is given to the adapter and later posted by the
            // right-hand button, so the event carries whatever that list holds when the button is
            // tapped.
            OptionListAdapter adapter = new OptionListAdapter(
                    this, options, true, mSelectedItems, oldSelected);
            mFilterListView.setAdapter(adapter);

            // 滚动到指定位置（使old selected item尽可能处于中间）
            if (!TextUtils.isEmpty(oldSelected)) {
                // indexOf compares by text, so a choice whose text is not among the options gives
                // -1 and falls to the top.
                int position = options.indexOf(oldSelected);
                // Positions -1 through 4 scroll to the top. From 5 on, the list starts four rows
                // earlier: index 9 gives setSelection(5), so the choice is the fifth row shown,
                // and index 5 gives 1.
                if (position < 0 || position < 5) position = 0;
                if (position >= 5) position -= 4;
                mFilterListView.setSelection(position);
            }
        }
        mRightButton.setText(getString(R.string.positive));
    }

    @Override
    protected void bindListeners() {
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs first, and the event is posted 300 ms later on a Handler tied to
                // this thread's looper. Subscribers get the choice after this screen has begun
                // closing, and the Runnable still reads mFilterType and mSelectedItems from this
                // instance.
                finish();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new SearchFilterEvent(mFilterType, mSelectedItems));
                    }
                }, 300);
            }
        });
    }

}
