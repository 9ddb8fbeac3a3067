/*
 * Binds the chat screen's views and click handlers to a ChatActivity instance. bind() creates a
 * ViewUnbinder, whose constructor finds each view in the source by id, casts it and assigns it to
 * the matching target field. It also wires the send button and the intercept label to the target's
 * onClick. The target's fields are usable only after bind() has run.
 */
package com.welvoto.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;
import com.library.widgets.AutoSwipeRefreshLayout;
import com.library.widgets.ClearableEditText;

public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ViewBinder<T> {

  /**
   * The finder resolves ids against the source, so the same binder serves any finder and source
   * pairing the library passes in.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends ChatActivity> implements Unbinder {
    protected T target;

    /**
     * These keep references to the two clickable views whose listeners are set below.
     */
    private View sendButtonView;
    private View interceptView;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup fails when the id is missing from the layout, and the quoted description
      // names the field in that error.
      target.mAutoSwipeRefresh = finder.findRequiredViewAsType(source, R.id.chat_swiperefresh, "field 'mAutoSwipeRefresh'", AutoSwipeRefreshLayout.class);
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.chat_RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
      target.mTvMatchTip = finder.findRequiredViewAsType(source, R.id.chat_match_tip, "field 'mTvMatchTip'", TextView.class);
      target.mIvUserAvatar = finder.findRequiredViewAsType(source, R.id.chat_user_avatar, "field 'mIvUserAvatar'", ImageView.class);
      target.mLlEmptyView = finder.findRequiredViewAsType(source, R.id.chat_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
      target.mRlBottomBar = finder.findRequiredViewAsType(source, R.id.chat_bottom_bar, "field 'mRlBottomBar'", RelativeLayout.class);
      target.mEtInput = finder.findRequiredViewAsType(source, R.id.chat_et_input, "field 'mEtInput'", ClearableEditText.class);
      View view;
      // One lookup serves both the Button field and the click listener, so the same view gets cast
      // and stored.
      view = finder.findRequiredView(source, R.id.chat_send_msg, "field 'mBtnSendMsg' and method 'onClick'");
      target.mBtnSendMsg = finder.castView(view, R.id.chat_send_msg, "field 'mBtnSendMsg'");
      sendButtonView = view;
      // The debouncing listener drops rapid repeat taps, so a double tap on send does not fire
      // onClick twice in a row.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.chat_intercept, "field 'mTvIntercept' and method 'onClick'");
      target.mTvIntercept = finder.castView(view, R.id.chat_intercept, "field 'mTvIntercept'");
      interceptView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }
}
