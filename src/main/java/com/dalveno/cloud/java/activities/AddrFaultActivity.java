/*
 * Collects a fault report for an address and sends it to the server. On create it parses the
 * "data" intent extra as JSON for the contract id and requests that contract's device types. It
 * preselects the first type and loads that type's fault phenomena into a radio list. A device
 * sub-type can then be picked from a dialog. State shared between the callbacks is deviceTypeId,
 * deviceSubTypeId, typeAdapter and radioAdapter. The inherited onSubmit override reads
 * typeAdapter, which exists only after the device-type request has succeeded, and then posts
 * everything to saveByAddress.
 */
package com.dalveno.cloud.java.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dalveno.cloud.R;
import com.dalveno.cloud.base.BaseActivity;
import com.dalveno.cloud.java.adapter.ChildeTypeAdapter;
import com.dalveno.cloud.java.adapter.ProductTypeAdapter;
import com.dalveno.cloud.java.adapter.RadioAdapter;
import com.dalveno.cloud.util.DataStoreUtil;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.ResPonse;
import com.dalveno.cloud.util.RuntHTTPApi;
import com.dalveno.cloud.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddrFaultActivity extends FaultBottomViewBaseActviity {
    @BindView(R.id.recycler_product)
    RecyclerView recyclerProduct;
    /**
     * Created inside the device-type success callback, so it stays null until that request
     * returns.
     */
    ProductTypeAdapter typeAdapter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    RadioAdapter radioAdapter;
    @BindView(R.id.txt_more)
    TextView txtMore;
    @BindView(R.id.txt_child)
    TextView txtChild;
    @BindView(R.id.edit_other)
    EditText editOther;
    /**
     * Null until a sub-type is confirmed in the dialog, reset to null when the device type
     * changes, and sent only when non-null.
     */
    String deviceSubTypeId;
    @BindView(R.id.lin_choose)
    LinearLayout linChoose;

    @Override
    public int getContentId() {
        return R.layout.activity_fault_addr;
    }

    @Override
    public void onContentCreate(Bundle savedInstanceState) {
        setStatusBarLightFont();
        setTitle("报障");
        recyclerProduct.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The same extra is parsed again in onSubmit to read saContractId and prsiteId.
        Map map = new Gson().fromJson(getIntent().getStringExtra("data"), Map.class);
        getProductType(map.get("saContractId").toString());
        txtChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deviceTypeId stays empty until a type list arrives with at least one entry, so
                // sub-types cannot be requested before a type is known.
                if (deviceTypeId.isEmpty()) {
                    ToastUtils.showLong("请先选择资产类型");
                    return;
                }
                Map p = new HashMap();
                p.put("deviceTypeId", deviceTypeId);
                // Asks for the sub-types of the current type; an empty or null response shows a
                // toast instead of opening the dialog.
                RuntHTTPApi.toReApi("app/reportObstacleEvent/selectDeviceSubTypeByCustomer", p, new MyStringCallBack((BaseActivity) mContext, new ResPonse() {
                    @Override
                    public void doSuccess(Object data) {
                        List list = new ArrayList();
                        if (!Utils.isNull(data)) {
                            list = new Gson().fromJson(data.toString(), List.class);
                        }
                        if (list.size() == 0) {
                            ToastUtils.showShort("当前没有设备子类型");
                            return;
                        }
                        showDialog(list);
                    }
                }));
            }
        });
    }

    /**
     * Starts as an empty string rather than null so the sub-type click can test isEmpty safely
     * before any type loads.
     */
    private String deviceTypeId = "";  //产品类型

    // 查询产品类型及故障现象
    private void getProductType(String saContractId) {
        showProgress("加载中");
        Map map = new HashMap();
        map.put("saContractId", saContractId);
        RuntHTTPApi.toReApi("app/reportObstacleEvent/selectDeviceTypeByCustomer", map, new MyStringCallBack((BaseActivity) mContext, new ResPonse() {
            @Override
            public void doSuccess(Object data) {
                List list = new ArrayList();
                if (!Utils.isNull(data)) {
                    list = new Gson().fromJson(data.toString(), List.class);
                }
                // The first returned type is preselected, so its phenomena load without a tap.
                if (list != null && !list.isEmpty()) {
                    Map map = (Map) list.get(0);
                    deviceTypeId = map.get("catalogId").toString();
                    getFaultPhenomenon(saContractId, deviceTypeId);
                }
                // At most 12 types show at first; allTypes keeps the full copy so the toggle can
                // expand, e.g. 15 types show 12 plus the more button.
                if (list.size() <= 12) {
                    txtMore.setVisibility(View.GONE);
                } else {
                    txtMore.setVisibility(View.VISIBLE);
                    // The full list is copied before list is cut to twelve, because list itself
                    // becomes the adapter's data.
                    List allTypes = new ArrayList();
                    for (Object o : list) {
                        allTypes.add(o);
                    }
                    // Removes from the end, so the first twelve keep their server order.
                    while (list.size() > 12)
                        list.remove(list.size() - 1);
                    txtMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A size of exactly twelve means collapsed, so a tap expands to
                            // allTypes; otherwise a fresh copy of the first twelve is shown. For
                            // example, 15 types go 12, then 15, then 12 on successive taps.
                            if (typeAdapter.getData().size() == 12) {
                                typeAdapter.setData(allTypes);
                                txtMore.setText("收起");
                            } else {
                                List firstTwelve = new ArrayList();
                                firstTwelve.addAll(allTypes);
                                while (firstTwelve.size() > 12)
                                    firstTwelve.remove(firstTwelve.size() - 1);
                                typeAdapter.setData(firstTwelve);
                                txtMore.setText("显示全部");
                            }
                        }
                    });
                }

                // Each tile's tag holds its type map. A tap reloads phenomena for the new
                // catalogId and clears the chosen sub-type and its label, since a sub-type belongs
                // to the previous type.
                typeAdapter = new ProductTypeAdapter(list, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map map = (Map) v.getTag();
                        deviceTypeId = map.get("catalogId").toString();
                        getFaultPhenomenon(saContractId, deviceTypeId);
                        deviceSubTypeId = null;
                        txtChild.setText("");
                    }
                });
                recyclerProduct.setAdapter(typeAdapter);
            }
        }));
    }

    // 查询故障现象
    private void getFaultPhenomenon(String saContractId, String deviceTypeId) {
        // The radio adapter is created once and then reused with new data on each type change.
        getPhenomena(saContractId, deviceTypeId, new ResPonse<List<Map>>() {
            @Override
            public void doSuccess(List<Map> list) {
                if (radioAdapter == null) {
                    radioAdapter = new RadioAdapter(list);
                } else {
                    radioAdapter.setData(list);
                }
                // With no phenomena the choice header and list are hidden, leaving the free-text
                // field as the only way onSubmit accepts a fault description.
                if (list.size() == 0) {
                    linChoose.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    linChoose.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(radioAdapter);
                }
            }
        });
    }

    /**
     * Shows sub-types in a dialog. Close dismisses without changing the choice, while submit
     * stores the selected map's "deviceTypeId" as the sub-type id and its "remark" as the label.
     */
    private void showDialog(List<Map> mapList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = getLayoutInflater().inflate(R.layout.dialog_child_type, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        ChildeTypeAdapter adapter = new ChildeTypeAdapter(mapList);
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceSubTypeId = adapter.getSelectMap().get("deviceTypeId").toString();
                txtChild.setText(adapter.getSelectMap().get("remark").toString());
                dialog.dismiss();
            }
        });
        // Touching outside does not dismiss the dialog, so it closes through its close or submit
        // button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds this screen's fields to the request map supplied by the base class, then sends it with
     * the caller's callback.
     */
    @Override
    protected void onSubmit(Map map, MyStringCallBack callBack) {
        Map data = new Gson().fromJson(getIntent().getStringExtra("data"), Map.class);
        // The device type comes from the adapter's current selection, not from the deviceTypeId
        // field.
        map.put("deviceTypeId", typeAdapter.getSelectMap().get("catalogId"));
        map.put("saContractId", data.get("saContractId").toString());
        if (deviceSubTypeId != null) {
            map.put("deviceSubTypeId", deviceSubTypeId);
        }
        // A phenomenon id is added only when the radio list has entries.
        if (radioAdapter != null && radioAdapter.getData().size() > 0) {
            map.put("faultPhenomenonId", radioAdapter.getSelectMap().get("id"));
        }
        // Either a chosen phenomenon or typed text is required; if both are missing, it hides the
        // progress indicator and returns without sending.
        if (Utils.isNull(editOther.getText()) && map.get("faultPhenomenonId") == null) {
            ToastUtils.showShort("请输入故障现象");
            hidProgress();
            return;
        }

        // Free text is sent only when no phenomenon id is present; if both exist, the id is kept
        // and the text is dropped.
        if (!Utils.isNull(editOther.getText()) && map.get("faultPhenomenonId") == null) {
            map.put("otherFaultPhenomenonName", editOther.getText());
        }
        map.put("userId", DataStoreUtil.INSTANCE.getUserId());
        map.put("prsiteId", data.get("prsiteId").toString());
        // Mode comes from the int extra "type", defaulting to 1 when absent.
        map.put("mode", getIntent().getIntExtra("type", 1));
        RuntHTTPApi.toReApi("app/reportObstacleEvent/saveByAddress", map, callBack);
    }


}
