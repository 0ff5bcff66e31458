/*
 * Shows one circuit's details, fetched by the id passed in the intent. The toolbar is made
 * transparent and pushed below the status bar. The response fills the text fields and colours the
 * status text by its progress code. A ring shows the whole days left until the due date as a share
 * of the span from install date to due date, animated from zero by setData.
 */
package com.dalveno.cloud.java.activities;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.JavaToolbarBaseActivity;
import com.dalveno.cloud.java.wedgets.CircleProgressView;
import com.dalveno.cloud.util.MyLog;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.ResPonse;
import com.dalveno.cloud.util.RuntHTTPApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CircuitDetailActivity extends JavaToolbarBaseActivity {

    final String TAG = CircuitDetailActivity.class.getSimpleName();
    /**
     * Parses the date-only strings of actualDueDate and installDate for the ring's total span.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    @BindView(R.id.txt_com)
    TextView txtCom;
    @BindView(R.id.txt_addr)
    TextView txtAddr;
    @BindView(R.id.txt_end)
    TextView txtEnd;
    @BindView(R.id.txt_net)
    TextView txtNet;
    @BindView(R.id.txt_type)
    TextView txtType;
    @BindView(R.id.txt_user)
    TextView txtUser;
    @BindView(R.id.txt_state)
    TextView txtState;
    @BindView(R.id.progress_view)
    CircleProgressView progressView;
    @BindView(R.id.txt_start)
    TextView txtStart;


    @Override
    public void onContentCreate(Bundle savedInstanceState) {
        setStatusBarTransparent(false);
        getToolbar().setNavigationIcon(getResources().getDrawable(R.mipmap.back_white));
        getToolbar().setBackgroundColor(getResources().getColor(R.color.transparent));
        // The toolbar parent's top margin is set to the status bar height, so the toolbar sits
        // below the transparent status bar while keeping its other margins.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ((View) getToolbar().getParent()).getLayoutParams();
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, getStatusBarHeight(), marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        setTitle("宽带线路");
        setTitleColor(getResources().getColor(R.color.colorWhite));
        getData();
    }

    public void getData() {
        Map map = new HashMap();
        map.put("id", getIntent().getStringExtra("id"));
        showProgress("加载中");
        RuntHTTPApi.toReApiGet("app/saLineItem/selectSaLineItemById", map, new MyStringCallBack(this, new ResPonse() {
            @Override
            public void doSuccess(Object data) {
                Map map = new Gson().fromJson(data.toString(), Map.class);
                txtCom.setText(map.get("carrierDesc").toString());
                txtAddr.setText(map.get("addressA").toString());
                // A missing date hides its text view instead of showing an empty one.
                if (map.get("actualDueDate") == null) {
                    txtEnd.setVisibility(View.GONE);
                } else {
                    txtEnd.setText(map.get("actualDueDate").toString());
                }

                if (map.get("installDate") == null) {
                    txtStart.setVisibility(View.GONE);
                } else {
                    txtStart.setText(map.get("installDate").toString());
                }

                // A numeric rate is cut to whole megabits, so 100.0 shows as "100M"; a rate that
                // fails to parse is shown as it came.
                try {
                    double d = Double.parseDouble(map.get("rate").toString());
                    txtNet.setText((int) d + "M");
                } catch (Exception e) {
                    txtNet.setText(map.get("rate").toString());
                }

                txtType.setText(map.get("lineTypeDesc").toString());
                txtUser.setText(map.get("finalCustomer").toString());
                if (map.get("progressDesc") == null) {
                    txtState.setVisibility(View.GONE);
                } else
                    txtState.setText(map.get("progressDesc").toString());

                // The progress code is parsed through Double because Gson gives values like 10.0.
                // Codes not listed, and a missing code, keep the default text color.
                int step = map.get("progress") == null ? 0 : (int) Double.parseDouble(map.get("progress").toString());
                switch (step) {
                    case -10:
                    case -20:
                        txtState.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 3:
                    case 5:
                    case 10:
                    case 20:
                    case 30:
                        txtState.setTextColor(getResources().getColor(R.color.green));
                        break;
                    case 40:
                        txtState.setTextColor(getResources().getColor(R.color.blue_normal));
                        break;
                }


                // Any missing date or parse failure lands in the catch, leaving the ring's day
                // text and colours unchanged.
                try {
                    String date = map.get("actualDueDate").toString();
                    String install = map.get("installDate").toString();
                    long day = (sdf.parse(map.get("actualDueDate").toString()).getTime() - (new Date()).getTime()) / 1000 / 60 / 60 / 24;
                    // Whole days between install and due dates; the long division truncates before
                    // the result becomes a float, so a span of 30.5 days gives 30.
                    float total = (sdf.parse(map.get("actualDueDate").toString()).getTime() - sdf.parse(map.get("installDate").toString()).getTime()) / 1000 / 60 / 60 / 24;
                    // Due date at midnight minus now, divided as longs into whole days and
                    // truncated toward zero, so 2.5 days left gives 2.
                    double l = (TimeUtils.string2Millis(date + " 00:00:00") - TimeUtils.getNowMills()) / (1000 * 60 * 60 * 24);


                    day = (int) l;

                    // A past due date clamps to 0 rather than showing negative days.
                    if (day < 0) day = 0;
                    progressView.setDay("" + day);

                    // From 1 to 10 days the ring is solid red, above 10 it runs yellow to orange,
                    // and at 0 it is white.
                    if (day <= 10 && day > 0) {
                        progressView.setStartColor(ContextCompat.getColor(CircuitDetailActivity.this, R.color.red));
                        progressView.setEndColor(ContextCompat.getColor(CircuitDetailActivity.this, R.color.red));
                    } else if (day > 10) {
                        progressView.setStartColor(ContextCompat.getColor(CircuitDetailActivity.this, R.color.yellow));
                        progressView.setEndColor(ContextCompat.getColor(CircuitDetailActivity.this, R.color.orange));
                    } else {
                        progressView.setStartColor(ContextCompat.getColor(CircuitDetailActivity.this, R.color.colorWhite));
                        progressView.setEndColor(ContextCompat.getColor(CircuitDetailActivity.this, R.color.colorWhite));
                    }

                    // Days left as a share of the full span scaled to the ring's maximum: 15 of 30
                    // days gives half the maximum. At 0 days no animation runs.
                    float v = day / total * progressView.getMAXVALUE();
                    MyLog.i(TAG, String.format("day:%s,total:%s,v:%s", day, total, v));
                    if (v != 0) setData(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 设置数据
     */
    private void setData(float v) {
        // Clamps to the maximum so a ratio above one, with more days left than the span, cannot
        // overfill the ring.
        if (v > progressView.getMAXVALUE()) {
            v = progressView.getMAXVALUE();
        }
        // ObjectAnimator drives the "percentage" property through setPercentage, from 0 up to v
        // over 400 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressView, "percentage", 0, v);
        animator.setDuration(400);
        progressView.setPercentage(v);
        animator.start();
    }


    @Override
    public int getContentId() {
        return R.layout.activity_circuit_detail;
    }
}
