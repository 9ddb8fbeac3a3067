/*
 * Fills MyInfoActivity's view fields from a view source and clears them again. bind creates an
 * unbinder whose constructor looks up each view by resource ID and assigns it straight into the
 * target's package-visible fields, so every field is set by the time bind returns. unbind sets
 * those same fields back to null and drops its own reference to the target. A second unbind on the
 * same unbinder throws.
 */
package com.welvoto.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welvoto.online.R;

/**
 * Binder for MyInfoActivity and its subclasses; it keeps no state itself, and each bind call
 * returns a fresh unbinder.
 */
public class MyInfoActivity$$ViewBinder<T extends MyInfoActivity> implements ViewBinder<T> {
  /**
   * All view lookups run inside the unbinder's constructor, so the returned object is the only
   * handle for clearing these bindings later.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MyInfoActivityUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target until unbind; a null target marks an unbinder that has already been
   * cleared.
   */
  protected static class MyInfoActivityUnbinder<T extends MyInfoActivity> implements Unbinder {
    protected T target;

    protected MyInfoActivityUnbinder(T target, Finder finder, Object source) {
      // The target is stored before any lookup, so unbind can reach the same instance later.
      this.target = target;

      // Each required lookup finds the view by ID in the source and casts it to the given class;
      // the quoted field description names the field in the lookup's error report.
      target.headIcon = finder.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", ImageView.class);
      target.headIcon_fail = finder.findRequiredViewAsType(source, R.id.headIcon_fail, "field 'headIcon_fail'", ImageView.class);
      // The field name and the layout ID differ here: photoWallRecyclerView is filled from
      // PhotoWall_RecyclerView.
      target.photoWallRecyclerView = finder.findRequiredViewAsType(source, R.id.PhotoWall_RecyclerView, "field 'photoWallRecyclerView'", RecyclerView.class);
      target.set_question = finder.findRequiredViewAsType(source, R.id.set_question, "field 'set_question'", Button.class);
      target.tv_heart = finder.findRequiredViewAsType(source, R.id.tv_heart, "field 'tv_heart'", TextView.class);
      target.ll_nick = finder.findRequiredViewAsType(source, R.id.ll_nick, "field 'll_nick'", LinearLayout.class);
      // The field tv_nickname is filled from the ID tv_nick, not from an ID of the same name.
      target.tv_nickname = finder.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nickname'", TextView.class);
      target.ll_birthday = finder.findRequiredViewAsType(source, R.id.ll_birthday, "field 'll_birthday'", LinearLayout.class);
      target.tv_birthday = finder.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
      target.ll_star = finder.findRequiredViewAsType(source, R.id.ll_star, "field 'll_star'", LinearLayout.class);
      target.tv_star = finder.findRequiredViewAsType(source, R.id.tv_star, "field 'tv_star'", TextView.class);
      target.ll_area = finder.findRequiredViewAsType(source, R.id.ll_area, "field 'll_area'", LinearLayout.class);
      target.tv_area = finder.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
      target.ll_personal = finder.findRequiredViewAsType(source, R.id.ll_personal, "field 'll_personal'", LinearLayout.class);
      target.tv_personal = finder.findRequiredViewAsType(source, R.id.tv_personal, "field 'tv_personal'", TextView.class);
      target.ll_income = finder.findRequiredViewAsType(source, R.id.ll_income, "field 'll_income'", LinearLayout.class);
      target.tv_income = finder.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
      target.ll_height = finder.findRequiredViewAsType(source, R.id.ll_height, "field 'll_height'", LinearLayout.class);
      target.tv_height = finder.findRequiredViewAsType(source, R.id.tv_height, "field 'tv_height'", TextView.class);
      target.ll_weight = finder.findRequiredViewAsType(source, R.id.ll_weight, "field 'll_weight'", LinearLayout.class);
      target.tv_weight = finder.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
      target.ll_work = finder.findRequiredViewAsType(source, R.id.ll_work, "field 'll_work'", LinearLayout.class);
      target.tv_work = finder.findRequiredViewAsType(source, R.id.tv_work, "field 'tv_work'", TextView.class);
      target.ll_education = finder.findRequiredViewAsType(source, R.id.ll_education, "field 'll_education'", LinearLayout.class);
      target.tv_education = finder.findRequiredViewAsType(source, R.id.tv_education, "field 'tv_education'", TextView.class);
      target.ll_marriage = finder.findRequiredViewAsType(source, R.id.ll_marriage, "field 'll_marriage'", LinearLayout.class);
      target.tv_marriage = finder.findRequiredViewAsType(source, R.id.tv_marriage, "field 'tv_marriage'", TextView.class);
      target.ll_wantBaby = finder.findRequiredViewAsType(source, R.id.ll_wantBaby, "field 'll_wantBaby'", LinearLayout.class);
      target.tv_wantBaby = finder.findRequiredViewAsType(source, R.id.tv_wantBaby, "field 'tv_wantBaby'", TextView.class);
      target.ll_sport = finder.findRequiredViewAsType(source, R.id.ll_sport, "field 'll_sport'", LinearLayout.class);
      target.tv_sport = finder.findRequiredViewAsType(source, R.id.tv_sport, "field 'tv_sport'", TextView.class);
      target.ll_book = finder.findRequiredViewAsType(source, R.id.ll_book, "field 'll_book'", LinearLayout.class);
      target.tv_book = finder.findRequiredViewAsType(source, R.id.tv_book, "field 'tv_book'", TextView.class);
      target.ll_want_to_go = finder.findRequiredViewAsType(source, R.id.ll_want_to_go, "field 'll_want_to_go'", LinearLayout.class);
      target.tv_want_to_go = finder.findRequiredViewAsType(source, R.id.tv_want_to_go, "field 'tv_want_to_go'", TextView.class);
    }

    /**
     * Reverses the constructor field by field, so the activity no longer holds view references
     * once it calls this.
     */
    @Override public void unbind() {
      T target = this.target;
      // Guards against a repeat call: the first unbind nulls this.target, so a second call ends
      // here with an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.headIcon = null;
      target.headIcon_fail = null;
      target.photoWallRecyclerView = null;
      target.set_question = null;
      target.tv_heart = null;
      target.ll_nick = null;
      target.tv_nickname = null;
      target.ll_birthday = null;
      target.tv_birthday = null;
      target.ll_star = null;
      target.tv_star = null;
      target.ll_area = null;
      target.tv_area = null;
      target.ll_personal = null;
      target.tv_personal = null;
      target.ll_income = null;
      target.tv_income = null;
      target.ll_height = null;
      target.tv_height = null;
      target.ll_weight = null;
      target.tv_weight = null;
      target.ll_work = null;
      target.tv_work = null;
      target.ll_education = null;
      target.tv_education = null;
      target.ll_marriage = null;
      target.tv_marriage = null;
      target.ll_wantBaby = null;
      target.tv_wantBaby = null;
      target.ll_sport = null;
      target.tv_sport = null;
      target.ll_book = null;
      target.tv_book = null;
      target.ll_want_to_go = null;
      target.tv_want_to_go = null;

      // Clearing the stored target is what makes the guard above fire on any later unbind.
      this.target = null;
    }
  }
}
