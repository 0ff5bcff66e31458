/*
 * Binds the event detail screen's views to fields of an EventDetailActivity, sends clicks on three
 * rows to its onClick, and undoes both on unbind. The constructor runs the parent binding first.
 * It then looks up each view by resource id through the ButterKnife Finder, casts it to the
 * field's type and stores it on the target. The three clickable rows are also kept in private
 * fields so unbind can detach their listeners. unbind clears the parent's bindings through super,
 * then nulls each field the constructor set and removes the three click listeners.
 */
package com.dalveno.cloud.java.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.JavaToolbarBaseActivity_ViewBinding;

public class EventDetailActivity_ViewBinding<T extends EventDetailActivity> extends JavaToolbarBaseActivity_ViewBinding<T> {
  /**
   * Kept apart from target.linLeft so unbind can still reach the view and clear its listener after
   * the target field has been set to null.
   */
  private View linLeftView;

  private View linRightView;

  private View linOtherView;

  /**
   * The description string passed with each lookup is what ButterKnife puts in its error when the
   * id is missing from the inflated layout, so a layout lacking any of these ids fails binding at
   * that view.
   */
  public EventDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.lin_left, "field 'linLeft' and method 'onClick'");
    target.linLeft = finder.castView(view, R.id.lin_left, "field 'linLeft'", LinearLayout.class);
    linLeftView = view;
    // DebouncingOnClickListener drops a click that arrives before its re-enable runnable has been
    // posted back, so a quick double tap on the row calls target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_right, "field 'linRight' and method 'onClick'");
    target.linRight = finder.castView(view, R.id.lin_right, "field 'linRight'", LinearLayout.class);
    linRightView = view;
    // All three rows share target.onClick, so the activity has to tell them apart by the view it
    // receives, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linConLeft = finder.findRequiredViewAsType(source, R.id.lin_content_left, "field 'linConLeft'", LinearLayout.class);
    // The field named linConRight holds a NestedScrollView, not a LinearLayout; the class passed
    // to each lookup follows the field's declared type, and a wrong type fails the cast.
    target.linConRight = finder.findRequiredViewAsType(source, R.id.scroll_right, "field 'linConRight'", NestedScrollView.class);
    target.txtEventNo = finder.findRequiredViewAsType(source, R.id.txt_event_no, "field 'txtEventNo'", TextView.class);
    target.txtTactNo = finder.findRequiredViewAsType(source, R.id.txt_compact_no, "field 'txtTactNo'", TextView.class);
    target.txtClientName = finder.findRequiredViewAsType(source, R.id.txt_client_name, "field 'txtClientName'", TextView.class);
    target.txtTime = finder.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtProType = finder.findRequiredViewAsType(source, R.id.txt_property_type, "field 'txtProType'", TextView.class);
    target.txtSubType = finder.findRequiredViewAsType(source, R.id.txt_sub_type, "field 'txtSubType'", TextView.class);
    target.txtProAddr = finder.findRequiredViewAsType(source, R.id.txt_property_addr, "field 'txtProAddr'", TextView.class);
    target.txtPheno = finder.findRequiredViewAsType(source, R.id.txt_phenomeon, "field 'txtPheno'", TextView.class);
    target.txtLevel = finder.findRequiredViewAsType(source, R.id.txt_level, "field 'txtLevel'", TextView.class);
    target.txtSla = finder.findRequiredViewAsType(source, R.id.txt_sla, "field 'txtSla'", TextView.class);
    target.txtStore = finder.findRequiredViewAsType(source, R.id.txt_store, "field 'txtStore'", TextView.class);
    target.txtOrderType = finder.findRequiredViewAsType(source, R.id.txt_order_type, "field 'txtOrderType'", TextView.class);
    target.txtContactName = finder.findRequiredViewAsType(source, R.id.txt_contact_name, "field 'txtContactName'", TextView.class);
    target.txtContactPhone = finder.findRequiredViewAsType(source, R.id.txt_contact_phone, "field 'txtContactPhone'", TextView.class);
    target.linFault = finder.findRequiredViewAsType(source, R.id.lin_fault, "field 'linFault'", LinearLayout.class);
    target.linConnect = finder.findRequiredViewAsType(source, R.id.lin_connect, "field 'linConnect'", LinearLayout.class);
    target.linOnPlace = finder.findRequiredViewAsType(source, R.id.lin_on_place, "field 'linOnPlace'", LinearLayout.class);
    target.linInRoom = finder.findRequiredViewAsType(source, R.id.lin_in_room, "field 'linInRoom'", LinearLayout.class);
    target.linFinish = finder.findRequiredViewAsType(source, R.id.lin_finish, "field 'linFinish'", LinearLayout.class);
    // lin_other follows the same pattern as the left and right rows: the field is bound, the view
    // is saved for unbind, and its clicks are debounced.
    view = finder.findRequiredView(source, R.id.lin_other, "field 'linOther' and method 'onClick'");
    target.linOther = finder.castView(view, R.id.lin_other, "field 'linOther'", LinearLayout.class);
    linOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerTime = finder.findRequiredViewAsType(source, R.id.recycler_time, "field 'recyclerTime'", RecyclerView.class);
    target.txtInRoom = finder.findRequiredViewAsType(source, R.id.txt_in_room, "field 'txtInRoom'", TextView.class);
    target.txtOnPlace = finder.findRequiredViewAsType(source, R.id.txt_on_place, "field 'txtOnPlace'", TextView.class);
  }

  @Override
  public void unbind() {
    // Captured before super.unbind() so the fields below are cleared on this same target instance
    // whatever the parent does with this.target.
    T target = this.target;
    super.unbind();

    target.linLeft = null;
    target.linRight = null;
    target.linConLeft = null;
    target.linConRight = null;
    target.txtEventNo = null;
    target.txtTactNo = null;
    target.txtClientName = null;
    target.txtTime = null;
    target.txtProType = null;
    target.txtSubType = null;
    target.txtProAddr = null;
    target.txtPheno = null;
    target.txtLevel = null;
    target.txtSla = null;
    target.txtStore = null;
    target.txtOrderType = null;
    target.txtContactName = null;
    target.txtContactPhone = null;
    target.linFault = null;
    target.linConnect = null;
    target.linOnPlace = null;
    target.linInRoom = null;
    target.linFinish = null;
    target.linOther = null;
    target.recyclerTime = null;
    target.txtInRoom = null;
    target.txtOnPlace = null;

    // Listeners are removed through the saved views because the target fields are already null at
    // this point.
    linLeftView.setOnClickListener(null);
    linLeftView = null;
    linRightView.setOnClickListener(null);
    linRightView = null;
    linOtherView.setOnClickListener(null);
    linOtherView = null;
  }
}
