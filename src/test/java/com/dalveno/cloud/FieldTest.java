/*
 * Exercises the field-service screens reached from the home grid or opened directly (inspection
 * tasks, circuits, events, spare parts, assets, devices and downloads) against a stub server reset
 * before each test. Most tests open a list screen, wait until its adapter holds the rows the stub
 * serves, drive filters through popups or dialogs, then open a row's detail and check its fields.
 * Some tests change stub records before opening a screen to check how missing fields or files are
 * handled. File tests compare what lands on external storage with the bytes the server holds.
 */
package com.dalveno.cloud;

import static com.dalveno.cloud.TestSupport.await;
import static com.dalveno.cloud.TestSupport.clickItem;
import static com.dalveno.cloud.TestSupport.count;
import static com.dalveno.cloud.TestSupport.row;
import static com.dalveno.cloud.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.java.activities.CirCuitManagerActivity;
import com.dalveno.cloud.java.activities.CircuitDetailActivity;
import com.dalveno.cloud.java.activities.DownLoadActivity;
import com.dalveno.cloud.java.activities.EventDetailActivity;
import com.dalveno.cloud.java.activities.EventManagerActivity;
import com.dalveno.cloud.java.activities.ImpRecyclerActivity;
import com.dalveno.cloud.java.activities.InProDetailActivity;
import com.dalveno.cloud.java.activities.JavaHomeActivity;
import com.dalveno.cloud.java.activities.PropertyManagerActivity;
import com.dalveno.cloud.java.activities.SearchActivity;
import com.dalveno.cloud.java.activities.StandbyDetailActivity;
import com.dalveno.cloud.java.activities.StandbyManagerActivity;
import com.dalveno.cloud.java.wedgets.PickerScrollView;
import com.dalveno.cloud.ui.orderManage.OrderManagementDetailActivity;
import com.dalveno.cloud.util.DataStoreUtil;
import com.dalveno.stub.server.RestServer;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class FieldTest {
    /**
     * Stub server, used to read file bytes and to change stored records during a test.
     */
    private RestServer server;

    @Before
    public void setUp() throws Exception {
        // Every test starts with a fresh server, a logged-in user, and storage read and write
        // granted, which the file tests need to write under external storage.
        server = TestSupport.freshStart();
        TestSupport.loginAs("zhangsan");
        TestSupport.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the home grid's entry at this position. */
    private <T extends Activity> T fromGrid(int position, Class<T> type) {
        // Builds a new home screen on each call and taps the grid item at position; tests pass the
        // class they expect that entry to open.
        JavaHomeActivity home = Robolectric.buildActivity(JavaHomeActivity.class).setup().get();
        settle();
        clickItem(home.findViewById(R.id.mRecycleManager), position);
        return TestSupport.next(home, type);
    }

    private static RecyclerView list(Activity activity) {
        // The list screens here keep their rows in a view with the same id.
        return activity.findViewById(R.id.recycler);
    }

    private static int rows(Activity activity) {
        // Counts from the adapter's data, not from the view, so rows off screen count too;
        // settling first lets finished loads reach the adapter.
        settle();
        return ((com.dalveno.cloud.java.base.BaseAdapter<?, ?>) list(activity).getAdapter()).getData().size();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void inspectionTasksPageAndOpenTheirFiles() throws Exception {
        // Grid position 1 opens the inspection tasks, whose first page holds 10 rows.
        ImpRecyclerActivity tasks = fromGrid(1, ImpRecyclerActivity.class);
        await(() -> rows(tasks) == 10);
        assertEquals("巡检管理", text(tasks.getWindow().getDecorView(), R.id.mTextTitle));
        // A refused second page is asked for again, not skipped.
        DataStoreUtil.INSTANCE.saveToken("expired");
        // With a token the server refuses, scrolling to the last row asks for the second page and
        // gets nothing, so the list stays at 10.
        list(tasks).scrollToPosition(9);
        settle();
        assertEquals(10, rows(tasks));
        // After logging in again, scrolling away and back asks for the second page anew; it brings
        // 2 more rows, 12 in all.
        TestSupport.loginAs("zhangsan");
        list(tasks).scrollToPosition(0);
        settle();
        list(tasks).scrollToPosition(9);
        await(() -> rows(tasks) == 12);
        // Scrolling past the last row shows the no-more-data footer.
        list(tasks).scrollToPosition(12);
        settle();
        assertEquals("没有更多数据了", TestSupport.withText(tasks.getWindow().getDecorView(), "没有更多数据了").getText().toString());

        // The first task opens its detail with the task name, and its file list holds two entries.
        clickItem(list(tasks), 0);
        InProDetailActivity detail = TestSupport.next(tasks, InProDetailActivity.class);
        assertEquals("朝阳网点巡检", text(detail.getWindow().getDecorView(), R.id.txt_name));
        RecyclerView files = detail.findViewById(R.id.recycler);
        await(() -> count(files) == 2);
        // The first file is expected under the public downloads directory; deleting it first makes
        // the exists check prove this click wrote it.
        File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "AppFiles/plan.pdf");
        saved.delete();
        row(files, 0).findViewById(R.id.mLinearFile).performClick();
        // Waits until the detail contains mLinearView, then checks the file was written.
        await(() -> detail.findViewById(R.id.mLinearView) != null);
        assertTrue(saved.exists());

        // The second file's view button saves it under the shanxing folder of external storage,
        // and its length must match the server's stored bytes.
        row(files, 1).findViewById(R.id.txt_view).performClick();
        File downloaded = new File(android.os.Environment.getExternalStorageDirectory(), "shanxing/现场照片.png");
        await(() -> downloaded.exists());
        assertEquals(server.file("task/task1/photo.png").length, downloaded.length());
    }

    @Test
    public void taskFilesTheServerLacksAreNeitherShownNorKept() {
        // Both attachments are renamed to files the stub lacks, so both downloads fail.
        server.find("attachments", "id", "a5").put("fileName", "gone.pdf");
        server.find("attachments", "id", "a6").put("fileName", "gone.png");
        ImpRecyclerActivity tasks = fromGrid(1, ImpRecyclerActivity.class);
        await(() -> rows(tasks) == 10);
        clickItem(list(tasks), 0);
        InProDetailActivity detail = TestSupport.next(tasks, InProDetailActivity.class);
        RecyclerView files = detail.findViewById(R.id.recycler);
        await(() -> count(files) == 2);
        row(files, 0).findViewById(R.id.mLinearFile).performClick();
        // The first file's failure shows a toast and leaves no dialog showing.
        await(() -> "下载失败".equals(TestSupport.toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The earlier copy is deleted first, so the checks below show that nothing was written
        // under either name.
        File shanxing = new File(android.os.Environment.getExternalStorageDirectory(), "shanxing");
        new File(shanxing, "现场照片.png").delete();
        row(files, 1).findViewById(R.id.txt_view).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertFalse(new File(shanxing, "gone.png").exists());
        assertFalse(new File(shanxing, "现场照片.png").exists());
    }

    @Test
    public void circuitsFilterSearchAndShowTheirDetail() {
        // Grid position 3 opens the circuits, three rows.
        CirCuitManagerActivity circuits = fromGrid(3, CirCuitManagerActivity.class);
        await(() -> rows(circuits) == 3);
        View first = row(list(circuits), 0);
        // The first circuit shows a renewal countdown, either a day count or an expired label; the
        // second circuit hides it.
        String countdown = text(first, R.id.txt_countdown);
        assertTrue(countdown, countdown.matches("续费倒计时：(\\d+天|已过期)"));
        assertEquals(View.GONE, row(list(circuits), 1).findViewById(R.id.txt_countdown).getVisibility());

        ((CheckBox) circuits.findViewById(R.id.check_state)).setChecked(true);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(R.id.recycler_filter);
        settle();
        assertEquals(4, count(options));
        row(options, 1).findViewById(R.id.radio_button).performClick();
        popup.getContentView().findViewById(R.id.txt_ok).performClick();
        await(() -> rows(circuits) == 1);
        assertEquals("申请中", text(row(list(circuits), 0), R.id.txt_state));

        ((CheckBox) circuits.findViewById(R.id.check_state)).setChecked(true);
        popup.getContentView().findViewById(R.id.txt_reset).performClick();
        popup.getContentView().findViewById(R.id.txt_ok).performClick();
        await(() -> rows(circuits) == 3);

        // The right title icon shows the search field; searching a district narrows the list to
        // one circuit.
        circuits.findViewById(R.id.mImageRight).performClick();
        ((EditText) circuits.findViewById(R.id.edit_search)).setText("浦东");
        circuits.findViewById(R.id.txt_search).performClick();
        await(() -> rows(circuits) == 1);

        clickItem(list(circuits), 0);
        // Its detail loads the carrier name asynchronously, then shows the state and end date.
        CircuitDetailActivity detail = TestSupport.next(circuits, CircuitDetailActivity.class);
        await(() -> "中国移动".contentEquals(((TextView) detail.findViewById(R.id.txt_com)).getText()));
        assertEquals("已到期", text(detail.getWindow().getDecorView(), R.id.txt_state));
        assertEquals("2025-01-01", text(detail.getWindow().getDecorView(), R.id.txt_end_time));

        // A circuit without a progress code still shows its detail.
        server.find("circuits", "id", "l1").remove("progress");
        CircuitDetailActivity bare = TestSupport.open(CircuitDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircuitDetailActivity.class).putExtra("id", "l1"));
        await(() -> "中国电信".contentEquals(((TextView) bare.findViewById(R.id.txt_com)).getText()));
    }

    @Test
    public void eventsFilterAndLeadToTheirTicketsAndOrders() {
        // Grid position 4 opens the events, two rows.
        EventManagerActivity events = fromGrid(4, EventManagerActivity.class);
        await(() -> rows(events) == 2);
        events.findViewById(R.id.txt_filter).performClick();
        // Waits until the filter dialog has its level group, then picks a product, the third level
        // and the second type, a combination neither event matches.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.radio_level) != null);
        Dialog filter = ShadowDialog.getLatestDialog();
        settle();
        row(filter.findViewById(R.id.recycler_product), 1).findViewById(R.id.radio).performClick();
        ((RadioButton) ((ViewGroup) filter.findViewById(R.id.radio_level)).getChildAt(2)).setChecked(true);
        ((RadioButton) ((ViewGroup) filter.findViewById(R.id.radio_type)).getChildAt(1)).setChecked(true);
        filter.findViewById(R.id.txt_ok).performClick();
        await(() -> rows(events) == 0);

        events.findViewById(R.id.txt_filter).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        RadioGroup types = again.findViewById(R.id.radio_type);
        // The checked button's index in its group shows the earlier type choice was kept when the
        // filter reopened.
        assertEquals(1, types.indexOfChild(types.findViewById(types.getCheckedRadioButtonId())));
        // Reset then confirm brings both events back.
        again.findViewById(R.id.txt_reset).performClick();
        again.findViewById(R.id.txt_ok).performClick();
        await(() -> rows(events) == 2);

        clickItem(list(events), 0);
        // The first event's detail shows its number and level; the right tab reveals its panel
        // with the on-site step.
        EventDetailActivity detail = TestSupport.next(events, EventDetailActivity.class);
        assertEquals("SJ20261201", text(detail.getWindow().getDecorView(), R.id.txt_event_no));
        assertEquals("P1", text(detail.getWindow().getDecorView(), R.id.txt_level));
        detail.findViewById(R.id.lin_right).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.scroll_right).getVisibility());
        assertEquals("上门处理", text(detail.getWindow().getDecorView(), R.id.txt_on_place));
        // A stage without phone numbers hides its call row.
        Map<String, Object> event = server.find("events", "id", "ev1");
        ((Map<?, ?>) event.get("accept")).remove("customerPhone");
        ((Map<?, ?>) event.get("accept")).remove("servicePhone");
        ((Map<?, ?>) event.get("attachment")).clear();
        EventDetailActivity quiet = TestSupport.open(EventDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("data", new Gson().toJson(event)));
        // With both phones gone, the parent row of the update view in the contact section is
        // hidden.
        assertEquals(View.GONE, ((View) quiet.findViewById(R.id.lin_connect).findViewById(R.id.txt_update).getParent()).getVisibility());

        detail.findViewById(R.id.lin_other).performClick();
        // The related-tickets tab opens the generic list screen with the ticket title, holding two
        // rows.
        ImpRecyclerActivity tickets = TestSupport.next(detail, ImpRecyclerActivity.class);
        assertEquals("相关工单", text(tickets.getWindow().getDecorView(), R.id.mTextTitle));
        await(() -> rows(tickets) == 2);
        clickItem(list(tickets), 1);
        // Tapping the second ticket starts the order detail; the intent is checked for its id and
        // process mode 2 without opening it.
        Intent order = TestSupport.started(tickets);
        assertEquals(OrderManagementDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("t5", order.getStringExtra("id"));
        assertEquals(2, order.getIntExtra("processMode", 0));
    }

    @Test
    public void sparePartsFilterAndShowTheirStates() {
        // Grid position 5 opens the spare parts, whose rows show stock and device states.
        StandbyManagerActivity parts = fromGrid(5, StandbyManagerActivity.class);
        await(() -> rows(parts) == 3);
        assertEquals("库存：已锁定", text(row(list(parts), 1), R.id.txt_p_state));
        assertEquals("设备：已过保", text(row(list(parts), 2), R.id.txt_d_state));

        ((CheckBox) parts.findViewById(R.id.check_type)).setChecked(true);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(R.id.recycler_filter);
        settle();
        row(options, 3).findViewById(R.id.radio_button).performClick();
        popup.getContentView().findViewById(R.id.txt_ok).performClick();
        await(() -> rows(parts) == 1);

        clickItem(list(parts), 0);
        StandbyDetailActivity detail = TestSupport.next(parts, StandbyDetailActivity.class);
        assertTrue(text(detail.getWindow().getDecorView(), R.id.txt_serial).contains("SN20003"));
        assertEquals("库存使用中", text(detail.getWindow().getDecorView(), R.id.txt_p_state));
    }

    private static void pickRegion(PropertyManagerActivity screen, String name) {
        // Picks, in the latest dialog's picker, the entry whose displayed value equals name, then
        // closes the dialog with its close icon.
        Dialog dialog = ShadowDialog.getLatestDialog();
        PickerScrollView picker = dialog.findViewById(R.id.address);
        // Every index up to the max value is compared and each match is selected, so with
        // duplicate names the last match wins.
        for (int i = 0; i <= picker.getMaxValue(); i++) {
            if (name.equals(picker.getDisplayedValues()[i])) {
                picker.setValue(i);
                picker.performSelect();
            }
        }
        dialog.findViewById(R.id.img_guanbi).performClick();
    }

    @Test
    public void assetsByRegionFilterThroughTheProvinceCityAreaPicker() {
        // The assets screen is opened directly by intent and loads three rows.
        PropertyManagerActivity assets = TestSupport.open(PropertyManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PropertyManagerActivity.class));
        await(() -> rows(assets) == 3);
        assets.findViewById(R.id.txt_filter).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.check_province) != null);
        Dialog filter = ShadowDialog.getLatestDialog();
        ((CheckBox) filter.findViewById(R.id.check_province)).setChecked(true);
        pickRegion(assets, "北京市");
        pickRegion(assets, "北京市");
        pickRegion(assets, "海淀区");
        // The area box then shows the chosen area, and confirming leaves one asset.
        assertEquals("海淀区", ((CheckBox) filter.findViewById(R.id.check_area)).getText().toString());
        filter.findViewById(R.id.txt_ok).performClick();
        await(() -> rows(assets) == 1);
        assertEquals("海淀网点", text(row(list(assets), 0), R.id.txt_store));
        // A refresh keeps the confirmed region.
        ((SmartRefreshLayout) assets.findViewById(R.id.refresh)).autoRefresh();
        // Waits for rows to come back after the refresh, then requires exactly one, so the region
        // filter still applies.
        await(() -> rows(assets) > 0);
        assertEquals(1, rows(assets));
    }

    @Test
    public void deviceListAndSearchScreenOpen() {
        // The generic list screen is set up by extras: adapter 1 and a request path give the
        // device list, two rows.
        ImpRecyclerActivity devices = TestSupport.open(ImpRecyclerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImpRecyclerActivity.class)
                        .putExtra("adapter", 1).putExtra("request_url", "app/reportObstacleEvent/selectDeviceByPage"));
        await(() -> rows(devices) == 2);
        assertEquals("设备列表", text(devices.getWindow().getDecorView(), R.id.mTextTitle));
        assertEquals("AR1220", text(row(list(devices), 0), R.id.txt_model));
        // The search screen shows its search bar as soon as it is set up.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, search.findViewById(R.id.lin_search).getVisibility());
    }

    @Test
    public void downloadShowsProgressSavesTheFileAndCloses() {
        // The URL path after upload names the stub's stored file, and the save goes to the
        // shanxing folder under external storage with the same file name.
        DownLoadActivity download = TestSupport.open(DownLoadActivity.class, new Intent(RuntimeEnvironment.getApplication(), DownLoadActivity.class)
                .putExtra("url", "http://files.example:8080/upload/order/t1/acceptance.pdf"));
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "shanxing/acceptance.pdf");
        // Deleting the file first makes the length check prove this download wrote it.
        saved.delete();
        // Runs the decor view's pre-draw listeners by hand before waiting for the finished text;
        // the test relies on this to begin the transfer.
        download.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        await(() -> "下载完毕".contentEquals(((TextView) download.findViewById(R.id.txt)).getText()));
        assertEquals(server.file("order/t1/acceptance.pdf").length, saved.length());
        // Idling the main looper three seconds runs the delayed close, after which the screen is
        // finishing.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(download.isFinishing());

        // A file the server lacks is a failed download: nothing is saved and the screen closes.
        DownLoadActivity missing = TestSupport.open(DownLoadActivity.class, new Intent(RuntimeEnvironment.getApplication(), DownLoadActivity.class)
                .putExtra("url", "http://files.example:8080/upload/order/t1/gone.pdf"));
        missing.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        await(missing::isFinishing);
        // The failure shows a toast, and no file with the missing name is left in the save folder.
        assertEquals("下载失败", TestSupport.toast());
        assertFalse(new File(saved.getParent(), "gone.pdf").exists());
    }
}
