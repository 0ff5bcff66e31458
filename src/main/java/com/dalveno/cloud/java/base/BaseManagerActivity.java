/*
 * Adds filters and a search bar to a paged list screen. The three check boxes act as exclusive
 * tabs. Checking one opens a shared drop-down popup, which createPopup builds on first use, and
 * loads that box's list into a single SelectAdapter. Tapping an item stores its dictValue through
 * setValue into type, state or com. The confirm button and the search button both call
 * refreshLayout.autoRefresh, so getDatas in a subclass reads state, com, type and searchkey.
 * Unchecking the last box, tapping the shade or confirming all go through hidePopup, which
 * unchecks every box and dismisses the popup.
 */
package com.dalveno.cloud.java.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.dalveno.cloud.R;
import com.dalveno.cloud.java.adapter.SelectAdapter;
import com.dalveno.cloud.java.animations.MyAnimations;
import com.dalveno.cloud.util.MyLog;
import com.dalveno.cloud.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for list screens with three filter check boxes (state, com, type) that share one drop-down
 * of choices, plus a search bar opened from the toolbar's right icon. Subclasses fill listState,
 * listCom and listType, and the chosen ids land in state, com and type.
 */
public abstract class BaseManagerActivity extends BaseRecyclerActivity implements CompoundButton.OnCheckedChangeListener {

    final String TAG = "BaseManagerActivity";
    LinearLayout radioGroup;
    CheckBox checkState;
    CheckBox checkCom;
    CheckBox checkType;
    View vShade;
    protected View.OnClickListener selectClick;
    protected String state, com, type, searchkey, hint;
    PopupWindow popupWindow;
    /**
     * Each entry carries the dictValue and dictContent keys, as built by createMap, and may also
     * carry a select key.
     */
    protected List<Map> listCom = new ArrayList();
    protected List<Map> listType = new ArrayList();
    protected List<Map> listState = new ArrayList();
    /**
     * Created in createPopup, so it is null until the first box is checked; every box's list is
     * shown through this one adapter by swapping its data.
     */
    SelectAdapter selectAdapter;

