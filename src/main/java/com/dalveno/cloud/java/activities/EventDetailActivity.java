/*
 * Shows one event ticket, passed as JSON in the "data" extra, across two panes switched by a pair
 * of tabs. onContentCreate parses the JSON into an untyped map and fills the detail text views. It
 * also fills the stage rows with times, timeout labels and phone links through setTimeout and
 * setServiceClick. The processing mode decides whether the on-site and in-room rows appear.
 * Another row opens a list of related tickets for the same task, and the screen starts on the left
 * tab.
 */
package com.dalveno.cloud.java.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.JavaToolbarBaseActivity;
import com.dalveno.cloud.util.MyLog;
import com.dalveno.cloud.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class EventDetailActivity extends JavaToolbarBaseActivity implements View.OnClickListener {
    TextView txtEventNo;

    TextView txtTactNo;

    TextView txtClientName;

    TextView txtProType;

    TextView txtSubType;

    TextView txtProAddr;

    TextView txtStore;

    TextView txtPheno;

    TextView txtLevel;

    TextView txtContactName;

    TextView txtContactPhone;

    /**
     * The left and right content panes; onClick keeps exactly one of them visible.
     */
    LinearLayout linConLeft;

    NestedScrollView linConRight;

    /**
     * Tab headers. Each must hold a TextView label at child 0 and a second view at child 1, which
     * setSelect toggles.
     */
    LinearLayout linLeft;

    LinearLayout linRight;

    LinearLayout linFault;

    LinearLayout linConnect;

    LinearLayout linOnPlace;

    LinearLayout linInRoom;

    LinearLayout linFinish;

    LinearLayout linOther;

    TextView txtOrderType;

    TextView txtTime;

    TextView txtSla;

    TextView txtOnPlace;

    TextView txtInRoom;

    RecyclerView recyclerTime;

    @Override
    @SuppressWarnings("unchecked")
    public void onContentCreate(Bundle savedInstanceState) {
        setStatusBarLightFont();
        setTitle("事件管理详情");
        // Gson turns a JSON object into a map of maps with every number as a Double, so the
        // numeric fields below are parsed from their string form.
        final Map data = new Gson().fromJson(getIntent().getStringExtra("data"), Map.class);

        linConLeft.setVisibility(View.VISIBLE);
        txtEventNo.setText(getStringValue(data, "taskCode"));
        txtTactNo.setText(getStringValue(data, "contractCode"));
        txtClientName.setText(getStringValue(data, "customerName"));
        txtProType.setText(getStringValue(data, "catalogName"));
        txtSubType.setText(getStringValue(data, "childCatalogName"));
        txtProAddr.setText(getStringValue(data, "address"));
        txtStore.setText(getStringValue(data, "siteName"));
        txtPheno.setText(getStringValue(data, "faultName"));
        // The level arrives as a Double, so 2.0 becomes "P2" after the int cast.
        txtLevel.setText("P" + (int) Double.parseDouble(data.get("level").toString()));
        txtContactName.setText(getStringValue(data, "contactName"));
        txtContactPhone.setText(getStringValue(data, "contactPhone"));
        txtOrderType.setText(getStringValue(data, "ticketType"));
        txtSla.setText(getStringValue(data, "sla"));
        txtTime.setText(getStringValue(data, "callinDateTime"));

        // Each stage object holds a nested map under its own name with the time and, for some
        // stages, a timeout. The phone numbers are read from the outer stage map.
        Map callIn = (Map) data.get("callin");
        // The fault and finish rows pass no timeout, so their timeout label is hidden.
        setTimeout(linFault, ((Map) callIn.get("callin")).get("time").toString(), null);
        Map accept = (Map) data.get("accept");
        setTimeout(linConnect, ((Map) accept.get("accept")).get("time").toString(), ((Map) accept.get("accept")).get("responseTimeout"));
        setServiceClick(linConnect, getStringValue(accept, "customerPhone"), getStringValue(accept, "servicePhone"));

        // Mode 1 (parsed as 1.0) sets the first label and hides the on-site and in-room rows. Any
        // other value sets the second label and fills those rows from "attachment" and "onsite".
        double handleType = Double.parseDouble(data.get("ticketProcessMode").toString());
        MyLog.i("BaseActivity", "handleType:" + handleType + " " + (handleType == 1));
        if (handleType == 1) {
            txtOnPlace.setText("远程处理");
            linInRoom.setVisibility(View.GONE);
            linOnPlace.setVisibility(View.GONE);
        } else {
            txtOnPlace.setText("上门处理");

            Map attachment = (Map) data.get("attachment");
            // The time list gets its layout manager only in this branch.
            recyclerTime.setLayoutManager(new LinearLayoutManager(mContext));

            setServiceClick(linOnPlace, getStringValue(attachment, "customerPhone"), getStringValue(attachment, "servicePhone"));

            Map onsite = (Map) data.get("onsite");
            setTimeout(linInRoom, ((Map) onsite.get("onsite")).get("time").toString(), ((Map) onsite.get("onsite")).get("serviceTimeout"));
            setServiceClick(linInRoom, getStringValue(onsite, "customerPhone"), getStringValue(onsite, "servicePhone"));
        }
        Map finish = (Map) data.get("finish");
        setTimeout(linFinish, ((Map) finish.get("finish")).get("time").toString(), null);

        linOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                // Only the taskId is passed on, serialized to JSON as the next screen's request
                // parameter.
                params.put("taskId", data.get("taskId"));

                Intent intent = new Intent(mContext, ImpRecyclerActivity.class);
                intent.putExtra("param", new Gson().toJson(params));
                intent.putExtra("post", 0);
                intent.putExtra("adapter", 2);
                intent.putExtra("request_url", "app/ticket/tkTicketFault/selectRelevantTickets");
                startActivity(intent);
            }
        });

        // Runs the left tab's click path, so the tab colours and indicator match the visible pane
        // from the start.
        linLeft.performClick();
    }

    @Override
    public int getContentId() {
        return R.layout.activity_event_detail;
    }

    @Override
    public void onClick(View v) {
        // Views with other ids fall through and change nothing.
        switch (v.getId()) {
            case R.id.lin_left:
                setSelect(linLeft, true);
                setSelect(linRight, false);
                linConLeft.setVisibility(View.VISIBLE);
                linConRight.setVisibility(View.GONE);
                break;
            case R.id.lin_right:
                setSelect(linLeft, false);
                setSelect(linRight, true);
                linConRight.setVisibility(View.VISIBLE);
                linConLeft.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Marks a tab as selected (blue label, indicator shown) or not (black label, indicator
     * hidden). INVISIBLE keeps the indicator's space, so the tab does not change size.
     */
    public void setSelect(LinearLayout linLayout, boolean select) {
        if (select) {
            ((TextView) linLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.blue_normal));
            linLayout.getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            ((TextView) linLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorBlack));
            linLayout.getChildAt(1).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills a stage row's time and timeout labels. The timeout label is hidden when Utils.isNull
     * reports no value; otherwise it shows the value's string form.
     */
    private void setTimeout(LinearLayout linLayout, Object time, Object timeout) {
        TextView txtTime = linLayout.findViewById(R.id.txt_time);
        TextView txtTimeout = linLayout.findViewById(R.id.txt_right);
        if (Utils.isNull(timeout))
            txtTimeout.setVisibility(View.GONE);
        else
            txtTimeout.setText(timeout.toString());
        txtTime.setText(time.toString());
    }

    /**
     * Wires two call links in a stage row: the service link dials the customer phone and the
     * manager link dials the service phone. A missing customer phone removes its link. A missing
     * service phone only hides its link and keeps its space. When both are missing, the parent of
     * the update label is hidden.
     */
    private void setServiceClick(LinearLayout linLayout, String customerPhone, String servicePhone) {
        TextView service = linLayout.findViewById(R.id.txt_service);
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(customerPhone);
            }
        });
        TextView manager = linLayout.findViewById(R.id.txt_manager);
        manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(servicePhone);
            }
        });
        if (Utils.isNull(customerPhone))
            service.setVisibility(View.GONE);
        if (Utils.isNull(servicePhone))
            manager.setVisibility(View.INVISIBLE);
        if (Utils.isNull(customerPhone) && Utils.isNull(servicePhone)) {
            TextView status = linLayout.findViewById(R.id.txt_update);
            ((View) status.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result only reports a missing call permission; no call is retried here.
        if (!checkPermission(mContext, "android.permission.CALL_PHONE"))
            ToastUtils.showShort("没有获取拨打电话权限");
    }
}
