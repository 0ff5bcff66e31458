/*
 * Robolectric tests drive the order list, order detail, rating, complaint and group chat screens
 * against a stub REST server. setUp restarts that server and logs in before each test, so every
 * screen starts logged in. Helpers reach screens by two paths: orders() walks from home through
 * the first grid cell, while detail() opens the detail screen directly with an id and processMode
 * extra, and atTab() then selects one detail tab. Tests act on views and then await changes seen
 * through server.find or list counts, because requests finish asynchronously. Photo and document
 * tests share the picture picker and the Downloads folder through TestSupport and the file system.
 */
package com.dalveno.cloud;

import static com.dalveno.cloud.TestSupport.await;
import static com.dalveno.cloud.TestSupport.clickItem;
import static com.dalveno.cloud.TestSupport.count;
import static com.dalveno.cloud.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.dalveno.cloud.java.activities.JavaHomeActivity;
import com.dalveno.cloud.ui.ChatMemberActivity;
import com.dalveno.cloud.ui.ConversationActivity;
import com.dalveno.cloud.ui.orderManage.ComplaintSuggestActivity;
import com.dalveno.cloud.ui.orderManage.OrderManagementActivity;
import com.dalveno.cloud.ui.orderManage.OrderManagementDetailActivity;
import com.dalveno.cloud.util.DataStoreUtil;
import com.dalveno.stub.server.RestServer;
import com.flyco.tablayout.CommonTabLayout;
import com.lxj.xpopup.core.ImageViewerPopupView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class OrderTest {
    /**
     * Stub server handle; tests look up records in it by field value to check what the screens
     * sent.
     */
    private RestServer server;

    /**
     * Each test gets a fresh server and an already logged-in user, so helpers never need to log in
     * themselves.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshStart();
        TestSupport.loginAs("zhangsan");
    }

    /**
     * Builds home, taps the first manager grid cell and takes the started OrderManagementActivity.
     * It waits until the list has rows, so callers can count or click at once.
     */
    private OrderManagementActivity orders() {
        JavaHomeActivity home = Robolectric.buildActivity(JavaHomeActivity.class).setup().get();
        settle();
        clickItem(home.findViewById(R.id.mRecycleManager), 0);
        OrderManagementActivity orders = TestSupport.next(home, OrderManagementActivity.class);
        await(() -> count(orders.findViewById(R.id.mRecycleView)) > 0);
        return orders;
    }

    /**
     * Opens the filter with the given id, then clicks an option in mRecycleOrderStatus; both
     * filters use that same option list.
     */
    private static void chooseInDialog(OrderManagementActivity orders, int filterId, int position) {
        orders.findViewById(filterId).performClick();
        RecyclerView options = orders.findViewById(R.id.mRecycleOrderStatus);
        clickItem(options, position);
    }

    @Test
    public void orderListPagesFiltersAndSearches() throws Exception {
        OrderManagementActivity orders = orders();
        RecyclerView list = orders.findViewById(R.id.mRecycleView);
        // The first page holds 10 orders.
        assertEquals(10, count(list));
        // A row shows a timeout text only when its order has one: GD20260004 has neither.
        assertEquals(View.VISIBLE, TestSupport.row(list, 0).findViewById(R.id.mTextServiceTimeoutInfo).getVisibility());
        assertEquals(View.GONE, TestSupport.row(list, 3).findViewById(R.id.mTextServiceTimeoutInfo).getVisibility());
        assertEquals(View.GONE, TestSupport.row(list, 3).findViewById(R.id.mTextResponseTimeoutInfo).getVisibility());
        // A refused second page is asked for again, not skipped.
        DataStoreUtil.INSTANCE.saveToken("expired");
        list.scrollToPosition(9);
        settle();
        assertEquals(10, count(list));
        // After logging in again, rebinding the last row through notifyItemChanged asks for the
        // page once more, and the list grows to 12.
        TestSupport.loginAs("zhangsan");
        list.getAdapter().notifyItemChanged(9); // the last row shown again, as a retry
        await(() -> count(list) == 12);
        // The countdown text must be the label followed by whole minutes and "m".
        String countdown = ((TextView) list.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.mTextServiceTimeOut)).getText().toString();
        assertTrue(countdown, countdown.matches("服务倒计时：\\d+m"));

        // The filters combine: order type option 3 leaves 4 rows, and status option 1 on top of
        // that leaves 2.
        chooseInDialog(orders, R.id.mLinearOrderType, 3);
        await(() -> count(list) == 4);
        chooseInDialog(orders, R.id.mLinearOrderStatus, 1);
        await(() -> count(list) == 2);

        // The right image reveals the search bar. Searching one order number narrows the list to a
        // single row.
        orders.findViewById(R.id.mImageRight).performClick();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.lin_search).getVisibility());
        ((EditText) orders.findViewById(R.id.edit_search)).setText("GD20260005");
        orders.findViewById(R.id.txt_search).performClick();
        await(() -> count(list) == 1);
    }

    /**
     * Opens the detail screen straight from an intent with id and processMode. It waits until the
     * order number is filled in, which marks the detail as loaded.
     */
    private OrderManagementDetailActivity detail(String id, int processMode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderManagementDetailActivity.class)
                .putExtra("id", id).putExtra("processMode", processMode);
        OrderManagementDetailActivity detail = TestSupport.open(OrderManagementDetailActivity.class, intent);
        await(() -> ((TextView) detail.findViewById(R.id.mTextOrderNumber)).length() > 0);
        return detail;
    }

    /**
     * Number of tabs in the detail tab layout; this count depends on the order and the
     * processMode.
     */
    private static int tabs(OrderManagementDetailActivity detail) {
        return ((CommonTabLayout) detail.findViewById(R.id.mSlidingTabLayout)).getTabCount();
    }

    @Test
    public void orderDetailFromTheListShowsTheOrderWithItsTabSet() {
        OrderManagementActivity orders = orders();
        // Row 1 opens its own order, which has 3 tabs, a visible remark and no service out-time
        // line. t1 opened with processMode 2 has 4 tabs.
        clickItem(orders.findViewById(R.id.mRecycleView), 1);
        OrderManagementDetailActivity detail = TestSupport.next(orders, OrderManagementDetailActivity.class);
        await(() -> "GD20260002".contentEquals(((TextView) detail.findViewById(R.id.mTextOrderNumber)).getText()));
        assertEquals(3, tabs(detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mLinearRemark).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.mTextServiceOutTime).getVisibility());
        assertEquals(4, tabs(detail("t1", 2)));
    }

    @Test
    public void agreeLeaveOnlyForTheProjectManagerWhileWaiting() throws Exception {
        OrderManagementDetailActivity detail = detail("t1", 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mTextAgreeLeave).getVisibility());
        // Agree and confirm move t1 to status "80" on the server; once that happens, the button is
        // hidden.
        detail.findViewById(R.id.mTextAgreeLeave).performClick();
        detail.findViewById(R.id.mTextSure).performClick();
        await(() -> "80".equals(RestServer.str(server.find("tickets", "id", "t1"), "status")));
        await(() -> detail.findViewById(R.id.mTextAgreeLeave).getVisibility() == View.GONE);

        // t7 never shows the button. Nor does t2 under another login with processMode 1, even
        // after its status is set to 70 directly on the server.
        assertEquals(View.GONE, detail("t7", 2).findViewById(R.id.mTextAgreeLeave).getVisibility());
        TestSupport.loginAs("wangwu");
        server.find("tickets", "id", "t2").put("status", 70);
        assertEquals(View.GONE, detail("t2", 1).findViewById(R.id.mTextAgreeLeave).getVisibility());
    }

    @Test
    public void actionTrackMarksStartAndEndAndJoinsThem() {
        OrderManagementDetailActivity detail = detail("t1", 2);
        MapView map = detail.findViewById(R.id.actionTrackMap);
        // The map gets three overlays in this order: a start marker, an end marker and a polyline
        // joining them, whose 2 points are the two ends.
        await(() -> map.getMap().getOverlays().size() == 3);
        List<?> overlays = map.getMap().getOverlays();
        assertEquals(39.9087, ((MarkerOptions) overlays.get(0)).position.latitude, 1e-6);
        assertEquals(116.45, ((MarkerOptions) overlays.get(1)).position.longitude, 1e-6);
        assertEquals(2, ((PolylineOptions) overlays.get(2)).points.size());
        assertNotNull(map.getMap().getMapStatus());
    }

    @Test
    public void agingProgressShowsTheTimeline() {
        OrderManagementDetailActivity detail = detail("t2", 1);
        RecyclerView steps = detail.findViewById(R.id.mRecycleView);
        // The timeline has 6 steps and starts with the dispatch-time step. Step 3 has no time, so
        // its time view is gone.
        await(() -> count(steps) == 6);
        assertEquals("派单时间", ((TextView) steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTextStep)).getText().toString());
        assertEquals(View.GONE, steps.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.mTextTime).getVisibility());
    }

    /**
     * Opens the detail, selects the given tab, and settles so that tab's views and data are in
     * place.
     */
    private OrderManagementDetailActivity atTab(String id, int processMode, int tab) {
        OrderManagementDetailActivity detail = detail(id, processMode);
        ((CommonTabLayout) detail.findViewById(R.id.mSlidingTabLayout)).setCurrentTab(tab);
        settle();
        return detail;
    }

    @Test
    public void acceptanceFilesAreSplitPhotosViewedAndDocumentsDownloadedOnce() throws Exception {
        // Storage permissions are granted because documents are saved to the public Downloads
        // directory.
        TestSupport.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderManagementDetailActivity detail = atTab("t1", 2, 2);
        RecyclerView documents = detail.findViewById(R.id.mRecycleData);
        await(() -> count(documents) == 1);
        // Attachments are split into lists by kind: one each of serial-number, slip and site
        // photos, and none in the recycled serial-number list.
        assertEquals(1, count(detail.findViewById(R.id.mRecycleSerialNumberPhoto)));
        assertEquals(1, count(detail.findViewById(R.id.mRecycleAcceptanceSlipPhoto)));
        assertEquals(1, count(detail.findViewById(R.id.mRecycleSitePhoto)));
        assertEquals(0, count(detail.findViewById(R.id.mRecycleRecycleSerialNumberPhoto)));

        // Popups are added to the decor view, so its last child is the newest popup.
        android.view.ViewGroup window = (android.view.ViewGroup) detail.getWindow().getDecorView();
        clickItem(detail.findViewById(R.id.mRecycleSerialNumberPhoto), 0);
        View viewer = window.getChildAt(window.getChildCount() - 1);
        assertTrue(viewer instanceof ImageViewerPopupView);
        ((ImageViewerPopupView) viewer).dismiss();

        File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "AppFiles/acceptance.pdf");
        // The saved copy is deleted first, so its existence afterwards proves this click
        // downloaded it.
        saved.delete();
        clickItem(documents, 0);
        await(() -> detail.findViewById(R.id.mLinearView) != null);
        assertTrue(saved.exists());
        // The document's own back button closes it; opened again, it shows the kept copy.
        window.getChildAt(window.getChildCount() - 1).findViewById(R.id.mImageBack).performClick();
        assertNull(detail.findViewById(R.id.mLinearView));
        // The saved copy is overwritten with a marker. After reopening, the marker is still there,
        // so the existing file was shown and not downloaded again.
        Files.write(saved.toPath(), "kept".getBytes());
        clickItem(documents, 0);
        await(() -> detail.findViewById(R.id.mLinearView) != null);
        assertEquals("kept", new String(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void aDocumentTheServerLacksClosesItsProgressAndSaysSo() {
        TestSupport.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Renaming attachment a4 to a file the server does not hold makes its download fail.
        server.find("attachments", "id", "a4").put("fileName", "gone.pdf");
        OrderManagementDetailActivity detail = atTab("t1", 2, 2);
        RecyclerView documents = detail.findViewById(R.id.mRecycleData);
        await(() -> count(documents) == 1);
        clickItem(documents, 0);
        await(() -> "下载失败".equals(TestSupport.toast()));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ratingAnOrderSendsScoresCommentAndPhotos() throws Exception {
        OrderManagementDetailActivity detail = atTab("t2", 1, 2);
        ((RadioButton) ((android.view.ViewGroup) detail.findViewById(R.id.mSmartFlexQuality)).getChildAt(1)).setChecked(true);
        ((EditText) detail.findViewById(R.id.mEditOtherContent)).setText("工程师很专业");
        // Clicking the first cell of the photo grid opens the picker. Picking one picture grows
        // the grid to 2 cells.
        clickItem(detail.findViewById(R.id.mRecyclePhoto), 0);
        String photo = TestSupport.pickPicture();
        settle();
        assertEquals(2, count(detail.findViewById(R.id.mRecyclePhoto)));
        detail.findViewById(R.id.mTextCommit).performClick();
        Map<String, Object> ticket = server.find("tickets", "id", "t2");
        // The comment and the photo upload both finish asynchronously, so the test waits for both
        // before reading them.
        await(() -> !((List<?>) ticket.get("comments")).isEmpty() && server.find("attachments", "fileName", photo) != null);
        Map<?, ?> comment = (Map<?, ?>) ((List<?>) ticket.get("comments")).get(0);
        assertEquals("4", comment.get("customerScore1"));
        assertEquals("5", comment.get("customerScore2"));
        assertEquals("工程师很专业", comment.get("comment"));
        assertEquals("COMMENT_PHOTO", server.find("attachments", "fileName", photo).get("funcCode"));
        // After a successful submit, the photo grid drops back to a single cell.
        await(() -> count(detail.findViewById(R.id.mRecyclePhoto)) == 1);
    }

    @Test
    public void complaintIsFiledWithItsPhotoAndNeedsAChoice() throws Exception {
        OrderManagementDetailActivity detail = atTab("t2", 1, 2);
        detail.findViewById(R.id.mTextComplaint).performClick();
        ComplaintSuggestActivity complaint = TestSupport.next(detail, ComplaintSuggestActivity.class);
        Map<String, Object> ticket = server.find("tickets", "id", "t2");
        // Committing with no choice made sends nothing, so the server's complaints list stays
        // empty.
        complaint.findViewById(R.id.mTextCommit).performClick();
        settle();
        assertTrue(((List<?>) ticket.get("complaints")).isEmpty());

        ((RadioButton) ((android.view.ViewGroup) complaint.findViewById(R.id.mSmartFlexEngineer)).getChildAt(2)).setChecked(true);
        ((EditText) complaint.findViewById(R.id.mEditOtherContent)).setText("迟到一小时");
        clickItem(complaint.findViewById(R.id.mRecyclePhoto), 0);
        String photo = TestSupport.pickPicture();
        settle();
        complaint.findViewById(R.id.mTextCommit).performClick();
        await(() -> server.find("attachments", "fileName", photo) != null);
        Map<?, ?> filed = (Map<?, ?>) ((List<?>) ticket.get("complaints")).get(0);
        assertEquals("0", filed.get("serviceScore"));
        assertEquals("3", filed.get("engineerScore"));
        assertEquals("迟到一小时", filed.get("engineerComment"));
        assertEquals("COMPLAINT_PHOTO", server.find("attachments", "fileName", photo).get("funcCode"));
    }

    @Test
    public void groupChatOpensTheConversationAndItsMembers() {
        OrderManagementDetailActivity detail = detail("t1", 2);
        // The message image starts a view intent whose data URI holds the group id and title. The
        // package manager resolves that URI to ConversationActivity.
        detail.findViewById(R.id.mImageMsg).performClick();
        Intent conversation = shadowOf(detail).getNextStartedActivity();
        assertEquals("rong://com.dalveno.cloud/conversation/group?targetId=g1&title=111", conversation.getDataString());
        assertEquals(ConversationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(conversation, 0).activityInfo.name);
        ConversationActivity chat = TestSupport.open(ConversationActivity.class, conversation);
        settle();
        // The opened conversation shows the voice call action.
        assertNotNull(TestSupport.withText(chat.getWindow().getDecorView(), "语音通话"));
        // The right image opens the member list, which loads 2 members; the name of the second one
        // is checked.
        chat.findViewById(R.id.mImageRight).performClick();
        ChatMemberActivity members = TestSupport.next(chat, ChatMemberActivity.class);
        RecyclerView grid = members.findViewById(R.id.recyclerView);
        await(() -> count(grid) == 2);
        assertEquals("王五", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString());
    }
}
