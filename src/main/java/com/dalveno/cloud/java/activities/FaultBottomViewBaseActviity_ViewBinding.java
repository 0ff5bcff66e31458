/*
 * Binds the nine view fields of FaultBottomViewBaseActviity after the toolbar base has bound its
 * own, and nulls them again on unbind. findRequiredViewAsType fails if an id is missing from the
 * inflated layout or has the wrong view type, and it names the field in the error, so layouts used
 * by subclasses must contain every one of these ids.
 */
package com.dalveno.cloud.java.activities;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.JavaToolbarBaseActivity_ViewBinding;

public class FaultBottomViewBaseActviity_ViewBinding<T extends FaultBottomViewBaseActviity> extends JavaToolbarBaseActivity_ViewBinding<T> {
    public FaultBottomViewBaseActviity_ViewBinding(T target, Finder finder, Object source) {
        // The base binding runs first, so the toolbar fields are bound before this screen's
        // fields.
        super(target, finder, source);

        target.txtEdit = finder.findRequiredViewAsType(source, R.id.txt_edit, "field 'txtEdit'", TextView.class);
        target.txtConfirm = finder.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
        target.edtName = finder.findRequiredViewAsType(source, R.id.txt_contact_name, "field 'edtName'", EditText.class);
        target.edtNetName = finder.findRequiredViewAsType(source, R.id.txt_net_name, "field 'edtNetName'", EditText.class);
        target.edtPhone = finder.findRequiredViewAsType(source, R.id.txt_contact_phone, "field 'edtPhone'", EditText.class);
        target.edtAddr = finder.findRequiredViewAsType(source, R.id.txt_contact_addr, "field 'edtAddr'", EditText.class);
        target.recyclerPic = finder.findRequiredViewAsType(source, R.id.recycler_pic, "field 'recyclerPic'", RecyclerView.class);
        target.btnSubmit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        target.linearPicture = finder.findRequiredViewAsType(source, R.id.linear_picture, "field 'linearPicture'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // target is copied into a local before super.unbind, so the fields below stay reachable
        // even if the base clears this.target.
        T target = this.target;
        super.unbind();

        target.txtEdit = null;
        target.txtConfirm = null;
        target.edtName = null;
        target.edtNetName = null;
        target.edtPhone = null;
        target.edtAddr = null;
        target.recyclerPic = null;
        target.btnSubmit = null;
        target.linearPicture = null;
    }
}
