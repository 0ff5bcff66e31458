/*
 * Shows one standby spare part whose data arrives as a JSON string in the "data" intent extra.
 * onContentCreate parses it into a map and sets the name. It then styles the stock and device
 * status badges by substring matches, and appends the other fields to the labels already in their
 * views. The view fields are assigned by StandbyDetailActivity_ViewBinding.
 */
package com.dalveno.cloud.java.activities;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.JavaToolbarBaseActivity;

import java.util.Map;

public class StandbyDetailActivity extends JavaToolbarBaseActivity {

    /**
     * Assigned by StandbyDetailActivity_ViewBinding and reset to null by its unbind.
     */
    TextView txtName;
    TextView txtDstate;
    TextView txtPstate;
    TextView txtNo;
    TextView txtType;
    TextView txtModel;
    TextView txtSerial;
    TextView txtBrand;
    TextView txtStore;
    TextView txtCity;
    TextView txtStart;
    TextView txtEnd;
    TextView txtCstate;

    @Override
    public void onContentCreate(Bundle savedInstanceState) {
        setStatusBarLightFont();
        setTitle("备件详情");
        String str = getIntent().getStringExtra("data");
        // Every key read below must hold a non-null value, since calling toString() on a missing
        // entry throws a NullPointerException.
        Map<String,Object> map = new Gson().fromJson(str,Map.class);
        txtName.setText(map.get("name").toString());
        String pstate = map.get("statusName").toString();
        String dstate = map.get("deviceStatusName").toString();
        txtPstate.setText("库存"+pstate);
        txtDstate.setText("设备"+dstate);
        int color;
        int backgroundRes;
        // Matching is by substring, so a statusName of "空闲中" contains "空闲" and gets the blue
        // style, while "使用中" reaches the green branch.
        if(pstate.indexOf("空闲")>-1||pstate.indexOf("留用")>-1){
            backgroundRes = R.drawable.bg_tran_blue_circle_border;
            color = R.color.blue_normal;
        }else {
            if(pstate.indexOf("使用")>-1){
                backgroundRes = R.drawable.bg_trans_green_circle_border;
                color = R.color.green;
            }else {
                if(pstate.indexOf("使用")>-1){
                    backgroundRes = R.drawable.bg_trans_red_circle_border;
                    color = R.color.red;
                }else{
                    // A stock status that matches none of the tests disables the badge and greys
                    // its text.
                    txtPstate.setEnabled(false);
                    backgroundRes = R.drawable.bg_trans_green_circle_border;
                    color = R.color.gray;
                }
            }
        }
        txtPstate.setBackground(getResources().getDrawable(backgroundRes));
        txtPstate.setTextColor(getResources().getColor(color));


        // For the device badge, "故障" or "报废" is tested first and wins as red, then "正常" is tested
        // for green and "使用" for blue.
        if(dstate.indexOf("故障")>-1||dstate.indexOf("报废")>-1){
            backgroundRes = R.drawable.bg_trans_red_circle_border;
            color = R.color.red;
        }else {
            if(dstate.indexOf("正常")>-1){
                backgroundRes = R.drawable.bg_trans_green_circle_border;
                color = R.color.green;
            }else {
                if(dstate.indexOf("使用")>-1){
                    backgroundRes = R.drawable.bg_tran_blue_circle_border;
                    color = R.color.blue_normal;
                }else{
                    txtDstate.setEnabled(false);
                    // keeps the background chosen for the stock state
                    color = R.color.gray;
                }
            }
        }
        txtDstate.setBackground(getResources().getDrawable(backgroundRes));
        txtDstate.setTextColor(getResources().getColor(color));

        setText(txtNo,map.get("assetCode").toString());
        setText(txtType,map.get("assetType").toString());
        setText(txtModel,map.get("model").toString());
        setText(txtSerial,map.get("serialNo").toString());
        setText(txtBrand,map.get("brandName").toString());
        setText(txtCity,map.get("city").toString());
        setText(txtStore,map.get("storageName").toString());
        setText(txtStart,map.get("startTime").toString());
        setText(txtEnd,map.get("endTime").toString());
        setText(txtCstate,map.get("contractStatus").toString());

    }


    /**
     * Renders the view's current text followed by value in a grey font tag; for a label "型号：" and
     * value "X1" the HTML is 型号：<font color="#C1C1C1">X1</font>. A second call on the same view
     * appends again, because the first result has become the view's text.
     */
    public void setText(TextView textView,String value){
        String text = textView.getText().toString();
        String s = String.format("%s%s",text,"<font color=\"#C1C1C1\">"+value+"</font>");
        textView.setText(Html.fromHtml(s));
    }

    @Override
    public int getContentId() {
        return R.layout.activity_standby_detail;
    }
}
