/*
 * Loads a paged asset list from the server and sends one "province" filter value with each page:
 * either the search box text or a comma-joined province, city and area path. showFilter fetches
 * the region tree once, maps the last confirmed names back onto nodes of that tree, and opens the
 * PropertyPopup. In the popup, three check boxes each open a bottom wheel picker that edits a
 * draft pick. dialogConfirm copies the draft into provinceA, cityA and areaA and sets the static
 * flag, so the next getDatas() sends the region path. The popup, the static flag and the three
 * confirmed fields are the state that ties these steps together.
 */
package com.dalveno.cloud.java.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.dalveno.cloud.R;
import com.dalveno.cloud.java.adapter.PropertyAdapter;
import com.dalveno.cloud.java.base.BaseFilterManagerActivity;
import com.dalveno.cloud.java.base.BaseRecyclerActivity;
import com.dalveno.cloud.java.bean.Region;
import com.dalveno.cloud.java.wedgets.PickerScrollView;
import com.dalveno.cloud.util.MyLog;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.ResPonse;
import com.dalveno.cloud.util.RuntHTTPApi;
import com.dalveno.cloud.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asset list screen filtered either by the search text or by a province, city and area picked from
 * a region tree. provinceA, cityA and areaA hold the confirmed pick.
 */
public class PropertyManagerActivity extends BaseFilterManagerActivity implements  View.OnClickListener {
    /**
     * Root of the region tree, whose subList holds the provinces; null until the first findTree
     * request in showFilter succeeds, then kept for the life of the activity.
     */
    Region rootRegion;
    Region provinceA;
    Region cityA;
    Region areaA;

    /**
     * Static, so it is shared by every instance. When true, getDatas() sends the confirmed region
     * path; when false, it sends the search text. A confirmed region holds for the later pages and
     * refreshes; a new screen and the search button go back to the search text.
     */
    public static boolean filterByRegion = false;

    @Override
    public void onContentCreate(Bundle savedInstanceState) {
        setTitle("资产管理详情");
        // The flag is static and may still be true from an earlier screen, so each new screen
        // starts by filtering on the search text.
        filterByRegion = false;
        // popuListener must be set here, before showFilter can run, because showChooseDialog calls
        // initData() on it.
        adapter = new PropertyAdapter(new ArrayList());
        popuListener = new PropertyPopup();
        // The "data" extra pre-fills the search box, and since the flag is false the first load
        // filters by that text.
        if (getIntent().getStringExtra("data") != null)
            editDSearch.setText(getIntent().getStringExtra("data"));
    }


    @Override
    public String getInputHint() {
        return "请输入城市名";
    }

    @Override
    public void onClick(View v) {
        // The search button drops the region filter before the inherited click handling, so
        // getDatas() reads the search box text from then on.
        if (v.getId() == R.id.txt_d_search) filterByRegion = false;
        super.onClick(v);
    }

    /**
     * Region picker popup. province, city and area are a draft that only dialogConfirm copies to
     * the activity; dialogReset clears the draft only.
     */
    public class PropertyPopup extends PopuListener {
        CheckBox checkP;
        CheckBox checkC;
        CheckBox checkA;

        Region province;//选择的省市区
        Region city;
        Region area;
        /**
         * Before a picker opens, this is the parent whose subList fills the wheel; openAddrDialog
         * then sets it to null, and it holds the last row the wheel reported.
         */
        Region tempRegion;//滚轮滚动时记录当前的地址

        /**
         * Copies the confirmed pick into the draft; dialogReset and the pickers change only the
         * draft until dialogConfirm copies it back.
         */
        @Override
        public void initData() {
            province = provinceA;
            city = cityA;
            area = areaA;
        }

        @Override
        public void initDialogView(View view) {
            checkP = view.findViewById(R.id.check_province);
            checkC = view.findViewById(R.id.check_city);
            checkA = view.findViewById(R.id.check_area);
            if (province != null)
                checkP.setText(province.getName());
            if (city != null)
                checkC.setText(city.getName());
            if (area != null)
                checkA.setText(area.getName());
            // Listeners go on after the texts are set; checkedListener later detaches and
            // reattaches them around its own setChecked calls.
            addCheck(checkA, checkC, checkP);
        }

        @Override
        public void dialogReset() {
            // The check boxes are touched only while the popup is showing, but the draft is
            // cleared either way.
            if (popupDialog != null && popupDialog.isShowing()) {
                setCheckFalse(checkA, checkP, checkC);
                checkP.setText("");
                checkC.setText("");
                checkA.setText("");
            }
            province = null;
            city = null;
            area = null;
        }

