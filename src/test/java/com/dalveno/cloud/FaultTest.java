/*
 * Drives the fault-report screens under Robolectric against a stub REST server that each test
 * restarts, then checks what the server stored. Most flows log in, open the report-taking screen
 * from the home screen, and reach a serial-number or address report screen through an intent
 * started for a result. Helpers find that intent in the shadow's queue, hand results back as a
 * closing screen would, and open the started screen from it. Dialog choices, photo picks and
 * scanner results are simulated through these helpers, and assertions read back the saved reports
 * and uploaded files.
 */
package com.dalveno.cloud;

import static com.dalveno.cloud.TestSupport.await;
import static com.dalveno.cloud.TestSupport.clickItem;
import static com.dalveno.cloud.TestSupport.count;
import static com.dalveno.cloud.TestSupport.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.java.activities.AddrFaultActivity;
import com.dalveno.cloud.java.activities.JavaHomeActivity;
import com.dalveno.cloud.java.activities.SerialFaultActivity;
import com.dalveno.cloud.java.activities.TakeFaultActivity;
import com.dalveno.cloud.net.NetWorkHelper;
import com.dalveno.cloud.net.api.FaultApi;
import com.dalveno.stub.server.RestServer;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@RunWith(AppTestRunner.class)
public class FaultTest {
    /**
     * Stub server from the fresh start; tests read stored reports and uploaded file bytes from it
     * after submitting.
     */
    private RestServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so tests can expect an empty report list and read the first
        // saved report at index 0.
        server = TestSupport.freshStart();
    }

    /**
     * Logs the given user in, builds the home screen, taps its fault entry and returns the
     * report-taking screen it opened, settling after each step so the next screen is ready before
     * a test touches it.
     */
    private TakeFaultActivity takeFault(String user) throws Exception {
        TestSupport.loginAs(user);
        JavaHomeActivity home = Robolectric.buildActivity(JavaHomeActivity.class).setup().get();
        settle();
        home.findViewById(R.id.tv_guzhang).performClick();
        TakeFaultActivity take = TestSupport.next(home, TakeFaultActivity.class);
        settle();
        return take;
    }

    /** The intent of the screen this activity started for a result, once its request has answered. */
    private static Intent startedForResult(Activity from, Class<?> type) {
        // A one-element array lets the lambda record the match, because a captured local must be
        // effectively final.
        Intent[] found = {null};
        // Each check drains the queued starts for result and reports whether one targeted the
        // wanted class; the screen may be launched only after an asynchronous request answers.
        await(() -> {
            ShadowActivity.IntentForResult next;
            // Stops at the first match or an empty queue; starts taken from the queue here are
            // gone, so a later call sees only newer starts.
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                // The newest start comes first; an older permission request has no component.
                if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) found[0] = next.intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Hands the screen that was started for a result its answer, as Android does when it closes. */
    private static void answer(Activity from, Class<?> type, int resultCode, Intent data) {
        // Answers with the exact intent that was started, which lets the shadow match it to the
        // request code the activity used.
        shadowOf(from).receiveResult(startedForResult(from, type), resultCode, data);
    }

    private static <T extends Activity> T following(Activity from, Class<T> type) {
        // Opens the started screen from the launched intent, so extras such as the serial or the
        // report type reach it as the app set them.
        return TestSupport.open(type, startedForResult(from, type));
    }

    private static String dialogMessage() {
        // Settling first lets a dialog shown by a pending callback become the latest one before
        // its message is read.
        TestSupport.settle();
        // Throws if no alert dialog has been shown yet, so callers that expect one wait for it
        // first.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static Intent pictures(File... files) {
        // Builds the result the picture selector would return: one LocalMedia per file, with path
        // and real path both set to that file, under the selector's result key.
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (File file : files) {
            LocalMedia item = new LocalMedia();
            item.setPath(file.getPath());
            item.setRealPath(file.getPath());
            media.add(item);
        }
        return new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, media);
    }

    private static File picture(String name) throws Exception {
        // Each call makes its own temp directory, so the same file name can be used more than
        // once; the two bytes let a test compare uploaded content.
        File file = new File(Files.createTempDirectory("pics").toFile(), name);
        Files.write(file.toPath(), new byte[]{1, 2});
        return file;
    }

    /** Opens a choice dialog from the report, ticks the row at position and confirms. */
    private static void choose(Activity report, int opener, int listId, int tickId, int position) {
        // Opens the dialog, then waits until an alert dialog is showing before looking into it.
        report.findViewById(opener).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Settling after the dialog shows lets its list bind rows, so the row at position exists
        // before its tick is clicked.
        settle();
        RecyclerView options = dialog.findViewById(listId);
        TestSupport.row(options, position).findViewById(tickId).performClick();
        TestSupport.settle();
        // The submit button is looked up in the dialog, not the report screen, which has its own
        // button with the same id.
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void faultBySerialNumberIsSavedWithPhenomenonContactAndPhotos() throws Exception {
        // A serial the stub knows opens the serial report prefilled with the device number,
        // warranty state and site name.
        TakeFaultActivity take = takeFault("zhangsan");
        ((EditText) take.findViewById(R.id.edit_serial)).setText("SN10001");
        take.findViewById(R.id.btn_serial_sub).performClick();
        SerialFaultActivity report = following(take, SerialFaultActivity.class);
        assertEquals("SB-0001", ((TextView) report.findViewById(R.id.txt_no)).getText().toString());
        assertEquals("在保", ((TextView) report.findViewById(R.id.txt_state)).getText().toString());
        assertEquals("朝阳网点", ((EditText) report.findViewById(R.id.txt_net_name)).getText().toString());

        // Picks the second phenomenon row; the saved report below shows it as ph2.
        choose(report, R.id.lin_choose, R.id.rec_phenomena, R.id.radio_button, 1);
        assertEquals("网络中断", ((TextView) report.findViewById(R.id.txt_phenomena)).getText().toString());
        // Submitting before the service information is confirmed is refused with a toast;
        // confirming then lets submission through.
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先确认服务信息", TestSupport.toast());
        report.findViewById(R.id.txt_confirm).performClick();

        // Tapping position 0 opens the picture selector, answered with two picked files.
        RecyclerView photos = report.findViewById(R.id.recycler_pic);
        clickItem(photos, 0);
        answer(report, PictureSelectorActivity.class, Activity.RESULT_OK, pictures(picture("a.png"), picture("b.png")));
        Thread.sleep(900); // PictureSelector ignores a second open within 800 ms
        // Position 2 is tapped after two photos were added and opens the selector again, as the
        // second answer requires; the cancelled result adds nothing, leaving three items.
        clickItem(photos, 2);
        answer(report, PictureSelectorActivity.class, Activity.RESULT_CANCELED, null);
        assertEquals(3, count(photos));

        // The report screen finishes once the server accepts; the saved report holds the serial,
        // phenomenon id, user id, mode 2 and the file names in the order picked.
        report.findViewById(R.id.btn_submit).performClick();
        await(report::isFinishing);
        Map<String, Object> saved = server.list("reports").get(0);
        assertEquals("SN10001", saved.get("serialNo"));
        assertEquals("ph2", saved.get("faultPhenomenonId"));
        assertEquals("u1", saved.get("userId"));
        assertEquals("2", saved.get("mode"));
        assertEquals(List.of("a.png", "b.png"), saved.get("files"));

        // Delivers to the report-taking screen a result for the report screen with this request
        // code and no data; it then shows the success alert.
        shadowOf(take).receiveResult(new Intent(take, SerialFaultActivity.class), 4046, null);
        assertEquals("报障成功", dialogMessage());
    }

    @Test
    public void serialChecksSendNothing() throws Exception {
        TakeFaultActivity take = takeFault("zhangsan");
        // An empty serial is refused locally with a toast before any request.
        take.findViewById(R.id.btn_serial_sub).performClick();
        assertEquals("请先输入序列号", TestSupport.toast());
        ((EditText) take.findViewById(R.id.edit_serial)).setText("SN99999");
        // An unknown serial brings an alert rather than a report screen, and nothing is stored.
        take.findViewById(R.id.btn_serial_sub).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("输入的序列号不正确或没有录入系统", dialogMessage());
        assertTrue(server.list("reports").isEmpty());

        ((EditText) take.findViewById(R.id.edit_serial)).setText("SN10002");
        // A second known serial opens its report, showing a warranty state different from the
        // first device.
        take.findViewById(R.id.btn_serial_sub).performClick();
        SerialFaultActivity report = following(take, SerialFaultActivity.class);
        assertEquals("过保", ((TextView) report.findViewById(R.id.txt_state)).getText().toString());
        // This device's report needs a contact before confirming; editing, filling name and phone,
        // then confirming is accepted.
        report.findViewById(R.id.txt_confirm).performClick();
        assertEquals("请输入联系人", TestSupport.toast());
        report.findViewById(R.id.txt_edit).performClick();
        ((EditText) report.findViewById(R.id.txt_contact_name)).setText("李四");
        ((EditText) report.findViewById(R.id.txt_contact_phone)).setText("13800000002");
        report.findViewById(R.id.txt_confirm).performClick();
        // With the contact confirmed but no phenomenon picked, submission is refused with a
        // different toast.
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择故障现象", TestSupport.toast());
        // Edited again, the contact must be confirmed again before anything is sent.
        report.findViewById(R.id.txt_edit).performClick();
        ((EditText) report.findViewById(R.id.txt_contact_name)).setText("");
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先确认服务信息", TestSupport.toast());
        // None of these refusals reached the server.
        assertTrue(server.list("reports").isEmpty());
    }

    @Test
    public void faultByQrCodeFromTheReportScreenAndTheHomeScanButton() throws Exception {
        // With the camera granted, the scan button starts the scanner, answered here with scanned
        // content.
        TestSupport.grant(Manifest.permission.CAMERA);
        TakeFaultActivity take = takeFault("zhangsan");
        take.findViewById(R.id.img_scan).performClick();
        answer(take, CaptureActivity.class, Activity.RESULT_OK, new Intent().putExtra("codedContent", "QR-10002"));
        // The server maps the scanned code to a serial that the report shows, and the report is
        // opened with type 1.
        SerialFaultActivity report = following(take, SerialFaultActivity.class);
        assertEquals("SN10002", ((TextView) report.findViewById(R.id.txt_serial)).getText().toString());
        assertEquals(1, report.getIntent().getIntExtra("type", 0));

        // Denied before, both scan buttons give the reason and ask for the camera again.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        take.findViewById(R.id.img_scan).performClick();
        // The permission request uses request code 0, on this screen and on the home screen below.
        assertEquals(0, shadowOf(take).getLastRequestedPermission().requestCode);
        // A new home screen tries its own scan button under the same denied state, which also
        // shows a rationale toast.
        JavaHomeActivity home = Robolectric.buildActivity(JavaHomeActivity.class).setup().get();
        settle();
        home.findViewById(R.id.mTextQRCode).performClick();
        assertEquals("二维码扫码需要相机权限", TestSupport.toast());
        assertEquals(0, shadowOf(home).getLastRequestedPermission().requestCode);
        TestSupport.grant(Manifest.permission.CAMERA);
        // After granting, the permission result is delivered by hand with code 0; home then starts
        // the scanner, whose answer opens a report for the other code's serial.
        home.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        answer(home, CaptureActivity.class, Activity.RESULT_OK, new Intent().putExtra("codedContent", "QR-10001"));
        assertEquals("SN10001", ((TextView) following(home, SerialFaultActivity.class).findViewById(R.id.txt_serial)).getText().toString());
    }

    @Test
    public void faultApiAsksByFormAndSendsAReportWithItsPictures() throws Exception {
        TestSupport.loginAs("zhangsan");
        // Calls the fault API directly through the app's network helper, without any screen, after
        // logging in.
        FaultApi api = NetWorkHelper.Companion.instance().createApi(FaultApi.class);
        // Lookup by serial and search by address both answer with the code string 200.
        assertEquals("200", api.getBySerial("SN10001").blockingFirst().getCode());
        assertEquals("200", api.getAddrs("朝阳").blockingFirst().getCode());
        // One form-data part named files, with file name a.png and two bytes of content.
        MultipartBody.Part photo = MultipartBody.Part.createFormData("files", "a.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2}));
        // The number 4 passed here comes back in the saved report as the phenomenon id string.
        assertEquals("200", api.submitByAddr(1, 2, 3, 4, "", 5, "张三", "13800000001", "s1", "朝阳网点", "建国路1号", "", 1, photo).blockingFirst().getCode());
        Map<String, Object> saved = server.list("reports").get(0);
        assertEquals(true, saved.get("byAddress"));
        assertEquals("张三", saved.get("userName"));
        assertEquals("4", saved.get("faultPhenomenonId"));
        // The uploaded bytes are stored under the report's id with the part's file name.
        assertArrayEquals(new byte[]{1, 2}, server.file("report/" + saved.get("id") + "/a.png"));
    }

    @Test
    public void faultByAddressWithTypeSubTypeAndFreeText() throws Exception {
        TakeFaultActivity take = takeFault("zhangsan");
        // An empty address is refused with a toast.
        take.findViewById(R.id.btn_addr_sub).performClick();
        assertEquals("请先输入地址", TestSupport.toast());
        ((EditText) take.findViewById(R.id.edit_addr)).setText("朝阳");
        take.findViewById(R.id.btn_addr_sub).performClick();
        // Searching an address fills the site list with two matches; tapping the first opens the
        // address report.
        RecyclerView sites = take.findViewById(R.id.recyclerView);
        await(() -> count(sites) == 2);
        clickItem(sites, 0);
        AddrFaultActivity report = following(take, AddrFaultActivity.class);
        RecyclerView types = report.findViewById(R.id.recycler_product);
        // Device types first show 12 entries; the more toggle expands to 14 and relabels itself,
        // and a second tap collapses back to 12.
        await(() -> count(types) == 12);
        TextView more = report.findViewById(R.id.txt_more);
        more.performClick();
        assertEquals(14, count(types));
        assertEquals("收起", more.getText().toString());
        more.performClick();
        assertEquals(12, count(types));

        // Chooses the second subtype in the dialog, which then shows on the subtype field.
        choose(report, R.id.txt_child, R.id.recycler_view, R.id.radio, 1);
        assertEquals("核心路由器", ((TextView) report.findViewById(R.id.txt_child)).getText().toString());

        RecyclerView phenomena = report.findViewById(R.id.recycler_view);
        // The phenomenon list loads two entries; none is tapped here, yet the saved report carries
        // ph1.
        await(() -> count(phenomena) == 2);
        report.findViewById(R.id.txt_confirm).performClick();
        report.findViewById(R.id.btn_submit).performClick();
        // Waiting for the screen to finish ensures the submission completed before the stored
        // report is read.
        await(report::isFinishing);
        Map<String, Object> saved = server.list("reports").get(0);
        // The saved report is marked as made by address and records the site, type, subtype,
        // phenomenon and contract ids.
        assertEquals(true, saved.get("byAddress"));
        assertEquals("s1", saved.get("prsiteId"));
        assertEquals("cat1", saved.get("deviceTypeId"));
        assertEquals("sub2", saved.get("deviceSubTypeId"));
        assertEquals("ph1", saved.get("faultPhenomenonId"));
        assertEquals("ht1", saved.get("saContractId"));
    }

    @Test
    public void clerkReportsForTheirOwnSiteAndAnUnknownAddressIsRefused() throws Exception {
        TakeFaultActivity take = takeFault("lisi");
        // For this user the address field fills in on its own, so submitting goes straight to the
        // address report for that user's site.
        await(() -> ((EditText) take.findViewById(R.id.edit_addr)).length() > 0);
        assertEquals("北京市海淀区中关村大街8号", ((EditText) take.findViewById(R.id.edit_addr)).getText().toString());
        take.findViewById(R.id.btn_addr_sub).performClick();
        AddrFaultActivity report = following(take, AddrFaultActivity.class);
        assertEquals("海淀网点", ((EditText) report.findViewById(R.id.txt_net_name)).getText().toString());

        // Logging in as another user opens a fresh report-taking screen; an address with no match
        // shows an alert and keeps the address section hidden.
        TakeFaultActivity other = takeFault("zhangsan");
        ((EditText) other.findViewById(R.id.edit_addr)).setText("火星");
        other.findViewById(R.id.btn_addr_sub).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("请查证后再次输入", dialogMessage());
        assertFalse(other.findViewById(R.id.lin_addr).isShown());
    }
}
