/*
 * Binds SerialFaultActivity's ten annotated views. The constructor first lets the parent binding
 * handle the inherited fields, then looks up each id as a required view of its declared type.
 * unbind() runs the parent's unbind and then nulls the same ten fields.
 */
package com.dalveno.cloud.java.activities;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.dalveno.cloud.R;

public class SerialFaultActivity_ViewBinding<T extends SerialFaultActivity> extends FaultBottomViewBaseActviity_ViewBinding<T> {
  public SerialFaultActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // A missing id or a view of the wrong type throws; the quoted field name is used in that error
    // message.
    target.imgTop = finder.findRequiredViewAsType(source, R.id.img_top, "field 'imgTop'", ImageView.class);
    target.txtNo = finder.findRequiredViewAsType(source, R.id.txt_no, "field 'txtNo'", TextView.class);
    target.txtType = finder.findRequiredViewAsType(source, R.id.txt_type, "field 'txtType'", TextView.class);
    target.txtSerial = finder.findRequiredViewAsType(source, R.id.txt_serial, "field 'txtSerial'", TextView.class);
    target.txtAddr = finder.findRequiredViewAsType(source, R.id.txt_addr, "field 'txtAddr'", TextView.class);
    target.txtBrand = finder.findRequiredViewAsType(source, R.id.txt_brand, "field 'txtBrand'", TextView.class);
    target.txtDate = finder.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtState = finder.findRequiredViewAsType(source, R.id.txt_state, "field 'txtState'", TextView.class);
    target.txtPhenomena = finder.findRequiredViewAsType(source, R.id.txt_phenomena, "field 'txtPhenomena'", TextView.class);
    target.linChoice = finder.findRequiredViewAsType(source, R.id.lin_choose, "field 'linChoice'", LinearLayout.class);
  }

  @Override public void unbind() {
    // The target is copied before super.unbind() so these fields can still be cleared if the
    // parent drops its stored reference.
    SerialFaultActivity target = this.target;
    super.unbind();

    target.imgTop = null;
    target.txtNo = null;
    target.txtType = null;
    target.txtSerial = null;
    target.txtAddr = null;
    target.txtBrand = null;
    target.txtDate = null;
    target.txtState = null;
    target.txtPhenomena = null;
    target.linChoice = null;
  }
}
