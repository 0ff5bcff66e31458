/*
 * Lists managed spare parts page by page with three filter menus, building on
 * BaseManagerActivity's search, paging and list state. onContentCreate sets the adapter and the
 * fixed entries of the device-status and stock-status menus. getTypes fetches the asset-type menu
 * from the server. getDatas turns the current page, search key and filter choices into the request
 * for one page of ten items.
 */
package com.dalveno.cloud.java.activities;

import android.os.Bundle;

import com.google.gson.Gson;
import com.dalveno.cloud.java.adapter.StandbyAdapter;
import com.dalveno.cloud.java.base.BaseManagerActivity;
import com.dalveno.cloud.java.base.BaseRecyclerActivity;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.ResPonse;
import com.dalveno.cloud.util.RuntHTTPApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandbyManagerActivity extends BaseManagerActivity {

    @Override
    protected void getDatas() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", page);
        params.put("pageSize", 10);
        if (searchkey != null) {
            params.put("key", searchkey);
        }
        // A null filter or one equal to "0" is left out of the request; state is sent as
        // assetName, com as deviceStatus and type as status.
        if (state != null&&!state.equals("0")) {
            params.put("assetName", state);
        }
        if (com != null&&!com.equals("0")) {
            params.put("deviceStatus", com);
        }
        if (type != null&&!type.equals("0")) {
            params.put("status", type);
        }

        RuntHTTPApi.toReApi("app/storage/stInventoryItem/selectStInventoryItemByPage",
                params, new MyStringCallBack(this, new BaseRecyclerActivity.HandleResPonse()));
    }

    @Override
    protected String getHintStr() {
        return "请输入设备型号/城市";
    }

    @Override
    public void onContentCreate(Bundle savedInstanceState) {

        setTitle("代管备件");
        adapter = new StandbyAdapter(new ArrayList<>());

        hint = "请输入设备型号/城市搜索";
        getTypes();
        setCheckStr("资产类型","设备状态","库存状态");
        // Fixed device-status entries with ids "1" through "5" follow the top entry, and the
        // stock-status list below uses ids "10" through "40".
        listCom.add(createTopMap());
        listCom.add(createMap("1","正常"));
        listCom.add(createMap("2","故障 "));
        listCom.add(createMap("3","报废 "));
        listCom.add(createMap("4","已取消 "));
        listCom.add(createMap("5","已过保"));

        listType.add(createTopMap());
        listType.add(createMap("10","空闲中 "));
        listType.add(createMap("20","已锁定 "));
        listType.add(createMap("30","使用中  "));
        listType.add(createMap("40","已留用 "));
    }


    public void getTypes() {
        Map<String, Object> params = new HashMap<>();
        RuntHTTPApi.toReApiGet("app/storage/stInventoryItem/selectAssetByCustomerId",
                params, new MyStringCallBack<>(this, new ResPonse() {
                    @Override
                    public void doSuccess(Object obj) {
                        // The reply is a JSON array, and each element's string form serves as both
                        // id and label. listState is replaced only when the reply arrives, and it
                        // always starts with the top entry, even when the array parses to null.
                        List list = new Gson().fromJson(obj.toString(),List.class);
                        listState = new ArrayList<>();
                        if(list==null){
                            listState.add(0, createTopMap());
                            return;
                        }
                        for (int i = 0; i < list.size(); i++) {
                            listState.add(createMap(list.get(i).toString(), list.get(i).toString()));
                        }
                        listState.add(0, createTopMap());
                    }
                }));
    }


}