    protected abstract String getHintStr();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarLightFont();
        vShade.setVisibility(View.GONE);
        setRight(getResources().getDrawable(R.mipmap.icon_search_black));
        // The search icon slides the search bar in and hides the icon and the title; onBackKeyDown
        // reverses this.
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAnimations.showAnimaRightToLeft(linSearch);
                MyAnimations.hideAnimaInSitu(imgRight);
                MyAnimations.hideAnimaInSitu(mTextTitle);
            }
        });
        // The hint is copied into the search box only here, so a later change to hint reaches the
        // empty-search toast but not the box.
        editSearch.setHint(hint);
        setSearchClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchkey = editSearch.getText().toString();
                // An empty key only shows the hint as a toast. A non-empty one starts a refresh,
                // which sets page to 1 and calls getDatas with the new searchkey.
                if (Utils.isNull(searchkey)) {
                    ToastUtils.showShort(hint);
                    return;
                }
                refreshLayout.autoRefresh();
            }
        });
        vShade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
            }
        });

    }

    /**
     * Leading "all" entry of a filter list, with id "0". "0" is also the value the reset button
     * writes into type, state and com.
     */
    public Map createTopMap() {
        Map map = createMap("0", "全部");
        map.put("select", "0");
        return map;
    }

    /**
     * dictValue is the id that setValue later receives, and dictContent is the text shown for the
     * choice.
     */
    public Map createMap(String id, String name) {
        Map map = new HashMap();
        map.put("dictValue", id);
        map.put("dictContent", name);
        return map;
    }

    protected void setCheckStr(String state, String com, String type) {
        checkState.setText(state);
        checkCom.setText(com);
        checkType.setText(type);
    }

    private void setCheckFalse(CheckBox... checks) {
        for (CheckBox check : checks) {
            check.setChecked(false);
        }
    }

    /**
     * Detaching the listeners lets onCheckedChanged change several boxes without each change
     * calling back into it.
     */
    private void removeCheck(CheckBox... checks) {
        for (CheckBox check : checks) {
            check.setOnCheckedChangeListener(null);
        }
    }

    private void addCheck(CheckBox... checks) {
        for (CheckBox check : checks) {
            check.setOnCheckedChangeListener(BaseManagerActivity.this);
        }
    }

    @Override
    protected boolean onBackKeyDown() {
        // While the search bar is open, back closes it and clears searchkey without refreshing, so
        // the list keeps the last search's rows until the next refresh.
        if (linSearch.getVisibility() == View.VISIBLE) {
            MyAnimations.showAnimaInSitu(mTextTitle);
            MyAnimations.hideAnimaLeftToRight(linSearch);
            MyAnimations.showAnimaInSitu(imgRight);
            searchkey = null;
        } else {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The box states are read before the exclusivity step below, so checking a second box
        // still keeps the popup open, while unchecking the only checked box closes it. Any checked
        // box passes through here, so the popup and selectAdapter exist before setData runs.
        if (checkCom.isChecked() || checkState.isChecked() || checkType.isChecked()) {
            if (popupWindow == null) {
                createPopup();
            }
            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(radioGroup, 0, 0, Gravity.BOTTOM | Gravity.LEFT);
            }
            if (vShade.getVisibility() != View.VISIBLE) {
                MyAnimations.showAnimaInSitu(vShade);
            }
        } else {
            hidePopup();
        }
        if (isChecked) {
            // only one filter box may be checked at a time
            removeCheck(checkCom, checkState, checkType);
            setCheckFalse(checkCom, checkState, checkType);
            // setCheckFalse also cleared the tapped box, so it is checked again while the
            // listeners are off, which leaves exactly one box checked.
            buttonView.setChecked(true);
            switch (buttonView.getId()) {
                case R.id.check_com:
                    selectAdapter.setData(listCom);
                    break;
                case R.id.check_state:
                    selectAdapter.setData(listState);
                    break;
                case R.id.check_type:
                    selectAdapter.setData(listType);
                    break;
            }
            // From here on the activity itself is the listener, in place of the forwarding
            // listeners set by the view binding.
            addCheck(checkCom, checkState, checkType);
        }
    }

    public void createPopup() {
        View cutoverView = LayoutInflater.from(mContext).inflate(R.layout.layout_filter, null);
        TextView mTextReset = cutoverView.findViewById(R.id.txt_reset);
        TextView mTextFilter = cutoverView.findViewById(R.id.txt_ok);
        RecyclerView recyclerFilter = cutoverView.findViewById(R.id.recycler_filter);
        // The choices are laid out four per row.
        recyclerFilter.setLayoutManager(new GridLayoutManager(mContext, 4));
        List<Map> list = new ArrayList<>();
        selectAdapter = new SelectAdapter(list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item view's tag holds its entry map. Its dictValue goes to the field of
                // whichever box is checked when the item is tapped.
                Map map = (Map) v.getTag();
                String id = map.get("dictValue").toString();
                setValue(id);
            }
        });
        recyclerFilter.setAdapter(selectAdapter);
        // The popup spans the full width, and onCheckedChanged anchors it below radioGroup.
        popupWindow = new PopupWindow(cutoverView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        MyLog.i("groupActivity", "view1:" + cutoverView.getWidth() + " " + cutoverView.getMeasuredWidth());
        popupWindow.setAnimationStyle(R.style.showPopupAnimation);
        popupWindow.setOutsideTouchable(false);
        mTextFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming refreshes with the chosen ids and then closes the popup, which also
                // unchecks all the boxes.
                refreshLayout.autoRefresh();
                hidePopup();
            }
        });
        mTextReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset sets all three ids to "0" and writes "1" into every entry's select, which
                // the open list then shows. It neither refreshes nor closes the popup.
                type = state = com = "0";
                reset(listState);
                reset(listType);
                reset(listCom);
                selectAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Map.replace changes only entries that already hold a select key. Entries made by createMap
     * alone stay as they are, while createTopMap entries go from "0" to "1".
     */
    private void reset(List<Map> list) {
        for (Map map : list) {
            map.replace("select", "1");
        }
    }

    /**
     * The id goes to the field of the checked box. With neither checkType nor checkState checked,
     * it goes to com.
     */
    protected void setValue(String id) {
        if (checkType.isChecked()) {
            type = id;
        } else if (checkState.isChecked()) {
            state = id;
        } else {
            com = id;
        }
    }

    private void hidePopup() {
        // Unchecking the checked box calls onCheckedChanged, which finds no box checked and runs
        // hidePopup again inside this call. The inner pass changes no box, because
        // setChecked(false) on an unchecked box does not notify.
        setCheckFalse(checkCom, checkState, checkType);
        if (vShade.getVisibility() == View.VISIBLE) {
            MyAnimations.hideAnimaInSitu(vShade);
        }
        // A Handler on the current thread's looper sets the shade to GONE 300 ms later, whatever
        // its visibility was before.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                vShade.setVisibility(View.GONE);
            }
        }, 300);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public int getContentId() {
        return R.layout.activity_circuit_manager;
    }
}
