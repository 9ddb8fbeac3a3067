/*
 * Lets the user pick a value, or several, for one profile attribute, or a tag for a profile
 * question, and saves the choice when the screen is left. initData reads the type extra, fills
 * allOptions from the matching option source, hands both lists to the adapter and scrolls near the
 * preselected entry. Leaving by the back button or the system back key goes through confirmChange.
 * That either writes the picks to UserInfoStore and uploads the profile, or adds or updates the
 * question on the server. On success the screen finishes and posts an EventBus event so other
 * screens can refresh.
 */
package com.welvoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.welvoto.action.HeightConverter;
import com.welvoto.action.ProfileOptions;
import com.welvoto.action.ServerApi;
import com.welvoto.action.WeightConverter;
import com.welvoto.base.BaseTitleActivity;
import com.welvoto.data.AreaOptions;
import com.welvoto.event.UpdateQuestionEvent;
import com.welvoto.event.UpdateUserInfoEvent;
import com.welvoto.online.R;
import com.welvoto.storage.UserInfoStore;
import com.library.adapter.OptionListAdapter;
import com.library.util.ActivityUtil;
import com.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChangeMyInfoActivity extends BaseTitleActivity {

    /**
     * Display strings for every option of the current type, filled once in initData; the adapter
     * is built over this same list.
     */
    private List<String> allOptions = new ArrayList<>();
    /**
     * Given to the adapter as the list of picks and read by the save paths afterwards:
     * single-value types use only index 0, and the multi-value types use every entry in order.
     */
    private List<String> selectedOptions = new ArrayList<>();

    /**
     * Type key from the launch extras. It chooses the option source in initData and the storage
     * target in saveSelectedValues, so both switches must use the same keys.
     */
    private String intentType;
    /**
     * Set only for "type_question" launches. When null, the answer is sent as a new question and
     * deleteQuestion does nothing.
     */
    private String questionId;

    @BindView(R.id.lv_myinfo) ListView mListView;

    /**
     * The selected extra holds the currently stored display value. For the multi-value types it is
     * a "|"-separated list, which initData splits again.
     */
    public static void launch(Activity activity, String type, String selected) {
        Map<String, String> extras = new HashMap<>();
        extras.put("intent_key_type", type);
        extras.put("intent_key_selected", selected);
        ActivityUtil.startActivity(activity, ChangeMyInfoActivity.class, false, extras);
    }

    /**
     * Fixes the type to "type_question" and also passes the id of the question being edited; that
     * id decides between update and add on save.
     */
    public static void launchForQuestion(String questionId, String answerContent, Activity activity) {
        Map<String, String> extras = new HashMap<>();
        extras.put("intent_key_type", "type_question");
        extras.put("intent_key_question_id", questionId);
        extras.put("intent_key_selected", answerContent);
        ActivityUtil.startActivity(activity, ChangeMyInfoActivity.class, false, extras);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_my_info;
    }

    /**
     * Returns no title because the title depends on the type and is set in initData.
     */
    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        // Stays true for single-value types. The sport, personal, book and travel cases set it
        // false, and then the preselected value is split on "|" when choosing the scroll position.
        // The flag is also passed to the adapter.
        boolean iShouldChangeItemStatus = true;
        final Intent intent = getIntent();
        if (intent != null) {
            intentType = intent.getStringExtra("intent_key_type");
            String selected = intent.getStringExtra("intent_key_selected");
            // A missing or unknown type adds no options, so the list stays empty.
            if (!TextUtils.isEmpty(intentType)) {
                switch (intentType) {
                    case "type_area":
                        allOptions.addAll(AreaOptions.getAreaList());
                        setTitleText(getString(R.string.area));
                        break;
                    case "type_height":
                        allOptions.addAll(HeightConverter.getHeightList());
                        setTitleText(getString(R.string.height));
                        break;
                    case "type_income":
                        allOptions.addAll(ProfileOptions.getWorkMoneyList());
                        setTitleText(getString(R.string.income));
                        break;
                    case "type_weight":
                        allOptions.addAll(WeightConverter.getWeightList());
                        setTitleText(getString(R.string.weight));
                        break;
                    case "type_occupation":
                        allOptions.addAll(ProfileOptions.getWorkList());
                        setTitleText(getString(R.string.occupation));
                        break;
                    case "type_education":
                        allOptions.addAll(ProfileOptions.getEducationList());
                        setTitleText(getString(R.string.education));
                        break;
                    case "type_marriage":
                        allOptions.addAll(ProfileOptions.getMarriageList());
                        setTitleText(getString(R.string.marriage));
                        break;
                    case "type_wantBaby":
                        allOptions.addAll(ProfileOptions.getNeedBabeList());
                        setTitleText(getString(R.string.wantBaby));
                        break;
                    case "type_sport":
                        allOptions.addAll(ProfileOptions.getSportList());
                        setTitleText(getString(R.string.sport));
                        iShouldChangeItemStatus = false;
                        break;
                    case "type_personal":
                        allOptions.addAll(ProfileOptions.getCharacteristicsList());
                        setTitleText(getString(R.string.personal));
                        iShouldChangeItemStatus = false;
                        break;
                    case "type_book_cartoon":
                        allOptions.addAll(ProfileOptions.getBooksList());
                        setTitleText(getString(R.string.book));
                        iShouldChangeItemStatus = false;
                        break;
                    case "type_travel":
                        allOptions.addAll(ProfileOptions.getTravelList());
                        setTitleText(getString(R.string.want_to_go));
                        iShouldChangeItemStatus = false;
                        break;
                    case "type_question":
                        // Question tags come from one of two lists, chosen by the stored gender,
                        // and the right button is relabelled for deletion.
                        questionId = intent.getStringExtra("intent_key_question_id");
                        if (UserInfoStore.isMale()) {
                            allOptions.addAll(ProfileOptions.getMaleQuestionTagList());
                        } else {
                            allOptions.addAll(ProfileOptions.getFemaleQuestionTagList());
                        }
                        setTitleText(getString(R.string.set_question));
                        mRightButton.setText(getString(R.string.delete));
                        break;
                    default:
                        break;
                }
            }
            final OptionListAdapter baseAdapter = new OptionListAdapter(this, allOptions, iShouldChangeItemStatus, selectedOptions, selected);
            mListView.setAdapter(baseAdapter);

            int position;
            // Single-value types, or no preselection, use the value's own index; indexOf returns
            // -1 when the value is absent or empty.
            if (iShouldChangeItemStatus || TextUtils.isEmpty(selected)) {
                position = allOptions.indexOf(selected);
            } else {
                // For multi-value types, the first-shown row is the smallest index among the
                // picks. For example "b|a", with a at index 2 and b at index 7, gives 2. A value
                // not in the list gives -1, which sorts first.
                final String[] selectedArray = selected.split("\\|");
                final List<Integer> selectedPositions = new ArrayList<>();
                for (String value : selectedArray) {
                    selectedPositions.add(allOptions.indexOf(value));
                }
                Collections.sort(selectedPositions);
                position = selectedPositions.get(0);
            }
            // Keep a few items above the first selected one visible
            int num = (position < 5) ? 0 : position - 4;
            // Position 12 gives 8, leaving four rows above the first pick; any position below 5,
            // including -1, scrolls to the top.
            mListView.setSelection(num);
        }
    }

    @Override
    protected void bindListeners() {
        // The title back button saves instead of just closing, the same as the system back key.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmChange();
            }
        });
        // Wired for every type, but deleteQuestion acts only when a questionId was passed.
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteQuestion();
            }
        });
    }

    /**
     * Does not call super, so every exit goes through confirmChange, which finishes the activity
     * on every path, after the server responds when a call is made.
     */
    @Override
    public void onBackPressed() {
        confirmChange();
    }

    private void confirmChange() {
        // Any type other than "type_question", including none, takes the profile path.
        if (TextUtils.isEmpty(intentType) || !"type_question".equals(intentType)) {
            saveUserInfo();
        } else {
            saveQuestionAnswer();
        }
    }

    /**
     * With nothing picked, the screen closes without a server call. Only the first picked tag is
     * sent: an existing question is updated, otherwise addQuestion gets "1" as its first argument,
     * where CustomQuestionActivity passes "2".
     */
    public void saveQuestionAnswer() {
        if (!ActivityUtil.isEmpty(selectedOptions)) {
            if (questionId != null) {
                ServerApi.updateQuestion(questionId, selectedOptions.get(0), true, new ServerApi.ResultListener() {
                    @Override
                    public void onSuccess() {
                        onQuestionUpdated();
                    }

                    @Override
                    public void onFailure() {
                        // A failed call closes the screen without posting UpdateQuestionEvent.
                        finish();
                    }
                });
            } else {
                ServerApi.addQuestion("1", selectedOptions.get(0), true, new ServerApi.ResultListener() {
                    @Override
                    public void onSuccess() {
                        onQuestionUpdated();
                    }

                    @Override
                    public void onFailure() {
                        finish();
                    }
                });
            }
        } else {
            finish();
        }

    }

    /**
     * Posts UpdateQuestionEvent before closing so subscribers can reload the question; used after
     * an update, an add and a delete.
     */
    private void onQuestionUpdated() {
        EventBus.getDefault().post(new UpdateQuestionEvent());
        finish();
    }

    /**
     * When questionId is set, the screen closes after a successful delete and stays open after a
     * failure.
     */
    public void deleteQuestion() {
        if (questionId != null) {
            ServerApi.deleteQuestion(questionId, true, new ServerApi.ResultListener() {
                @Override
                public void onSuccess() {
                    onQuestionUpdated();
                }

                @Override
                public void onFailure() {

                }
            });
        }

    }

    private void saveUserInfo() {
        // An empty selection closes the screen without touching the store or the server.
        if (!ActivityUtil.isEmpty(selectedOptions)) {
            showLoading();
            // Local values are written before the upload, which sends the stored profile; when the
            // upload fails they stay changed and go with the next one.
            saveSelectedValues();
            ServerApi.uploadMyInfo(true, new ServerApi.ResultListener() {
                @Override
                public void onSuccess() {
                    dismissLoading();
                    finish();
                    // The event goes out 200 ms later through a Handler on the callback thread's
                    // looper, so it is posted after finish() has already been called.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new UpdateUserInfoEvent());
                        }
                    }, 200);
                }

                @Override
                public void onFailure() {
                    dismissLoading();
                    // A failed upload shows a toast and still closes the screen.
                    ToastUtil.show(ChangeMyInfoActivity.this, getString(R.string.operate_fail));
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Turns the display strings in selectedOptions into stored values. Area is stored by name and
     * height and weight are parsed by their converters. The other single types are mapped to keys,
     * and the multi types join keys with "|". Types without a case here, such as "type_question",
     * store nothing.
     */
    private void saveSelectedValues() {
        if (!TextUtils.isEmpty(intentType)) {
            final StringBuilder stringBuilder = new StringBuilder();
            switch (intentType) {
                case "type_area":
                    UserInfoStore.setProvinceName(selectedOptions.get(0));
                    break;
                case "type_height":
                    UserInfoStore.setHeight(HeightConverter.parseCm(selectedOptions.get(0)));
                    break;
                case "type_income":
                    UserInfoStore.setIncome(ProfileOptions.findWorkMoneyKey(selectedOptions.get(0)));
                    break;
                case "type_weight":
                    UserInfoStore.setWeight(WeightConverter.parseKg(selectedOptions.get(0)));
                    break;
                case "type_occupation":
                    UserInfoStore.setWork(ProfileOptions.findWorkKey(selectedOptions.get(0)));
                    break;
                case "type_education":
                    UserInfoStore.setEducation(ProfileOptions.findEducationKey(selectedOptions.get(0)));
                    break;
                case "type_marriage":
                    UserInfoStore.setMarriage(ProfileOptions.findMarriageKey(selectedOptions.get(0)));
                    break;
                case "type_wantBaby":
                    UserInfoStore.setWantBaby(ProfileOptions.findNeedBabeKey(selectedOptions.get(0)));
                    break;
                case "type_sport":
                    // Joins keys with "|" and no trailing separator: picks A, B and C give
                    // "kA|kB|kC", and a single pick gives just its key.
                    for (int i = 0; i < selectedOptions.size(); i++) {
                        if (i == selectedOptions.size() - 1) {
                            stringBuilder.append(ProfileOptions.findSportKey(selectedOptions.get(i)));
                        } else {
                            stringBuilder.append(ProfileOptions.findSportKey(selectedOptions.get(i))).append("|");
                        }
                    }
                    UserInfoStore.setSport(stringBuilder.toString());
                    break;
                case "type_personal":
                    // Joins characteristic keys the same way as the sport case.
                    for (int i = 0; i < selectedOptions.size(); i++) {
                        if (i == selectedOptions.size() - 1) {
                            stringBuilder.append(ProfileOptions.findCharacteristicsKey(selectedOptions.get(i)));
                        } else {
                            stringBuilder.append(ProfileOptions.findCharacteristicsKey(selectedOptions.get(i))).append("|");
                        }
                    }
                    UserInfoStore.setPersonal(stringBuilder.toString());
                    break;
                case "type_book_cartoon":
                    for (int i = 0; i < selectedOptions.size(); i++) {
                        if (i == selectedOptions.size() - 1) {
                            stringBuilder.append(ProfileOptions.findBooksKey(selectedOptions.get(i)));
                        } else {
                            stringBuilder.append(ProfileOptions.findBooksKey(selectedOptions.get(i))).append("|");
                        }
                    }
                    UserInfoStore.setBookCartoon(stringBuilder.toString());
                    break;
                case "type_travel":
                    for (int i = 0; i < selectedOptions.size(); i++) {
                        if (i == selectedOptions.size() - 1) {
                            stringBuilder.append(ProfileOptions.findTravelKey(selectedOptions.get(i)));
                        } else {
                            stringBuilder.append(ProfileOptions.findTravelKey(selectedOptions.get(i))).append("|");
                        }
                    }
                    UserInfoStore.setTravel(stringBuilder.toString());
                    break;
            }
        }
    }
}