        @Override
        public void dialogConfirm() {
            provinceA = province;
            cityA = city;
            areaA = area;
            filterByRegion = true;
        }

        /**
         * Reacts only to a box becoming checked and always opens the first level that has no
         * value: with no province, the province picker opens whichever box was tapped. Tapping
         * city or area with no city opens the city picker over the province's subList. Tapping
         * area with no area opens the area picker over the city's subList. Otherwise the tapped
         * level reopens with the wheel on its current value. Example: province set, city unset,
         * tap area gives type 1 and the city picker.
         */
        CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Listeners come off first so the setChecked calls below do not re-enter this
                    // listener.
                    removeCheck(checkA, checkP, checkC);
                    setCheckFalse(checkA, checkP, checkC);
                    int type = 0;
                    int select = 0;
                    if (Utils.isNull(province)) {
                        checkP.setChecked(true);
                        tempRegion = rootRegion;
                        MyLog.i("BaseActivity", "选择省份 null");
                    } else if (buttonView.getId() != R.id.check_province && Utils.isNull(city)) {
                        checkC.setChecked(true);
                        tempRegion = province;
                        MyLog.i("BaseActivity", "选择城市 null");
                        type = 1;
                    } else if (buttonView.getId() == R.id.check_area && Utils.isNull(area)) {
                        checkA.setChecked(true);
                        tempRegion = city;
                        MyLog.i("BaseActivity", "选择地区 null");
                        type = 2;
                    } else {
                        buttonView.setChecked(true);
                        switch (buttonView.getId()) {
                            case R.id.check_area:
                                type = 2;
                                tempRegion = city;
                                // select is the drafted value's position in its parent's list, so
                                // the wheel opens on the current choice.
                                select = tempRegion.getSubList().indexOf(area);
                                break;
                            case R.id.check_city:
                                type = 1;
                                tempRegion = province;
                                select = tempRegion.getSubList().indexOf(city);
                                break;
                            case R.id.check_province:
                                tempRegion = rootRegion;
                                select = tempRegion.getSubList().indexOf(province);
                                break;
                        }
                        MyLog.i("BaseActivity", "选择地区 type:" + type);
                    }

