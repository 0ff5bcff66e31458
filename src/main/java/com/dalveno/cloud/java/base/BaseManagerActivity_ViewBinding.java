/*
 * Butter Knife binding for BaseManagerActivity. After the parent binding fills the toolbar and
 * list fields, it looks up radioGroup, the three filter boxes and vShade, and findRequiredView
 * fails if any of them is missing. Each box gets a listener that forwards to the activity's
 * onCheckedChanged. The box views are kept so that unbind can detach those listeners.
 */
package com.dalveno.cloud.java.base;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.internal.Finder;

import com.dalveno.cloud.R;

public class BaseManagerActivity_ViewBinding<T extends BaseManagerActivity> extends BaseRecyclerActivity_ViewBinding<T> {
  private View view2131361949;

  private View view2131361945;

  private View view2131361950;

  public BaseManagerActivity_ViewBinding(final T target, Finder finder, Object source) {
    // The parent binding runs first, so the fields the activity inherits are set before these
    // ones.
    super(target, finder, source);

    View view;
    target.radioGroup = finder.findRequiredViewAsType(source, R.id.lin_group, "field 'radioGroup'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.check_state, "field 'checkState' and method 'onCheckedChanged'");
    target.checkState = finder.castView(view, R.id.check_state, "field 'checkState'", CheckBox.class);
    // The box view is kept only so that unbind can clear its listener.
    view2131361949 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.check_com, "field 'checkCom' and method 'onCheckedChanged'");
    target.checkCom = finder.castView(view, R.id.check_com, "field 'checkCom'", CheckBox.class);
    view2131361945 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.check_type, "field 'checkType' and method 'onCheckedChanged'");
    target.checkType = finder.castView(view, R.id.check_type, "field 'checkType'", CheckBox.class);
    view2131361950 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.vShade = finder.findRequiredView(source, R.id.v_shade, "field 'vShade'");
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.radioGroup = null;
    target.checkState = null;
    target.checkCom = null;
    target.checkType = null;
    target.vShade = null;

    ((CompoundButton) view2131361949).setOnCheckedChangeListener(null);
    // Setting null removes whichever listener is attached when unbind runs. Once any box has been
    // checked, that listener is the activity itself, which addCheck installs, not the forwarder
    // set above.
    view2131361949 = null;
    ((CompoundButton) view2131361945).setOnCheckedChangeListener(null);
    view2131361945 = null;
    ((CompoundButton) view2131361950).setOnCheckedChangeListener(null);
    view2131361950 = null;

  }
}
