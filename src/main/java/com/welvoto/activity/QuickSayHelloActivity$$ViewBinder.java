/*
 * Wires QuickSayHelloActivity's view fields to views found in the given source. It routes clicks
 * on the two message tabs and on the set, send and cancel buttons to the activity's single
 * onClick(View). bind returns a ViewBinding whose constructor does every lookup at once, so each
 * id must be present in the layout when bind is called; unbind reverses all of it. The five
 * clickable views are also kept in private fields, because unbind must detach their listeners
 * after the matching activity fields are already nulled. Each binding can be unbound only once,
 * since a second unbind throws.
 */
package com.welvoto.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;
import com.library.widgets.RangeSeekBar;

public class QuickSayHelloActivity$$ViewBinder<T extends QuickSayHelloActivity> implements ViewBinder<T> {
  /**
   * The returned binding is the Unbinder itself; the caller keeps it and calls unbind once to
   * release the views and listeners.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  protected static class ViewBinding<T extends QuickSayHelloActivity> implements Unbinder {
    protected T target;

    /**
     * These five fields are the only handles left for removing the click listeners, because unbind
     * nulls the target's own view fields first.
     */
    private View viewTabRecommendMsg;

    private View viewTabCustomMsg;

    private View viewSetMsg;

    private View viewSend;

    private View viewCancel;

    /**
     * Every findRequired call fails when its id is absent from source, and the quoted text names
     * the field (and method) in that error. Plain fields use findRequiredViewAsType, which also
     * checks the class; clickable views are found first as a View so the same object can be cast
     * into the field and given a listener.
     */
    protected ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mTvSelectedAgeRange = finder.findRequiredViewAsType(source, R.id.quick_sayHello_age_range, "field 'mTvSelectedAgeRange'", TextView.class);
      target.mAgeSeekbar = finder.findRequiredViewAsType(source, R.id.quick_sayHello_age_seekbar, "field 'mAgeSeekbar'", RangeSeekBar.class);
      target.mRlHeightContainer = finder.findRequiredViewAsType(source, R.id.quick_sayHello_height_container, "field 'mRlHeightContainer'", RelativeLayout.class);
      target.mTvSelectedHeightRange = finder.findRequiredViewAsType(source, R.id.quick_sayHello_height_range, "field 'mTvSelectedHeightRange'", TextView.class);
      target.mHeightSeekbar = finder.findRequiredViewAsType(source, R.id.quick_sayHello_height_seekbar, "field 'mHeightSeekbar'", RangeSeekBar.class);
      target.mTvSelectedIncome = finder.findRequiredViewAsType(source, R.id.quick_sayHello_selected_income, "field 'mTvSelectedIncome'", TextView.class);
      target.mRlIncome = finder.findRequiredViewAsType(source, R.id.quick_sayHello_income, "field 'mRlIncome'", RelativeLayout.class);
      target.mTvSelectedLocation = finder.findRequiredViewAsType(source, R.id.quick_sayHello_selected_location, "field 'mTvSelectedLocation'", TextView.class);
      target.mRlLocation = finder.findRequiredViewAsType(source, R.id.quick_sayHello_location, "field 'mRlLocation'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.quick_sayHello_tab_recommend_msg, "field 'mTvTabRecommendMsg' and method 'onClick'");
      target.mTvTabRecommendMsg = finder.castView(view, R.id.quick_sayHello_tab_recommend_msg, "field 'mTvTabRecommendMsg'");
      viewTabRecommendMsg = view;
      // DebouncingOnClickListener filters rapid repeat taps before calling doClick; all five views
      // forward to the same target.onClick, which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.quick_sayHello_tab_custom_msg, "field 'mTvTabCustomMsg' and method 'onClick'");
      target.mTvTabCustomMsg = finder.castView(view, R.id.quick_sayHello_tab_custom_msg, "field 'mTvTabCustomMsg'");
      viewTabCustomMsg = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.mIvTabIndicator = finder.findRequiredViewAsType(source, R.id.quick_sayHello_msg_tab_indicator, "field 'mIvTabIndicator'", ImageView.class);
      target.mTvSayHelloMsg = finder.findRequiredViewAsType(source, R.id.quick_sayHello_msg, "field 'mTvSayHelloMsg'", TextView.class);
      target.mRlSayHelloMsgContainer = finder.findRequiredViewAsType(source, R.id.quick_sayHello_msg_container, "field 'mRlSayHelloMsgContainer'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.quick_sayHello_set_msg, "field 'mBtnSetMsg' and method 'onClick'");
      target.mBtnSetMsg = finder.castView(view, R.id.quick_sayHello_set_msg, "field 'mBtnSetMsg'");
      viewSetMsg = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.quick_sayHello_send, "field 'mBtnSend' and method 'onClick'");
      target.mBtnSend = finder.castView(view, R.id.quick_sayHello_send, "field 'mBtnSend'");
      viewSend = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.quick_sayHello_cancel, "field 'mBtnCancel' and method 'onClick'");
      target.mBtnCancel = finder.castView(view, R.id.quick_sayHello_cancel, "field 'mBtnCancel'");
      viewCancel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override public void unbind() {
      // target doubles as the bound flag: it is null only after an earlier unbind, so a second
      // call fails here instead of touching the cleared listener fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvSelectedAgeRange = null;
      target.mAgeSeekbar = null;
      target.mRlHeightContainer = null;
      target.mTvSelectedHeightRange = null;
      target.mHeightSeekbar = null;
      target.mTvSelectedIncome = null;
      target.mRlIncome = null;
      target.mTvSelectedLocation = null;
      target.mRlLocation = null;
      target.mTvTabRecommendMsg = null;
      target.mTvTabCustomMsg = null;
      target.mIvTabIndicator = null;
      target.mTvSayHelloMsg = null;
      target.mRlSayHelloMsgContainer = null;
      target.mBtnSetMsg = null;
      target.mBtnSend = null;
      target.mBtnCancel = null;

      // Removing the listeners drops the anonymous classes that captured target, so the views stop
      // forwarding clicks to the activity and no longer keep it reachable.
      viewTabRecommendMsg.setOnClickListener(null);
      viewTabRecommendMsg = null;
      viewTabCustomMsg.setOnClickListener(null);
      viewTabCustomMsg = null;
      viewSetMsg.setOnClickListener(null);
      viewSetMsg = null;
      viewSend.setOnClickListener(null);
      viewSend = null;
      viewCancel.setOnClickListener(null);
      viewCancel = null;

      target = null;
    }
  }
}
