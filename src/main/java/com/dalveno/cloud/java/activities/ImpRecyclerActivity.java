/*
 * Generic paged list screen configured entirely by intent extras. The "adapter" extra picks the
 * adapter and title, and getDatas builds each page request from the "param" JSON plus paging
 * values. It sends the request to "request_url", choosing between toReApi and toReApiGet by the
 * "post" flag, and passes every response to HandleResPonse.
 */
package com.dalveno.cloud.java.activities;

import android.os.Bundle;

import com.google.gson.Gson;
import com.dalveno.cloud.java.adapter.DeviceAdapter;
import com.dalveno.cloud.java.adapter.EventDetailAdapter;
import com.dalveno.cloud.java.adapter.InprocessAdapter;
import com.dalveno.cloud.java.base.BaseRecyclerActivity;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.RuntHTTPApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImpRecyclerActivity extends BaseRecyclerActivity {
    @Override
    public void onContentCreate(Bundle savedInstanceState) {
        setStatusBarLightFont();
        // For "adapter" values 0–2, the case title replaces this "title" extra; any other value
        // keeps the extra's title and assigns no adapter here.
        setTitle(getIntent().getStringExtra("title"));
        switch (getIntent().getIntExtra("adapter", 0)) {
            case 0:
                setTitle("巡检管理");
                adapter = new InprocessAdapter(new ArrayList<>());
                break;
            case 1:
                setTitle("设备列表");
                adapter = new DeviceAdapter(new ArrayList<>());
                break;
            case 2:
                setTitle("相关工单");
                adapter = new EventDetailAdapter(new ArrayList<>());
                break;
        }
    }

    @Override
    protected void getDatas() {
        Gson gson = new Gson();
        // A missing "param" extra makes Gson return null, which is replaced with an empty map so
        // the paging keys can still be added.
        Map<String, Object> params = gson.fromJson(getIntent().getStringExtra("param"), Map.class);
        if (params==null){
            params= new HashMap<>();
        }
        // Each request asks for page number page with 10 rows per page.
        params.put("pageNumber", page);
        params.put("pageSize", 10);
        String url = getIntent().getStringExtra("request_url");
        // toReApi is used only when "post" is explicitly 0; when the extra is absent it defaults
        // to 1 and toReApiGet is used.
        if (getIntent().getIntExtra("post", 1) == 0) {
            RuntHTTPApi.toReApi(url, params, new MyStringCallBack(this, new HandleResPonse()));
        } else {
            RuntHTTPApi.toReApiGet(url, params, new MyStringCallBack<>(this, new HandleResPonse()));
        }
    }
}
