/*
 * Hosts four pages in a ViewPager and keeps the bottom bar's selection in step with the current
 * page. A tap on the consult, messages or mine tab goes straight to that page when a token is
 * stored. Otherwise the page index is parked in pendingPage and the login screen starts, and only
 * result code 4046 for request 20010 moves the pager there. The messages badge is reloaded from
 * the server on each resume and after login, through loadUnreadCount and then setUnreadMsgText. A
 * static instance lets other code reach the live activity.
 */
package com.dalveno.cloud.java.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.dalveno.cloud.R;
import com.dalveno.cloud.dialog.CenterUserKnowDialog;
import com.dalveno.cloud.dialog.ShareBottomDialog;
import com.dalveno.cloud.java.adapter.TabFragmentAdapter;
import com.dalveno.cloud.java.base.JavaBaseActivity;
import com.dalveno.cloud.java.fragments.ConsultFragment;
import com.dalveno.cloud.java.fragments.MsgFragment;
import com.dalveno.cloud.ui.LoginActivity;
import com.dalveno.cloud.ui.mainFragments.HomeFragment;
import com.dalveno.cloud.ui.mainFragments.MineFragment;
import com.dalveno.cloud.util.DataStoreUtil;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.ResPonse;
import com.dalveno.cloud.util.RuntHTTPApi;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import java.util.HashMap;

import kotlin.Unit;
import java.util.Map;

/**
 * The home shell: home, consult, messages and mine pages under a bottom bar. Every page but home
 * asks for login first; the login (20010) and scanner (20011) results and the camera permission
 * requests of the pages come back here.
 */
public class JavaHomeActivity extends JavaBaseActivity {
    /**
     * Set in onContentCreate and cleared in onDestroy only while it still points at this activity,
     * so an older activity's destroy cannot wipe a newer one.
     */
    private static JavaHomeActivity instance;

    /**
     * Filled by the ButterKnife binding when the layout is set, so they are ready in
     * onContentCreate.
     */
    ViewPager mPager;
    LinearLayout linHome;
    LinearLayout linConsult;
    RelativeLayout relInteract;
    RelativeLayout relMsg;
    LinearLayout linMine;
    /**
     * Parent of the tab views; onPageSelected unselects all its children before selecting the one
     * for the new page.
     */
    LinearLayout linGroup;
    TextView txtInterUnread;
    TextView txtMsgUnread;

    /**
     * Public, so it can be set from outside, but the badge only changes when setUnreadMsgText
     * runs.
     */
    public int unreadCountMsg;
    /**
     * Page wanted while logged out, 1 to 3. It is applied and reset to 0 when login returns 4046;
     * any other result keeps it until the next tap overwrites it.
     */
    private int pendingPage;

    /**
     * Null before onContentCreate and after this activity's onDestroy.
     */
    public static JavaHomeActivity getInstance() {
        return instance;
    }

    @Override
    public int getContentId() {
        return R.layout.activity_java_home;
    }