                    // type 0, 1 or 2 tells openAddrDialog whether the choice becomes the province,
                    // the city or the area.
                    openAddrDialog(tempRegion.getSubList(), select, type);
                    addCheck(checkA, checkC, checkP);
                }
            }
        };

        /**
         * Shows a bottom dialog whose wheel lists list, starts at index select, and writes the
         * chosen row into the draft level given by type.
         */
        public void openAddrDialog(List<Region> list, int select, int type) {
            int height = getResources().getDisplayMetrics().heightPixels;
            // Cleared so the button handler can tell whether the wheel reported a row; if not, it
            // falls back to list.get(select).
            tempRegion = null;
            Dialog mAddrDialog = new Dialog(mContext, R.style.dialog_bottom_full);
            mAddrDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Unchecking all three on dismiss lets the next tap register as a new check,
                    // since the listener ignores unchecks.
                    setCheckFalse(checkA, checkP, checkC);
                }
            });
            mAddrDialog.setCanceledOnTouchOutside(true);
            mAddrDialog.setCancelable(true);
            Window window = mAddrDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.showPopupBottomAnimation);
            View view = View.inflate(mContext, R.layout.dialog_address, null);
            window.setContentView(view);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mAddrDialog.show();
            // This button both closes the picker and commits the row shown.
            view.findViewById(R.id.img_guanbi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAddrDialog.dismiss();
                    if (tempRegion == null) tempRegion = list.get(select);
                    switch (type) {
                        case 0:
                            // Only a changed name counts. The lower levels are cleared, and
                            // checking checkC with the listeners attached opens the city picker
                            // for the new province. Picking a city then opens the area picker, so
                            // a new province leads straight through city and area.
                            if (!tempRegion.getName().equals(checkP.getText().toString())) {
                                checkP.setText(tempRegion.getName());
                                checkC.setText("");
                                checkA.setText("");
                                city = null;
                                area = null;
                                province = tempRegion;
                                checkC.setChecked(true);
                            }
                            break;
                        case 1:
                            if (!tempRegion.getName().equals(checkC.getText().toString())) {
                                checkC.setText(tempRegion.getName());
                                checkA.setText("");
                                area = null;
                                city = tempRegion;
                                checkA.setChecked(true);
                            }
                            break;
                        case 2:
                            if (!tempRegion.getName().equals(checkA.getText().toString())) {
                                checkA.setText(tempRegion.getName());
                                area = tempRegion;
                            }
                            break;
                    }
                }
            });

            PickerScrollView addressPicker = view.findViewById(R.id.address);
            // The picker takes 30% of the screen height; for example, 2000 px gives 600 px.
            view.getLayoutParams().height = Math.round(height * 0.3f);
            addressPicker.setData(list);
            addressPicker.setSelected(list.get(select));
            addressPicker.setOnSelectListener(new PickerScrollView.onSelectListener() {
                @Override
                public void onSelect(Region region) {
                    tempRegion = region;
                    MyLog.i("BaseActivity", "选择地区 tempRegion" + tempRegion);
                }
            });
            addressPicker.performSelect();
        }

        /**
         * Unchecks each given box; while listeners are attached this fires checkedListener, which
         * ignores unchecks.
         */
        private void setCheckFalse(CheckBox... checkBox) {
            for (CheckBox check : checkBox
            ) {
                check.setChecked(false);
            }
        }

        /**
         * Detaches the listener from each given box so programmatic checks are silent.
         */
        private void removeCheck(CheckBox... checkBox) {
            for (CheckBox check : checkBox
            ) {
                check.setOnCheckedChangeListener(null);
            }
        }

        /**
         * Reattaches the shared checkedListener to each given box.
         */
        private void addCheck(CheckBox... checkBox) {
            for (CheckBox check : checkBox
            ) {
                check.setOnCheckedChangeListener(checkedListener);
            }
        }
    }

    @Override
    public void showFilter() {
        // On the first open the tree is fetched and parsed with Gson; no confirmed pick can exist
        // yet, so the dialog opens empty.
        if (rootRegion == null) {
            getRegions(new ResPonse() {
                @Override
                public void doSuccess(Object result) {
                    rootRegion = new Gson().fromJson(result.toString(), Region.class);
                    showChooseDialog("", "", "");
                }
            });
        } else {
            String p = "";
            String c = "";
            String a = "";
            if (provinceA != null)
                p = provinceA.getName();
            if (cityA != null)
                c = cityA.getName();
            if (areaA != null)
                a = areaA.getName();
            showChooseDialog(p, c, a);
        }
    }

    private void showChooseDialog(String p, String c, String a) {
        // Resolves names against the tree from the top down; a name that is not found gives null,
        // and every level below a null also resolves to null.
        provinceA = getSubRegion(p, rootRegion);
        cityA = getSubRegion(c, provinceA);
        areaA = getSubRegion(a, cityA);
        // Must follow the resolution so the popup's draft starts from the resolved nodes.
        popuListener.initData();
        showChooseDialog(R.layout.popup_addr);
    }

    /**
     * Sends the filter value under "province" with the inherited page number and a fixed page size
     * of 10, whether it holds search text or a region path.
     */
    private void getDatas(String p) {
        Map map = new HashMap();
        map.put("province",p);
        map.put("pageNumber", page);
        map.put("pageSize", 10);
        RuntHTTPApi.toReApi("app/saMssItem/selectSaMssItemsByPage", map,
                new MyStringCallBack(this, new BaseRecyclerActivity.HandleResPonse()));
    }

    @Override
    protected void getDatas() {
        String p = "";
        // The path stops at the first missing level; for example, a province and city without an
        // area give "Province,City".
        if (filterByRegion) {
            if (provinceA != null) {
                p = provinceA.getName();
                if (cityA != null) {
                    p = p + "," + cityA.getName();
                    if (areaA != null)
                        p = p + "," + areaA.getName();
                }
            }
        } else {
            p=editDSearch.getText().toString();
        }
        getDatas(p);
    }

    /**
     * 获取地区数据
     *
     * @param response
     */
    private void getRegions(ResPonse response) {
        // The tree request also carries the current page and a page size of 10.
        Map map = new HashMap();
        map.put("pageNumber", page);
        map.put("pageSize", 10);
        showProgress("加载中");
        RuntHTTPApi.toReApiGet("app/saMssItem/findTree", map, new MyStringCallBack<>(this, response));

    }

    /**
     * Linear scan of the direct children by exact name, returning the first match; a null parent
     * or no match returns null.
     */
    private Region getSubRegion(String name, Region region) {
        if (region != null) {
            for (Region r : region.getSubList()
            ) {
                if (r.getName().equals(name))
                    return r;
            }
        }
        return null;
    }
}
