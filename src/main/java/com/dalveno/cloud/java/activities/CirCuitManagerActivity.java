/*
 * Circuit-management list screen built on BaseManagerActivity. On create it starts two GET
 * requests that fill the carrier and line-type filter lists, and builds a fixed status filter list
 * with codes 1 to 3. It also creates an adapter whose item taps open CircuitDetailActivity.
 * getDatas posts one page of ten items, including only the filters that are set, and hands the
 * response to BaseRecyclerActivity.HandleResPonse. The filter lists all begin with the
 * createTopMap entry.
 */
package com.dalveno.cloud.java.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.dalveno.cloud.java.adapter.CircuitAdapter;
import com.dalveno.cloud.java.base.BaseManagerActivity;
import com.dalveno.cloud.java.base.BaseRecyclerActivity;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.ResPonse;
import com.dalveno.cloud.util.RuntHTTPApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CirCuitManagerActivity extends BaseManagerActivity {

    final String TAG = CirCuitManagerActivity.class.getSimpleName();

    @Override
    public void onContentCreate(Bundle savedInstanceState) {
        setTitle("线路管理");
        getComs();
        getTypes();
        hint = "请输入线路地址进行搜索";
        listState = new ArrayList<>();
        // Each filter list begins with the createTopMap entry; the fetched carrier and type lists
        // insert it at index 0 to match.
        listState.add(createTopMap());
        listState.add(createMap("1", "申请中"));
        listState.add(createMap("2", "服务中"));
        listState.add(createMap("3", "已到期"));
        adapter = new CircuitAdapter(new ArrayList(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CircuitDetailActivity.class);
                // The clicked view's tag holds the item map; its id is passed as the string extra
                // "id" that CircuitDetailActivity reads.
                intent.putExtra("id", ((Map) v.getTag()).get("id").toString());
                startActivity(intent);
            }
        });
    }

    @Override
    public void getDatas() {
        Map param = new HashMap();
        // The page number comes from the base class, and each request asks for ten rows.
        param.put("pageNumber", page);
        param.put("pageSize", 10);
        // A null filter is left out of the request entirely, not sent empty.
        if (searchkey != null) {
            param.put("addressA", searchkey);
        }
        if (type != null) {
            param.put("lineType", type); //线路类型
        }
        if (com != null) {
            param.put("carrier", com); //承载商
        }
        if (state != null) {
            param.put("status", state); //状态
        }

        RuntHTTPApi.toReApi("app/saLineItem/selectSaLineItemByPage", param, new MyStringCallBack(this, new BaseRecyclerActivity.HandleResPonse()));
    }

    public void getComs() {
        Map param = new HashMap();
        RuntHTTPApi.toReApiGet("app/saLineItem/selectCarrier", param, new MyStringCallBack(this, new ResPonse() {
            @Override
            public void doSuccess(Object data) {
                // Gson parses a JSON array into a mutable ArrayList, which is why add at index 0
                // works; each success replaces the whole list.
                listCom = new Gson().fromJson(data.toString(), List.class);
                listCom.add(0, createTopMap());
            }
        }));
    }

    public void getTypes() {
        Map param = new HashMap();
        RuntHTTPApi.toReApiGet("app/saLineItem/selectLineType", param, new MyStringCallBack(this, new ResPonse() {
            @Override
            public void doSuccess(Object data) {
                // Follows the same pattern as the carrier list, keeping the top entry first.
                listType = new Gson().fromJson(data.toString(), List.class);
                listType.add(0, createTopMap());
            }
        }));
    }

    @Override
    protected String getHintStr() {
        return "请输入城市名";
    }
}
