/*
 * Lists events page by page, with a keyword search and a filter popup for catalog, level, type and
 * a start/end date range. The confirmed filter values live in the activity's fields ending in A,
 * and only those are sent by getDatas. The inner popup listener copies them into its own working
 * fields in initData, edits those from the dialog's controls, and writes them back only in
 * dialogConfirm, so closing the popup without confirming leaves the list filter unchanged.
 * showFilter fetches the catalog list once before the first popup is built, because initDialogView
 * needs listType to fill the catalog grid and restore the chosen catalog.
 */
package com.dalveno.cloud.java.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dalveno.cloud.R;
import com.dalveno.cloud.java.adapter.EventAdapter;
import com.dalveno.cloud.java.adapter.ProductTypeAdapter;
import com.dalveno.cloud.java.base.BaseFilterManagerActivity;
import com.dalveno.cloud.java.base.BaseRecyclerActivity;
import com.dalveno.cloud.java.wedgets.FlowRadioGroup;
import com.dalveno.cloud.util.MyLog;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.ResPonse;
import com.dalveno.cloud.util.RuntHTTPApi;
import com.dalveno.cloud.util.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventManagerActivity extends BaseFilterManagerActivity {
    /**
     * Last confirmed filter values; a null value is left out of the request. level and type hold
     * the child index of the checked radio button as a decimal string, so checking the third
     * button gives "2".
     */
    String catalogIdA, levelA, typeA, startDateA, endDateA;

    /**
     * Catalog entries parsed from JSON as maps, each read for a catalogId key; null until the
     * first successful catalogList call, and reused for every later popup.
     */
    List<Map> listType;

    @Override
    public void onContentCreate(Bundle savedInstanceState) {
        setTitle("事件列表");
        // Fills the base class fields adapter and popuListener, which showFilter and the list code
        // use.
        adapter = new EventAdapter(new ArrayList<Map>());
        popuListener = new EventPopupListenr();
    }

    @Override
    public void showFilter() {
        // initData runs before the dialog view is built, so initDialogView restores the last
        // confirmed values instead of edits left over from a popup closed without confirming.
        popuListener.initData();
        if (listType == null) {
            // The dialog is shown from doSuccess, so it opens only once listType is set; while
            // listType is still null, each call requests it again.
            RuntHTTPApi.toReApiJson("app/ticket/tkTicketFault/catalogList", new HashMap(), new MyStringCallBack(this, new ResPonse() {
                @Override
                public void doSuccess(Object response) {
                    // Gson parsing into a raw List.class gives a list of maps, and any JSON
                    // numbers in them become Double.
                    listType = new Gson().fromJson(response.toString(), List.class);
                    showChooseDialog(R.layout.popup_event);
                }
            }));
        } else {
            showChooseDialog(R.layout.popup_event);
        }
    }

    /**
     * 获取列表
     */
    @Override
    protected void getDatas() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The keyword is sent only when Utils.isNull reports the search box as non-empty.
        if (!Utils.isNull(editDSearch.getText())) {
            map.put("keyword", editDSearch.getText().toString());
        }
        if (catalogIdA != null) map.put("catalogId", catalogIdA);
        if (startDateA != null) map.put("startDate", startDateA);
        if (endDateA != null) map.put("endDate", endDateA);
        if (levelA != null) map.put("level", levelA);
        if (typeA != null) map.put("type", typeA);

        // page comes from the base class and pageSize is fixed at 10; the reply goes to
        // BaseRecyclerActivity.HandleResPonse.
        map.put("pageNumber", page);
        map.put("pageSize", 10);
        RuntHTTPApi.toReApi("app/ticket/tkTicketFault/selectByPage", map, new MyStringCallBack(this, new BaseRecyclerActivity.HandleResPonse()));
    }

    @Override
    public String getInputHint() {
        return "请输入设备型号/序列号进行搜索";
    }

    class EventPopupListenr extends PopuListener {
        /**
         * Working copies edited while the popup is open; they reach the confirmed fields only
         * through dialogConfirm.
         */
        String catalogId, startDate, endDate;
        RadioGroup radioLevel, radioType;
        RecyclerView recyclerProduct;
        CheckBox checkStart, checkEnd;
        ProductTypeAdapter typeAdapter;
        String level, type;

        @Override
        public void initData() {
            catalogId = catalogIdA;
            startDate = startDateA;
            endDate = endDateA;
            level = levelA;
            type = typeA;
        }

        @Override
        public void initDialogView(View view) {
            radioLevel = view.findViewById(R.id.radio_level);
            radioType = view.findViewById(R.id.radio_type);
            checkStart = view.findViewById(R.id.check_start);
            checkEnd = view.findViewById(R.id.check_end);
            recyclerProduct = view.findViewById(R.id.recycler_product);

            // The check boxes act as buttons that open a date picker, and they are unchecked again
            // when the picker closes; checking one first unchecks the other.
            checkEnd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkStart.setChecked(false);
                        // With no start date the box is unchecked at once, so the next tap fires
                        // this listener again.
                        if (startDate == null || startDate.isEmpty()) {
                            ToastUtils.showLong("请先选择开始时间");
                            checkEnd.setChecked(false);
                            return;
                        }
                        Calendar calendar = Calendar.getInstance();
                        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                                new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                        // monthOfYear is zero-based, so month index 2 and day 5
                                        // build year-3-5 with no zero padding; the start date uses
                                        // the same format.
                                        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                        //如果结束时间小于开始时间，吐司提示
                                        if (TimeUtils.string2Millis(date+" 00:00:00")<TimeUtils.string2Millis(startDate+" 00:00:00")){
                                            ToastUtils.showLong("结束时间不能小于开始时间");
                                            return;
                                        }
                                        checkEnd.setText(date);
                                        endDate = date;
                                    }
                                },
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH)
                        );
                        // setMinDate blocks days before the start date; df comes from the base
                        // class, and if parsing fails the picker opens with no lower bound while
                        // the check in onDateSet still applies.
                        try {
                            Calendar minCal = Calendar.getInstance();
                            minCal.setTime(df.parse(startDate));
                            dpd.setMinDate(minCal);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        dpd.show(getSupportFragmentManager(), "Datepickerdialog");
                        // Fires whether a date was picked or the picker was cancelled; the
                        // listener ignores the unchecked state, so this only resets the box.
                        dpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                checkEnd.setChecked(false);
                            }
                        });
                    }
                }
            });
            checkStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkEnd.setChecked(false);
                        Calendar calendar = Calendar.getInstance();
                        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                                new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                        // Changing the start date does not clear an end date that
                                        // was already chosen.
                                        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                        checkStart.setText(date);
                                        startDate = date;
                                    }
                                },
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH)
                        );
                        dpd.show(getSupportFragmentManager(), "Datepickerdialog");
                        dpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                checkStart.setChecked(false);
                            }
                        });
                    }
                }
            });
            // Catalogs are shown in a three-column grid; a tap reads the map stored as the tapped
            // view's tag and keeps its catalogId.
            recyclerProduct.setLayoutManager(new GridLayoutManager(mContext, 3));
            typeAdapter = new ProductTypeAdapter(listType, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map map = (Map) v.getTag();
                    // toString throws if the tapped entry has no catalogId key.
                    catalogId = map.get("catalogId").toString();
                    MyLog.e("BaseActivity", "typeAdapter onClick");
                }
            }, getResources().getDrawable(R.drawable.selector_border_blue));
            typeAdapter.setDefault(false);
            // No catalog is highlighted unless the saved catalogId is matched further down.
            typeAdapter.setSelect(-1);
            recyclerProduct.setAdapter(typeAdapter);
            ((FlowRadioGroup) radioLevel).setHorizontalSpacing(10);
            ((FlowRadioGroup) radioLevel).setVerticalSpacing(10);
            // level is the position of the checked button among the group's children. The
            // FlowRadioGroup casts above require radio_level to be that class, or a
            // ClassCastException is thrown.
            radioLevel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    MyLog.e("BaseActivity", "radioLevel " + checkedId + " " + group.indexOfChild(group.findViewById(checkedId)));
                    level = group.indexOfChild(group.findViewById(checkedId)) + "";
                }
            });
            radioType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    type = group.indexOfChild(group.findViewById(checkedId)) + "";
                }
            });

            // Restoring runs after the listeners are attached, so setChecked on a radio button
            // fires its listener, which writes the same index back into level or type.
            if (startDate != null) {
                checkStart.setText(startDate);
            }
            if (endDate != null) {
                checkEnd.setText(endDate);
            }
            if (level != null) {
                ((RadioButton) radioLevel.getChildAt(Integer.parseInt(level))).setChecked(true);
            }
            if (type != null) {
                ((RadioButton) radioType.getChildAt(Integer.parseInt(type))).setChecked(true);
            }
            // Finds the saved catalog by comparing catalogId values with equals; with no match,
            // the grid keeps no selection.
            if (catalogId != null) {
                for (Map map : listType) {
                    if (map.get("catalogId").equals(catalogId)) {
                        typeAdapter.setSelect(listType.indexOf(map));
                        break;
                    }
                }
                // type is restored a second time here, this time with a bounds check against the
                // group's child count.
                if (type != null && !type.isEmpty() && Integer.parseInt(type) < radioType.getChildCount()) {
                    ((RadioButton) radioType.getChildAt(Integer.parseInt(type))).setChecked(true);
                }
            }
        }

        @Override
        public void dialogReset() {
            // The working values are nulled first, but checking child 0 below fires the group
            // listener whenever another button was checked, so level or type then becomes "0"
            // instead of staying null.
            catalogId = null;
            startDate = null;
            endDate = null;
            level = null;
            type = null;
            checkStart.setText("");
            checkEnd.setText("");
            ((RadioButton) radioLevel.getChildAt(0)).setChecked(true);
            ((RadioButton) radioType.getChildAt(0)).setChecked(true);
            typeAdapter.setSelect(-1);
        }

        @Override
        public void dialogConfirm() {
            // Only here do the popup's edits reach the filter fields that getDatas sends.
            catalogIdA = catalogId;
            startDateA = startDate;
            endDateA = endDate;
            levelA = level;
            typeA = type;
        }
    }
}
