/*
 * Butter Knife binding that fills StandbyDetailActivity's thirteen TextView fields from the layout
 * and clears them again. The constructor first runs the JavaToolbarBaseActivity_ViewBinding
 * constructor, then looks up each field by its id. unbind likewise calls the superclass before it
 * nulls the fields declared here.
 */
package com.dalveno.cloud.java.activities;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.JavaToolbarBaseActivity_ViewBinding;

public class StandbyDetailActivity_ViewBinding<T extends StandbyDetailActivity>
    extends JavaToolbarBaseActivity_ViewBinding<T> {
  public StandbyDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // findRequiredViewAsType fails with an error naming the quoted field if the id is absent from
    // source or the view is not a TextView, so layout ids and field types must stay in step.
    target.txtName = finder.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtDstate = finder.findRequiredViewAsType(source, R.id.txt_d_state, "field 'txtDstate'", TextView.class);
    target.txtPstate = finder.findRequiredViewAsType(source, R.id.txt_p_state, "field 'txtPstate'", TextView.class);
    target.txtNo = finder.findRequiredViewAsType(source, R.id.txt_no, "field 'txtNo'", TextView.class);
    target.txtType = finder.findRequiredViewAsType(source, R.id.txt_type, "field 'txtType'", TextView.class);
    target.txtModel = finder.findRequiredViewAsType(source, R.id.txt_model, "field 'txtModel'", TextView.class);
    target.txtSerial = finder.findRequiredViewAsType(source, R.id.txt_serial, "field 'txtSerial'", TextView.class);
    target.txtBrand = finder.findRequiredViewAsType(source, R.id.txt_brand, "field 'txtBrand'", TextView.class);
    target.txtStore = finder.findRequiredViewAsType(source, R.id.txt_store, "field 'txtStore'", TextView.class);
    target.txtCity = finder.findRequiredViewAsType(source, R.id.txt_city, "field 'txtCity'", TextView.class);
    target.txtStart = finder.findRequiredViewAsType(source, R.id.txt_start, "field 'txtStart'", TextView.class);
    target.txtEnd = finder.findRequiredViewAsType(source, R.id.txt_end, "field 'txtEnd'", TextView.class);
    target.txtCstate = finder.findRequiredViewAsType(source, R.id.txt_c_state, "field 'txtCstate'", TextView.class);
  }

  @Override
  public void unbind() {
    StandbyDetailActivity target = this.target;

    super.unbind();

    // After this point the activity's view fields are null, and any later read of them throws a
    // NullPointerException.
    target.txtName = null;
    target.txtDstate = null;
    target.txtPstate = null;
    target.txtNo = null;
    target.txtType = null;
    target.txtModel = null;
    target.txtSerial = null;
    target.txtBrand = null;
    target.txtStore = null;
    target.txtCity = null;
    target.txtStart = null;
    target.txtEnd = null;
    target.txtCstate = null;
  }
}
