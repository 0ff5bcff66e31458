/*
 * Lets a user report a fault by typing a serial number, scanning a code or entering an address.
 * Serial-number and scanned-code matches from the server open SerialFaultActivity with the
 * response as "data". An address lookup fills a list whose items open AddrFaultActivity. isClerk
 * runs once at start; for a clerk it pre-fills the address and makes the address button go
 * straight to AddrFaultActivity with the stored reply. Any child screen returning result code 4046
 * brings up the success dialog.
 */
package com.dalveno.cloud.java.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dalveno.cloud.R;
import com.dalveno.cloud.java.adapter.TextAdapter;
import com.dalveno.cloud.java.base.JavaToolbarBaseActivity;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.ResPonse;
import com.dalveno.cloud.util.RuntHTTPApi;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeFaultActivity extends JavaToolbarBaseActivity implements View.OnClickListener {

    EditText editSerial;
    EditText editAddr;
    LinearLayout linAddr;
    RecyclerView recyclerView;
    TextView mTextTip;
    /**
     * Becomes true only when the isClerk reply says so; until that reply arrives, the address
     * button takes the checkAddr path.
     */
    private boolean isClerkJob = false;
    /**
     * Raw JSON of the isClerk reply, stored whether or not the user is a clerk and forwarded
     * unchanged to AddrFaultActivity.
     */
    private String addressObj = "";

    @Override
    public void onContentCreate(Bundle savedInstanceState) {
        setStatusBarLightFont();
        setTitle("报障");
        // The address result list stays hidden until checkAddr gets a successful reply.
        linAddr.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // itemClick is a field initializer, so it already exists when the adapter is built here.
        txtAdapter = new TextAdapter(new ArrayList<>(), itemClick);
        recyclerView.setAdapter(txtAdapter);

        isClerk();
    }


    @Override
    public int getContentId() {
        return R.layout.activity_fault_report;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_serial_sub:
                // TextUtils.isEmpty only rejects an empty field, so input made only of spaces is
                // still sent.
                if(TextUtils.isEmpty(editSerial.getText())){
                    ToastUtils.showShort("请先输入序列号");
                    return;
                }
                checkSerial(editSerial.getText().toString());
                break;
            case R.id.img_scan:
                requestPermission();
                break;
            case R.id.btn_addr_sub:
                if(TextUtils.isEmpty(editAddr.getText())){
                    ToastUtils.showShort("请先输入地址");
                    return;
                }
                // For a clerk the typed text is only checked for emptiness; AddrFaultActivity
                // receives addressObj, not the contents of editAddr.
                if(isClerkJob) {
                    Intent intent = new Intent(mContext, AddrFaultActivity.class);
                    intent.putExtra("data", addressObj);
                    startActivityForResult(intent, 10102);
                }else {
                    checkAddr(editAddr.getText().toString());
                }
                break;
        }
    }

    //RecyclerView Adapter
    TextAdapter txtAdapter;

    //RecyclerView Item Click Listener
    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each item view's tag must be a Map, or the cast throws; the map is turned back into
            // JSON for AddrFaultActivity.
            Map map = (Map) v.getTag();

            Intent intent = new Intent(mContext, AddrFaultActivity.class);
            intent.putExtra("data", new Gson().toJson(map));
            startActivityForResult(intent, 10102);
        }
    };

    // 请求相机权限，已授权则直接打开扫码
    private void requestPermission() {
        // When a rationale should be shown, a toast gives it before the permission is asked for
        // again.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(mContext, "二维码扫码需要相机权限", Toast.LENGTH_SHORT).show();
            }
            // Request code 0 matches the case 0 branch of onRequestPermissionsResult, which opens
            // the scanner once the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        } else {
            goScanner();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // An empty grantResults array counts as a denial here.
            case 0:
                //如果允许
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goScanner();
                } else {
                    ToastUtils.showLong("需要授权使用摄像权限才能使用此功能");
                }
                break;
            default:
                break;
        }
    }


    /**
     * The scan result returns to onActivityResult under request code 20011, with the scanned text
     * in the "codedContent" extra.
     */
    private void goScanner() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        /*ZxingConfig是配置类
         *可以设置是否显示底部布局，闪光灯，相册，
         * 是否播放提示音  震动
         * 设置扫描框颜色等
         * 也可以不传这个参数
         * */
        ZxingConfig config = new ZxingConfig();
        config.setShowbottomLayout(true);
        config.setPlayBeep(true);
        config.setShake(true);
        config.setShowAlbum(true);
        config.setShowFlashLight(true);
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, 20011);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan fails the RESULT_OK check and may carry no data, so it is ignored.
        if (requestCode == 20011 && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("codedContent");
            Map<String, Object> params = new HashMap<>();
            params.put("code", result);
            showProgress("加载中...");
            RuntHTTPApi.toReApi("app/reportObstacleEvent/selectByCode",
                    params, new MyStringCallBack(this, new ResPonse() {
                        @Override
                        public void doSuccess(Object obj) {
                            //需要传一些任务信息
                            Intent intent = new Intent(mContext, SerialFaultActivity.class);
                            intent.putExtra("data", obj.toString());
                            intent.putExtra("type",1);
                            // Reuses request code 20011, so a RESULT_OK reply with data from
                            // SerialFaultActivity also enters the scan branch above.
                            startActivityForResult(intent,20011);
                        }

                        @Override
                        public void doError(Object obj) {
                            // Only an Integer 401 shows a dialog; any other error value shows
                            // nothing here.
                            if(obj instanceof Integer&&(int)obj==401){
                                showDialog("扫描的数据不正确或没有录入系统", "数据错误", getResources().getDrawable(R.mipmap.failed));
                            }
                        }
                    }));
        }

        // Checked for every request code, so whichever child screen finishes with 4046 triggers
        // the success dialog.
        if(resultCode==4046){
            showDialog("报障成功", "我们会尽快为您安排服务", getResources().getDrawable(R.mipmap.success));
        }
    }

    /**
     * The reply is a JSON array of matching entries; it replaces the adapter's data and reveals
     * the list, whose items lead on to AddrFaultActivity.
     */
    public void checkAddr(String addr) {
        Map<String, Object> params = new HashMap<>();
        params.put("address", addr);
        showProgress("加载中...");
        RuntHTTPApi.toReApi("app/reportObstacleEvent/selectPrsiteByAddress",
                params, new MyStringCallBack(this, new ResPonse() {
                    @Override
                    public void doSuccess(Object obj) {
                        List list = new Gson().fromJson(obj.toString(),List.class);
                        txtAdapter.setData(list);
                        linAddr.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void doError(Object obj) {
                        if(obj instanceof Integer&&(int)obj==401){
                            showDialog("请查证后再次输入", "系统无此地址", getResources().getDrawable(R.mipmap.failed));
                        }
                    }
                }));
    }

    /**
     * Same flow as a scanned code, but keyed by serial number, with type 2 instead of 1 and
     * request code 10101.
     */
    public void checkSerial(String serial) {
        Map<String, Object> params = new HashMap<>();
        params.put("serialNo", serial);
        showProgress("加载中...");
        RuntHTTPApi.toReApi("app/reportObstacleEvent/selectBySerialNo",
                params, new MyStringCallBack(this, new ResPonse() {
                    @Override
                    public void doSuccess(Object obj) {
                        //需要传一些任务信息
                        Intent intent = new Intent(mContext, SerialFaultActivity.class);
                        intent.putExtra("data", obj.toString());
                        intent.putExtra("type",2);
                        startActivityForResult(intent,10101);
                    }

                    @Override
                    public void doError(Object obj) {
                        if(obj instanceof Integer&&(int)obj==401){
                            showDialog("输入的序列号不正确或没有录入系统", "序列号错误", getResources().getDrawable(R.mipmap.failed));
                        }
                    }
                }));
    }

    private void isClerk(){
        Map<String,Object> params = new HashMap<>();
        // Sends an empty parameter map; the reply is a JSON object read for isClerk, isAddress and
        // address.
        RuntHTTPApi.toReApiJson("app/reportObstacleEvent/isClerk", params, new MyStringCallBack(this, new ResPonse() {
            @Override
            public void doSuccess(Object obj) {
                // Any exception, such as one from a missing key, is printed and the rest is
                // skipped; by then isClerkJob may already be true and addressObj already set.
                try {
                    if (obj != null && !StringUtils.isEmpty(obj.toString())) {
                        Log.d("chh", "obj:" + obj.toString());
                        addressObj = obj.toString();
                        Map map = new Gson().fromJson(obj.toString(), Map.class);
                        String isClerk = map.get("isClerk").toString();
                        // Gson turns JSON booleans into Boolean objects, so toString() yields
                        // "true" for a true value, and a JSON string "true" matches as well.
                        if (isClerk.equals("true")) {
                            //是营业员，有地址时显示地址
                            isClerkJob = true;
                            String isAddress = map.get("isAddress").toString();
                            if (isAddress.equals("true")) {
                                String address = map.get("address").toString();
                                Log.d("chh", "address:" + address);
                                editAddr.setText(address);
                            } else {
                                // A clerk without an address gets a tip instead, and editAddr
                                // keeps whatever was typed.
                                mTextTip.setText("(您无报障网点授权，请联系客服)");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }));
    }
}
