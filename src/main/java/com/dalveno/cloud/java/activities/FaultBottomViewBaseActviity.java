/*
 * Base screen for a fault-report form. It reads an order as JSON from the "data" intent extra,
 * fills locked contact fields from it, and makes the user confirm those fields before submitting.
 * The txt_confirm and txt_edit handlers in onClick lock and unlock the fields and set or clear a
 * confirm tag on txtConfirm, and the submit button checks that tag first. Submit collects the
 * fields and any picked photos through getBottomParam and hands them to the subclass's onSubmit;
 * the success handler it passes sets result 4046 and finishes. Photos come back through
 * onActivityResult under request code 20012 and land in the PicAdapter that getBottomParam reads.
 * getPhenomena is a helper for subclasses that fetches a list by contract and catalog id.
 */
package com.dalveno.cloud.java.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dalveno.cloud.R;
import com.dalveno.cloud.base.BaseActivity;
import com.dalveno.cloud.java.adapter.PicAdapter;
import com.dalveno.cloud.java.base.JavaToolbarBaseActivity;
import com.dalveno.cloud.util.MyLog;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.ResPonse;
import com.dalveno.cloud.util.RuntHTTPApi;
import com.dalveno.cloud.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FaultBottomViewBaseActviity extends JavaToolbarBaseActivity implements View.OnClickListener {
    final String TAG = "FaultBottomViewBaseActviity";
    /**
     * Holds the picked photos: onActivityResult hands it each selection, and getBottomParam reads
     * its data and files.
     */
    PicAdapter adapter;
    @BindView(R.id.txt_edit)
    protected TextView txtEdit;
    @BindView(R.id.txt_confirm)
    protected TextView txtConfirm;
    @BindView(R.id.txt_contact_name)
    protected EditText edtName;
    @BindView(R.id.txt_net_name)
    protected EditText edtNetName;
    @BindView(R.id.txt_contact_phone)
    protected EditText edtPhone;
    @BindView(R.id.txt_contact_addr)
    protected EditText edtAddr;
    @BindView(R.id.recycler_pic)
    protected RecyclerView recyclerPic;
    @BindView(R.id.btn_submit)
    protected Button btnSubmit;
    @BindView(R.id.linear_picture)
    protected LinearLayout linearPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        // The "data" extra must be a JSON object. userName and phone may be missing (they become
        // ""), but prsiteName and address are dereferenced directly, so they must be present.
        Map<String, Object> orderInfo = gson.fromJson(getIntent().getStringExtra("data"), Map.class);
        setText(orderInfo.get("userName") == null ? "" : orderInfo.get("userName").toString(),
                orderInfo.get("phone") == null ? "" : orderInfo.get("phone").toString(),
                orderInfo.get("prsiteName").toString(),
                orderInfo.get("address").toString());
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set only by a successful confirm in onClick and cleared by edit, so a
                // null tag means the current field values were never confirmed.
                if (txtConfirm.getTag() == null) {
                    ToastUtils.showShort("请先确认服务信息");
                    return;
                }
                showProgress("提交中");
                Map<String, Object> params = getBottomParam();
                // mContext is cast to BaseActivity, so the screen's context must be one.
                onSubmit(params, new MyStringCallBack((BaseActivity) mContext, new ResPonse() {
                    @Override
                    public void doSuccess(Object obj) {
                        // 4046 tells the launching screen that the submission succeeded.
                        setResult(4046);
                        finish();
                    }
                }));
            }
        });
        txtConfirm.setOnClickListener(this);
        txtEdit.setOnClickListener(this);
        // Shows the photos three per row.
        recyclerPic.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PicAdapter(new ArrayList<LocalMedia>());
        recyclerPic.setAdapter(adapter);
        // All four fields start read-only; edit later unlocks only name, phone and address, so the
        // net name can never be edited here.
        setEnable(false, edtName, edtPhone, edtAddr, edtNetName);
    }

    /**
     * The third argument, branch, goes into edtNetName; it is filled from the order's prsiteName.
     */
    public void setText(String userName, String phone, String branch, String contactAddr) {
        edtAddr.setText(contactAddr);
        edtName.setText(userName);
        edtPhone.setText(phone);
        edtNetName.setText(branch);
    }

    public void setEnable(boolean enable, EditText... editTexts) {
        for (EditText editText :
                editTexts) {
            editText.setEnabled(enable);
        }
    }

    /**
     * Confirm checks that name, phone and address are non-empty, but not net name. Edit hides
     * itself, unlocks the fields and clears the confirm tag, so they must be confirmed again.
     */
    @Override
    public void onClick(View v) {
        // In the txt_confirm case, v is txtConfirm itself, so the tag set below is the one the
        // submit button checks.
        switch (v.getId()) {
            case R.id.txt_confirm:
                if (TextUtils.isEmpty(edtName.getText())) {
                    ToastUtils.showShort("请输入联系人");
                    return;
                }
                if (TextUtils.isEmpty(edtPhone.getText())) {
                    ToastUtils.showShort("请输入联系电话");
                    return;
                }
                if (TextUtils.isEmpty(edtAddr.getText())) {
                    ToastUtils.showShort("请输入联系地址");
                    return;
                }
                txtEdit.setVisibility(View.VISIBLE);
                // Any non-null tag counts as confirmed; only null versus non-null is tested.
                v.setTag(1);
                ToastUtils.showShort("信息确认成功");
                // Locks the three editable fields again, so the confirmed values can't change
                // without going through edit.
                setEnable(false, edtName, edtPhone, edtAddr);
                break;
            case R.id.txt_edit:
                // Hides the edit button until the next successful confirm shows it again.
                v.setVisibility(View.GONE);
                txtConfirm.setTag(null);
                setEnable(true, edtName, edtPhone, edtAddr);
                break;
        }
    }

    /**
     * The keys match those read from the order JSON in onCreate. "files" is added only when the
     * adapter has at least one item, so with no photos the key is absent rather than empty.
     */
    public Map getBottomParam() {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", edtName.getText().toString());
        params.put("phone", edtPhone.getText().toString());
        params.put("address", edtAddr.getText().toString());
        params.put("prsiteName", edtNetName.getText().toString());
        if (adapter.getData().size() > 0) {
            params.put("files", adapter.getFiles());
        }
        return params;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 20012 is handled; cancels and other request codes
        // fall through to the base class.
        if (requestCode == 20012 && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            MyLog.e(TAG, "selectList:" + selectList.size());
            // Only logs each item's path, using the compressed path when the item was compressed.
            for (LocalMedia media : selectList) {
                String path;
                if (media.isCompressed()) {
                    path = media.getCompressPath();
                } else {
                    path = media.getPath();
                }
                MyLog.e(TAG, "media:" + media + " path:" + path);
            }
            // The whole returned selection is handed to the adapter in one call.
            adapter.setData(selectList);
            MyLog.e(TAG, "selectList images:" + selectList.size());
        }
    }

    /**
     * 按合同和目录获取故障现象
     */
    protected void getPhenomena(String contractId, String catalogId, final ResPonse<List<Map>> resPonse) {
        // The progress is shown before the request, and the callback is built on mContext, which
        // must be a BaseActivity.
        showProgress("加载中");
        final Map<String, Object> params = new HashMap<>();
        params.put("saContractId", contractId);
        params.put("catalogId", catalogId);
        RuntHTTPApi.toReApi("app/reportObstacleEvent/selectErrorByCatalogId", params, new MyStringCallBack((BaseActivity) mContext, new ResPonse() {
            @Override
            public void doSuccess(Object obj) {
                // If Utils.isNull judges the response empty, the caller still gets an empty list
                // rather than null.
                List<Map> mapList = new ArrayList<>();
                if (!Utils.isNull(obj)) {
                    mapList = new Gson().fromJson(obj.toString(), List.class);
                }
                // resPonse may be null, in which case the result is dropped.
                if (resPonse != null) {
                    resPonse.doSuccess(mapList);
                }
            }
        }));
    }

    /**
     * The success handler in callBack returns 4046 and closes the screen. Subclasses send
     * param, the common fields, possibly with keys of their own.
     */
    protected abstract void onSubmit(Map param, MyStringCallBack callBack);
}
