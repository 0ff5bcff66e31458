/*
 * Binds the circuit-detail screen's views onto the fields of its activity and clears them again.
 * The constructor lets the toolbar base binding run first, then looks up one progress view and
 * eight text views by resource id. unbind reverses this after the base has unbound.
 */
package com.dalveno.cloud.java.activities;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.JavaToolbarBaseActivity_ViewBinding;
import com.dalveno.cloud.java.wedgets.CircleProgressView;

public class CircuitDetailActivity_ViewBinding<T extends CircuitDetailActivity> extends JavaToolbarBaseActivity_ViewBinding<T> {
  public CircuitDetailActivity_ViewBinding(T target, Finder source, Object object) {
    super(target, source, object);

    // Each lookup is required: a missing id or a view of another type fails at bind time, and the
    // quoted field name is what that error reports.
    target.progressView = source.findRequiredViewAsType(object, R.id.circle_progressbar, "field 'progressView'", CircleProgressView.class);
    target.txtCom = source.findRequiredViewAsType(object, R.id.txt_com, "field 'txtCom'", TextView.class);
    target.txtState = source.findRequiredViewAsType(object, R.id.txt_state, "field 'txtState'", TextView.class);
    target.txtType = source.findRequiredViewAsType(object, R.id.txt_type, "field 'txtType'", TextView.class);
    target.txtUser = source.findRequiredViewAsType(object, R.id.txt_user, "field 'txtUser'", TextView.class);
    target.txtNet = source.findRequiredViewAsType(object, R.id.txt_net, "field 'txtNet'", TextView.class);
    target.txtStart = source.findRequiredViewAsType(object, R.id.txt_start_time, "field 'txtStart'", TextView.class);
    target.txtEnd = source.findRequiredViewAsType(object, R.id.txt_end_time, "field 'txtEnd'", TextView.class);
    target.txtAddr = source.findRequiredViewAsType(object, R.id.txt_addr, "field 'txtAddr'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is held in a local before the base unbinds, so the fields below are still cleared
    // through it.
    T target = this.target;

    super.unbind();

    target.progressView = null;
    target.txtCom = null;
    target.txtState = null;
    target.txtType = null;
    target.txtUser = null;
    target.txtNet = null;
    target.txtStart = null;
    target.txtEnd = null;
    target.txtAddr = null;
  }
}
