/*
 * Connects each view field of a UserInfoActivity to its widget in the layout and sends taps on the
 * dislike, like and chat views to the activity's single onClick handler. bind creates a
 * UserInfoUnbinder, and its constructor does all the lookups at once. Each lookup uses the Finder
 * to resolve a resource id against the source and, where the field is not a plain View, casts the
 * result to the field's declared type. Every lookup is required, so a missing id or a wrong widget
 * type throws with a message that names the field. The three clickable views are also kept in
 * private fields of the unbinder.
 */
package com.welvoto.activity;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;
import com.library.widgets.CollapsingTextView;

/**
 * Bound on T so that any subclass of UserInfoActivity is bound with the same lookups and the same
 * onClick routing.
 */
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Binding is eager: the constructor does every lookup, so when this returns all view fields on
    // target have been assigned.
    return new UserInfoUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target whose fields were filled and the three views that were given click listeners.
   */
  protected static class UserInfoUnbinder<T extends UserInfoActivity> implements Unbinder {
    /**
     * The activity instance that every lookup below writes into and that every click listener
     * calls back.
     */
    protected T target;

    /**
     * Dislike view kept here after it receives its listener, so the unbinder can still reach the
     * exact instance it wired.
     */
    private View viewDislike;

    private View viewLike;

    private View viewChat;

    /**
     * Fields are assigned in layout order, one statement at a time; if any required lookup throws,
     * every field after it stays unassigned and no later listener is attached.
     */
    protected UserInfoUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Scratch reference reused for the three views that need both a typed field and a click
      // listener.
      View view;
      target.mCollapsingToolbarLayout = finder.findRequiredViewAsType(source, R.id.userInfo_CollapsingToolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
      target.mToolbar = finder.findRequiredViewAsType(source, R.id.userInfo_toolbar, "field 'mToolbar'", Toolbar.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.userInfo_viewpager, "field 'mViewPager'", ViewPager.class);
      target.mLlIndicator = finder.findRequiredViewAsType(source, R.id.userInfo_indicator, "field 'mLlIndicator'", LinearLayout.class);
      // Divider fields are declared as plain View, so findRequiredView is used here with no cast.
      target.mDividerQuestion = finder.findRequiredView(source, R.id.userInfo_divider_question, "field 'mDividerQuestion'");
      target.mBtnAnswerQuestion = finder.findRequiredViewAsType(source, R.id.userInfo_answer_question, "field 'mBtnAnswerQuestion'", Button.class);
      target.mTvAreaJob = finder.findRequiredViewAsType(source, R.id.userInfo_area_job, "field 'mTvAreaJob'", TextView.class);
      target.mTvHeightSign = finder.findRequiredViewAsType(source, R.id.userInfo_height_sign, "field 'mTvHeightSign'", TextView.class);
      target.mLlMonologueContainer = finder.findRequiredViewAsType(source, R.id.userInfo_monologue_container, "field 'mLlMonologueContainer'", LinearLayout.class);
      // Checked against the CollapsingTextView class from the shared widgets library rather than a
      // framework type.
      target.mTvMonologue = finder.findRequiredViewAsType(source, R.id.userInfo_monologue, "field 'mTvMonologue'", CollapsingTextView.class);
      target.mTvBirthday = finder.findRequiredViewAsType(source, R.id.userInfo_birthday, "field 'mTvBirthday'", TextView.class);
      target.mLlBirthday = finder.findRequiredViewAsType(source, R.id.userInfo_ll_birthday, "field 'mLlBirthday'", LinearLayout.class);
      target.mDividerBirthday = finder.findRequiredView(source, R.id.userInfo_birthday_divider, "field 'mDividerBirthday'");
      target.mTvPersonal = finder.findRequiredViewAsType(source, R.id.userInfo_personal, "field 'mTvPersonal'", TextView.class);
      target.mLlPersonal = finder.findRequiredViewAsType(source, R.id.userInfo_ll_personal, "field 'mLlPersonal'", LinearLayout.class);
      target.mDividerPersonal = finder.findRequiredView(source, R.id.userInfo_personal_divider, "field 'mDividerPersonal'");
      target.mTvIncome = finder.findRequiredViewAsType(source, R.id.userInfo_income, "field 'mTvIncome'", TextView.class);
      target.mLlIncome = finder.findRequiredViewAsType(source, R.id.userInfo_ll_income, "field 'mLlIncome'", LinearLayout.class);
      target.mDividerIncome = finder.findRequiredView(source, R.id.userInfo_income_divider, "field 'mDividerIncome'");
      target.mTvWeight = finder.findRequiredViewAsType(source, R.id.userInfo_weight, "field 'mTvWeight'", TextView.class);
      target.mLlWeight = finder.findRequiredViewAsType(source, R.id.userInfo_ll_weight, "field 'mLlWeight'", LinearLayout.class);
      target.mDividerWeight = finder.findRequiredView(source, R.id.userInfo_weight_divider, "field 'mDividerWeight'");
      target.mTvEducation = finder.findRequiredViewAsType(source, R.id.userInfo_education, "field 'mTvEducation'", TextView.class);
      target.mLlEducation = finder.findRequiredViewAsType(source, R.id.userInfo_ll_education, "field 'mLlEducation'", LinearLayout.class);
      target.mDividerEducation = finder.findRequiredView(source, R.id.userInfo_education_divider, "field 'mDividerEducation'");
      target.mTvMarriage = finder.findRequiredViewAsType(source, R.id.userInfo_marriage, "field 'mTvMarriage'", TextView.class);
      target.mLlMarriage = finder.findRequiredViewAsType(source, R.id.userInfo_ll_marriage, "field 'mLlMarriage'", LinearLayout.class);
      target.mDividerMarriage = finder.findRequiredView(source, R.id.userInfo_marriage_divider, "field 'mDividerMarriage'");
      target.mTvWantBaby = finder.findRequiredViewAsType(source, R.id.userInfo_wantBaby, "field 'mTvWantBaby'", TextView.class);
      target.mLlWantBaby = finder.findRequiredViewAsType(source, R.id.userInfo_ll_wantBaby, "field 'mLlWantBaby'", LinearLayout.class);
      target.mDividerWantBaby = finder.findRequiredView(source, R.id.userInfo_want_baby_divider, "field 'mDividerWantBaby'");
      target.mTvSport = finder.findRequiredViewAsType(source, R.id.userInfo_sport, "field 'mTvSport'", TextView.class);
      target.mLlSport = finder.findRequiredViewAsType(source, R.id.userInfo_ll_sport, "field 'mLlSport'", LinearLayout.class);
      target.mDividerSport = finder.findRequiredView(source, R.id.userInfo_sport_divider, "field 'mDividerSport'");
      target.mTvBook = finder.findRequiredViewAsType(source, R.id.userInfo_book, "field 'mTvBook'", TextView.class);
      target.mLlBook = finder.findRequiredViewAsType(source, R.id.userInfo_ll_book, "field 'mLlBook'", LinearLayout.class);
      target.mDividerBook = finder.findRequiredView(source, R.id.userInfo_book_divider, "field 'mDividerBook'");
      target.mTvWantToGo = finder.findRequiredViewAsType(source, R.id.userInfo_want_to_go, "field 'mTvWantToGo'", TextView.class);
      target.mLlWantToGo = finder.findRequiredViewAsType(source, R.id.userInfo_ll_want_to_go, "field 'mLlWantToGo'", LinearLayout.class);
      target.mDividerWantToGo = finder.findRequiredView(source, R.id.userInfo_want_to_go_divider, "field 'mDividerWantToGo'");
      target.mRlBottomBar = finder.findRequiredViewAsType(source, R.id.userInfo_bottom_bar, "field 'mRlBottomBar'", RelativeLayout.class);
      // Fetched untyped first so that one instance can both be cast into the field and receive the
      // listener; the description names both uses so an error message covers either.
      view = finder.findRequiredView(source, R.id.userInfo_dislike, "field 'mIvDislike' and method 'onClick'");
      // castView takes its target type from the field being assigned, which is ImageView here.
      target.mIvDislike = finder.castView(view, R.id.userInfo_dislike, "field 'mIvDislike'");
      viewDislike = view;
      // DebouncingOnClickListener ignores taps that come in quick succession, so a rapid double
      // tap on dislike reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // All three listeners forward to the same onClick, which tells the views apart by id.
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.userInfo_like, "field 'mIvLike' and method 'onClick'");
      target.mIvLike = finder.castView(view, R.id.userInfo_like, "field 'mIvLike'");
      viewLike = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mTvWantKnow = finder.findRequiredViewAsType(source, R.id.userInfo_want_know, "field 'mTvWantKnow'", TextView.class);
      target.mTvMatchSuccess = finder.findRequiredViewAsType(source, R.id.userInfo_match_success, "field 'mTvMatchSuccess'", TextView.class);
      // Same pattern as dislike and like, but the field is typed TextView.
      view = finder.findRequiredView(source, R.id.userInfo_chat, "field 'mTvChat' and method 'onClick'");
      target.mTvChat = finder.castView(view, R.id.userInfo_chat, "field 'mTvChat'");
      viewChat = view;
      // Chat taps are also debounced and routed to the shared onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Last required lookup; once it succeeds every view field in the activity is non-null.
      target.mDividerView = finder.findRequiredView(source, R.id.userInfo_bottom_divider, "field 'mDividerView'");
    }
  }
}
