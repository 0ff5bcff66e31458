/*
 * Fault report screen for one device. It parses the device from the "data" extra as a JSON map,
 * fills the header views, and lets the user choose a fault symptom or type free text in a dialog.
 * The symptom list for that dialog is fetched on the first tap. faultPhenomenonId and
 * otherFaultPhenomenonName carry the choice from the dialog to onSubmit. onSubmit adds the device,
 * symptom, user, site and mode fields to the request map and posts it to the save endpoint.
 */
package com.dalveno.cloud.java.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.Gson;
import com.dalveno.cloud.R;
import com.dalveno.cloud.java.adapter.RadioAdapter;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.ResPonse;
import com.dalveno.cloud.util.RuntHTTPApi;
import com.dalveno.cloud.util.Utils;

import java.util.List;
import java.util.Map;

import butterknife.BindView;

public class SerialFaultActivity extends FaultBottomViewBaseActviity {


    @BindView(R.id.img_top)
    ImageView imgTop;

    @BindView(R.id.txt_no)
    TextView txtNo;
    @BindView(R.id.txt_type)
    TextView txtType;
    @BindView(R.id.txt_serial)
    TextView txtSerial;
    @BindView(R.id.txt_addr)
    TextView txtAddr;
    @BindView(R.id.txt_brand)
    TextView txtBrand;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.txt_state)
    TextView txtState;
    @BindView(R.id.txt_phenomena)
    TextView txtPhenomena;  //故障现象
    @BindView(R.id.lin_choose)
    LinearLayout linChoice;

    /**
     * Null until the dialog is submitted with a non-empty symptom list.
     */
    protected String faultPhenomenonId;
    /**
     * Free text from the dialog's text field, kept so it can be refilled each time the dialog is
     * shown.
     */
    protected String otherFaultPhenomenonName = "";

    AlertDialog phenomenaDialog;

    @Override
    public void onContentCreate(Bundle savedInstanceState) {
        setStatusBarLightFont();
        setTitle("报障");
        // Gson parses a plain Map, so JSON numbers come back as Double; this is why status is
        // compared through parseDouble.
        Map map = new Gson().fromJson(getIntent().getStringExtra("data"), Map.class);
        txtNo.setText(map.get("code").toString());
        txtSerial.setText(map.get("serialNo").toString());
        txtType.setText(map.get("typeName").toString());
        txtAddr.setText(Utils.isNull(map.get("deviceAddress")) ? "" : map.get("deviceAddress").toString());
        txtBrand.setText(map.get("brandName").toString());
        txtDate.setText(map.get("createTime").toString());
        // A status of 0 shows 在保, and any other number shows 过保.
        if (Double.parseDouble(map.get("status").toString()) == 0)
            txtState.setText("在保");
        else
            txtState.setText("过保");
        // With no image path the image view is hidden; otherwise the path is appended to the
        // upload base and drawn with 5 dp rounded corners.
        if (Utils.isNull(map.get("typeImgUrl")))
            imgTop.setVisibility(View.GONE);
        else
            Glide.with(this).load("http://files.example:8080/upload/" + map.get("typeImgUrl"))
                    .transform(new RoundedCorners(Utils.dip2px(mContext, 5))).into(imgTop);
        linChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap fetches symptoms by contract and catalog type id and builds the
                // dialog; later taps reshow that same dialog without fetching again.
                if (phenomenaDialog == null) {
                    getPhenomena(map.get("saContractId").toString(), map.get("catalogTypeId").toString(), new ResPonse<List<Map>>() {
                        @Override
                        public void doSuccess(List<Map> result) {
                            showDialog(result);
                        }
                    });
                } else
                    phenomenaDialog.show();
            }
        });
    }



    /**
     * Builds the symptom dialog once and stores it in phenomenaDialog for reuse.
     */
    private void showDialog(List<Map> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = getLayoutInflater().inflate(R.layout.dialog_fault_phenomena, null);
        builder.setView(view);
        phenomenaDialog = builder.create();
        TextView txtOther = view.findViewById(R.id.edit_other);
        RecyclerView recyclerView = view.findViewById(R.id.rec_phenomena);
        RadioAdapter adapter = new RadioAdapter(list);
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(phenomenaDialog);
                phenomenaDialog.dismiss();
            }
        });
        // Each time the dialog shows, the last submitted choice and text are restored into it.
        phenomenaDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (faultPhenomenonId != null) adapter.setSelect(faultPhenomenonId);
                txtOther.setText(otherFaultPhenomenonName);
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherFaultPhenomenonName = txtOther.getText().toString();
                // With a list, the id and name come from the adapter's selection. With an empty
                // list, the label shows the free text; text over 8 characters is cut to its first
                // 5 plus "...". For example, a 10-character text shows 5 characters and "...".
                if (list.size() > 0) {
                    faultPhenomenonId = adapter.getSelectMap().get("id").toString();
                    txtPhenomena.setText(adapter.getSelectMap().get("name").toString());
                } else {
                    txtPhenomena.setText(otherFaultPhenomenonName.length() > 8 ? otherFaultPhenomenonName.substring(0, 5) + "..." : otherFaultPhenomenonName);
                }
                hideKeyboard(phenomenaDialog);
                phenomenaDialog.dismiss();
            }
        });
        // Taps outside the dialog do not close it.
        phenomenaDialog.setCanceledOnTouchOutside(false);
        phenomenaDialog.show();
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.requestFocus();
        recyclerView.requestFocusFromTouch();
        // The adapter is attached only after the dialog is shown.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onSubmit(Map map, MyStringCallBack callBack) {
        // The device map is parsed again from the same extra to get the serial, user and site
        // values.
        Map data = new Gson().fromJson(getIntent().getStringExtra("data"), Map.class);
        map.put("serialNo", data.get("serialNo").toString());
        // A request needs either a chosen symptom id or free text; otherwise it hides the progress
        // indicator and returns without sending.
        if (Utils.isNull(faultPhenomenonId) && Utils.isNull(otherFaultPhenomenonName)) {
            ToastUtils.showShort("请选择故障现象");
            hidProgress();
            return;
        }
        if (faultPhenomenonId != null) map.put("faultPhenomenonId", faultPhenomenonId);
        if (!Utils.isNull(otherFaultPhenomenonName))
            map.put("otherFaultPhenomenonName", otherFaultPhenomenonName);
        // userId is read from the map's "useId" key, and mode comes from the "type" extra, which
        // defaults to 1.
        map.put("userId", data.get("useId").toString());
        map.put("prsiteId", data.get("prsiteId").toString());
        map.put("mode", getIntent().getIntExtra("type", 1));
        RuntHTTPApi.toReApi("app/reportObstacleEvent/save", map, callBack);
    }

    @Override
    public int getContentId() {
        return R.layout.activity_fault_serial;
    }
}