    @Override
    public void onContentCreate(Bundle savedInstanceState) {
        instance = this;
        // This order fixes the indices 0 to 3 that onClick, onPageSelected and pendingPage rely
        // on.
        mPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(),
                new Fragment[]{new HomeFragment(), new ConsultFragment(), new MsgFragment(), new MineFragment()}));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < linGroup.getChildCount(); i++) {
                    linGroup.getChildAt(i).setSelected(false);
                }
                (position == 0 ? linHome : position == 1 ? linConsult : position == 2 ? relMsg : linMine).setSelected(true);
            }
        });
        // onPageSelected does not fire for the starting page, so home is marked selected by hand.
        linHome.setSelected(true);
        // Nothing in this class shows the interaction badge again.
        txtInterUnread.setVisibility(View.GONE);
        setUnreadMsgText();
        // The privacy notice shows once, on the first launch.
        if (DataStoreUtil.INSTANCE.getFirstIn()) {
            DataStoreUtil.INSTANCE.saveFirstIn(false);
            new XPopup.Builder(this).asCustom(new CenterUserKnowDialog(this)).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badge follows changes made on other screens.
        loadUnreadCount();
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lin_home) {
            mPager.setCurrentItem(0);
        } else if (id == R.id.rel_interaction) {
            ToastUtils.showLong("功能建设中...");
        } else {
            // Any id other than consult or messages falls through to 3, the mine page; for
            // example, rel_msg gives 2.
            int page = id == R.id.lin_advisory ? 1 : id == R.id.rel_msg ? 2 : 3;
            if (DataStoreUtil.INSTANCE.hasToken()) {
                mPager.setCurrentItem(page);
            } else {
                // onActivityResult finishes the switch once login succeeds.
                pendingPage = page;
                startActivityForResult(new Intent(this, LoginActivity.class), 20010);
            }
        }
    }

    /** Shows the unread-message count on the messages tab, or hides it at zero. */
    public void setUnreadMsgText() {
        txtMsgUnread.setVisibility(unreadCountMsg > 0 ? View.VISIBLE : View.GONE);
        // For example, 150 shows "99+" and 7 shows "7"; the text is set even while the view is
        // hidden.
        txtMsgUnread.setText(unreadCountMsg > 99 ? "99+" : String.valueOf(unreadCountMsg));
    }

    private void loadUnreadCount() {
        // Logged out, the badge is cleared locally and no request is made.
        if (!DataStoreUtil.INSTANCE.hasToken()) {
            unreadCountMsg = 0;
            setUnreadMsgText();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Unread messages only, with a page size of 1: just the total field of the result is read,
        // so one row is enough.
        params.put("hasReceived", false);
        params.put("pageNumber", 1);
        params.put("pageSize", 1);
        RuntHTTPApi.toReApiGet("app/message/userMessage/selectByPage", params, new MyStringCallBack<>(this, new ResPonse() {
            @Override
            public void doSuccess(Object data) {
                // Gson reads JSON numbers into a Map as Double, so total goes through Number
                // before intValue.
                Map page = new Gson().fromJson(data.toString(), Map.class);
                unreadCountMsg = ((Number) page.get("total")).intValue();
                setUnreadMsgText();
            }
        }));
    }

    public void toShare() {
        new XPopup.Builder(this).asCustom(new ShareBottomDialog(this, type -> {
            // The callback only shows a toast: WeChat when type equals HomeFragment.WeChat, QQ for
            // any other value; it returns Unit because the callback is Kotlin.
            ToastUtils.showShort(HomeFragment.WeChat.equals(type) ? "分享到微信" : "分享到QQ");
            return Unit.INSTANCE;
        })).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4046 counts as login success here; any other result leaves the pager where it was.
        if (requestCode == 20010 && resultCode == 4046) {
            mPager.setCurrentItem(pendingPage);
            pendingPage = 0;
            loadUnreadCount();
        } else if (requestCode == 20011 && resultCode == RESULT_OK && data != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("code", data.getStringExtra("codedContent"));
            showProgress("加载中...");
            RuntHTTPApi.toReApi("app/reportObstacleEvent/selectByCode", params, new MyStringCallBack<>(this, new ResPonse() {
                @Override
                public void doSuccess(Object obj) {
                    startActivity(new Intent(mContext, SerialFaultActivity.class).putExtra("data", obj.toString()).putExtra("type", 1));
                }
            }));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 20013 is the camera request: MarkCameraActivity opens only when checkPermission accepts
        // the camera and storage permissions.
        if (requestCode == 20013) {
            if (checkPermission(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startActivity(new Intent(this, MarkCameraActivity.class));
            } else {
                ToastUtils.showLong("需要授权使用摄像权限才能使用此功能");
            }
        } else {
            // The pages asked through this activity, so their answers are handed on to them.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }
}
