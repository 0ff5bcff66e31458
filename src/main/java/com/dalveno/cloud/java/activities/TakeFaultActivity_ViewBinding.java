/*
 * Butter Knife binding for TakeFaultActivity. After the superclass constructor runs, it assigns
 * five view fields and routes clicks on the serial button, address button and scan image to the
 * activity's onClick. unbind reverses both, clearing the fields and detaching the three listeners.
 */
package com.dalveno.cloud.java.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.JavaToolbarBaseActivity_ViewBinding;

public class TakeFaultActivity_ViewBinding<T extends TakeFaultActivity>
    extends JavaToolbarBaseActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the listeners set on these views.
   */
  private View btnSerialSub;

  private View btnAddrSub;

  private View imgScan;

  public TakeFaultActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // Each lookup fails with an error naming the quoted member if the id is missing from source or
    // the view has another type.
    target.editSerial = finder.findRequiredViewAsType(source, R.id.edit_serial, "field 'editSerial'", EditText.class);
    target.editAddr = finder.findRequiredViewAsType(source, R.id.edit_addr, "field 'editAddr'", EditText.class);
    target.linAddr = finder.findRequiredViewAsType(source, R.id.lin_addr, "field 'linAddr'", LinearLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mTextTip = finder.findRequiredViewAsType(source, R.id.mTextTip, "field 'mTextTip'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_serial_sub, "method 'onClick'");
    btnSerialSub = view;
    // DebouncingOnClickListener ignores a click that follows another before it re-enables, so a
    // quick double tap does not send a request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_addr_sub, "method 'onClick'");
    btnAddrSub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_scan, "method 'onClick'");
    imgScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.editSerial = null;
    target.editAddr = null;
    target.linAddr = null;
    target.recyclerView = null;
    target.mTextTip = null;

    // Clearing the listeners stops these views from calling back into the unbound activity.
    btnSerialSub.setOnClickListener(null);
    btnSerialSub = null;
    btnAddrSub.setOnClickListener(null);
    btnAddrSub = null;
    imgScan.setOnClickListener(null);
    imgScan = null;
  }
}
