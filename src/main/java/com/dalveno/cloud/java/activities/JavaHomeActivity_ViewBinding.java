/*
 * Binds the home screen's views into JavaHomeActivity's fields and sends clicks on five of them to
 * the activity's single onClick method; unbind undoes both. The constructor fills the target's
 * fields and attaches a listener to each clickable view, keeping its own reference to each such
 * view. unbind must run after the constructor and only once: it clears the target's fields,
 * detaches the listeners through those kept references, and then nulls target.
 */
package com.dalveno.cloud.java.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dalveno.cloud.R;

public class JavaHomeActivity_ViewBinding<T extends JavaHomeActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; a null here is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Keeps the lin_home view so unbind can still remove its listener after the target's field has
   * been cleared; the four fields below do the same for their views.
   */
  private View view2131362184;

  private View view2131362175;

  private View view2131362826;

  private View view2131362827;

  private View view2131362188;

  public JavaHomeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised if the id is missing or the view
    // is of another type.
    target.mPager = finder.findRequiredViewAsType(source, R.id.tab_pager, "field 'mPager'", ViewPager.class);
    view = finder.findRequiredView(source, R.id.lin_home, "field 'linHome' and method 'onClick'");
    target.linHome = finder.castView(view, R.id.lin_home, "field 'linHome'", LinearLayout.class);
    view2131362184 = view;
    // The listener captures target, so the view keeps the activity reachable until unbind removes
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five views share this one handler, so onClick has to tell them apart by the id of
        // p0.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_advisory, "field 'linConsult' and method 'onClick'");
    target.linConsult = finder.castView(view, R.id.lin_advisory, "field 'linConsult'", LinearLayout.class);
    view2131362175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rel_interaction, "field 'relInteract' and method 'onClick'");
    target.relInteract = finder.castView(view, R.id.rel_interaction, "field 'relInteract'", RelativeLayout.class);
    view2131362826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rel_msg, "field 'relMsg' and method 'onClick'");
    target.relMsg = finder.castView(view, R.id.rel_msg, "field 'relMsg'", RelativeLayout.class);
    view2131362827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_mine, "field 'linMine' and method 'onClick'");
    target.linMine = finder.castView(view, R.id.lin_mine, "field 'linMine'", LinearLayout.class);
    view2131362188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are only stored in fields and get no listener, so unbind has nothing to
    // detach for them.
    target.linGroup = finder.findRequiredViewAsType(source, R.id.lin_group, "field 'linGroup'", LinearLayout.class);
    target.txtInterUnread = finder.findRequiredViewAsType(source, R.id.txt_interaction_msg, "field 'txtInterUnread'", TextView.class);
    target.txtMsgUnread = finder.findRequiredViewAsType(source, R.id.txt_msg_msg, "field 'txtMsgUnread'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPager = null;
    target.linHome = null;
    target.linConsult = null;
    target.relInteract = null;
    target.relMsg = null;
    target.linMine = null;
    target.linGroup = null;
    target.txtInterUnread = null;
    target.txtMsgUnread = null;

    // Clearing each listener drops the anonymous class's reference to the activity.
    view2131362184.setOnClickListener(null);
    view2131362184 = null;
    view2131362175.setOnClickListener(null);
    view2131362175 = null;
    view2131362826.setOnClickListener(null);
    view2131362826 = null;
    view2131362827.setOnClickListener(null);
    view2131362827 = null;
    view2131362188.setOnClickListener(null);
    view2131362188 = null;

    this.target = null;
  }
}
