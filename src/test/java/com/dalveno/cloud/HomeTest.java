/*
 * Robolectric tests drive the home screen, its dashboard, the announcement pages, the web page
 * file bridge and the dispatch form against a stub REST server. setUp restarts that server before
 * each test. Each test builds an activity, clicks views by id, and then does one of two things: it
 * waits with await for results that arrive asynchronously from the server, or it checks the next
 * started intent. TestSupport supplies login, waiting, toast and intent lookup. The server field
 * lets tests empty the stub's lists beforehand or read what the app sent afterwards, such as the
 * tickets list. Tests that need a signed-in user call loginAs before building the first activity.
 */
package com.dalveno.cloud;

import static com.dalveno.cloud.TestSupport.await;
import static com.dalveno.cloud.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.view.PickerDialog;
import com.dalveno.cloud.base.BaseWebActivity;
import com.dalveno.cloud.dialog.PdfViewDialog;
import com.dalveno.cloud.java.activities.JavaHomeActivity;
import com.dalveno.cloud.java.activities.WebViewActivity;
import com.dalveno.cloud.ui.DivideWorkActivity;
import com.dalveno.cloud.ui.HomeActivity;
import com.dalveno.cloud.ui.LoginActivity;
import com.dalveno.cloud.ui.home.PlatformAnnouncementActivity;
import com.dalveno.cloud.ui.home.PlatformAnnouncementDetailActivity;
import com.dalveno.cloud.util.DataStoreUtil;
import com.dalveno.stub.server.RestServer;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class HomeTest {
    /**
     * Handle returned by freshStart. Tests read its named lists to check what the app posted, or
     * clear them to build an empty case.
     */
    private RestServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test gets the server handle from its own fresh start.
        server = TestSupport.freshStart();
    }

    /**
     * Runs JavaHomeActivity through its full setup lifecycle, then settles pending work so the
     * dashboard views exist before any click. Each call makes a new instance; the first-launch
     * test relies on this to check a relaunch.
     */
    private JavaHomeActivity home() {
        JavaHomeActivity home = Robolectric.buildActivity(JavaHomeActivity.class).setup().get();
        settle();
        return home;
    }

    /**
     * Item count comes from the adapter of the RecyclerView with the given id; a view with no
     * adapter set would make this throw a NullPointerException.
     */
    private static int count(JavaHomeActivity home, int recyclerId) {
        return ((RecyclerView) home.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    @Test
    public void firstLaunchShowsThePrivacyNoticeOnce() {
        // The first-launch flag is set before the activity is built, so the privacy notice is
        // shown on this launch.
        DataStoreUtil.INSTANCE.saveFirstIn(true);
        JavaHomeActivity home = home();
        home.findViewById(R.id.mTextContent).performClick();
        // Tapping the notice text starts a page; its title extra is read from the application
        // shadow's queue of started activities.
        assertEquals("用户协议和隐私政策", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("title"));
        home.findViewById(R.id.mTextAgree).performClick();
        // Agreeing removes the notice from the view hierarchy.
        assertNull(home.findViewById(R.id.mTextAgree));
        // A second, freshly built home screen also has no notice, so the agreement outlasts the
        // activity instance.
        assertNull(home().findViewById(R.id.mTextAgree));
    }

    @Test
    public void shareOffersWeChatAndQq() throws Exception {
        TestSupport.loginAs("zhangsan");
        JavaHomeActivity home = home();
        // The right image opens the share panel. Choosing the QQ entry shows the matching toast
        // and closes the panel, so its view is no longer found.
        home.findViewById(R.id.mImageRight).performClick();
        home.findViewById(R.id.mTextQQ).performClick();
        assertEquals("分享到QQ", TestSupport.toast());
        assertNull(home.findViewById(R.id.mTextQQ));
    }

    @Test
    public void loggedInTabsSwitchPages() throws Exception {
        TestSupport.loginAs("zhangsan");
        JavaHomeActivity home = home();
        home.findViewById(R.id.lin_advisory).performClick();
        // Tab clicks map to ViewPager pages: the advisory entry selects page 1 and the message
        // entry page 2.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.tab_pager)).getCurrentItem());
        // Settling between clicks lets the first page switch finish before the second click.
        settle();
        home.findViewById(R.id.rel_msg).performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.tab_pager)).getCurrentItem());
    }

    @Test
    public void kotlinTabHostSwitchesTabsAndGuardsThemWithLogin() throws Exception {
        // Built with no login, so guarded tabs must redirect.
        HomeActivity host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        // The tab views sit inside the layout's first child; child index 3 is the fourth tab.
        com.flyco.tablayout.CommonTabLayout tabs = host.findViewById(R.id.mCommonTabLayout);
        ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        // While logged out, tapping the fourth tab starts LoginActivity and leaves the current tab
        // at 0.
        assertEquals(LoginActivity.class.getName(), TestSupport.started(host).getComponent().getClassName());
        assertEquals(0, ((com.flyco.tablayout.CommonTabLayout) host.findViewById(R.id.mCommonTabLayout)).getCurrentTab());

        // The same tabs reference is reused after login; the same click now moves to tab 3 and
        // shows its logout view.
        TestSupport.loginAs("zhangsan");
        ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        settle();
        assertEquals(3, ((com.flyco.tablayout.CommonTabLayout) host.findViewById(R.id.mCommonTabLayout)).getCurrentTab());
        assertNotNull(host.findViewById(R.id.mTextLoginOut));
    }

    @Test
    public void dashboardShowsServerBannersNoticesAndTheGrid() throws Exception {
        TestSupport.loginAs("zhangsan");
        JavaHomeActivity home = home();
        Banner banner = home.findViewById(R.id.mBanner);
        // Banner images come from the server asynchronously, so the test waits for a known image
        // first. The counts after it come from the seeded data: 2 banners, 3 announcement rows and
        // 7 grid cells.
        await(() -> banner.getImages().contains("http://app.service-host.example:8080/upload/banner/b1.png"));
        assertEquals(2, banner.getImages().size());
        assertEquals(3, count(home, R.id.mRecycleAnnouncement));
        assertEquals(7, count(home, R.id.mRecycleManager));
        // The three notice cells show the unread notices, each opening its own page.
        await(() -> "系统升级公告 1".contentEquals(((TextView) home.findViewById(R.id.mText01)).getText()));
        assertEquals("行业新闻速递 2", ((TextView) home.findViewById(R.id.mText02)).getText().toString());
        // The third notice cell opens its own page, whose title and url id both belong to notice
        // n3.
        home.findViewById(R.id.mText03).performClick();
        Intent notice = TestSupport.started(home);
        assertEquals("服务时间调整通知 3", notice.getCharSequenceExtra("title").toString());
        assertTrue(notice.getStringExtra("url").endsWith("detail.html?id=n3"));
    }

    @Test
    public void loggedOutDashboardShowsServerBannersAndAsksForLogin() {
        // No loginAs here, so the dashboard runs logged out.
        JavaHomeActivity home = home();
        Banner banner = home.findViewById(R.id.mBanner);
        await(() -> banner.getImages().contains("http://app.service-host.example:8080/upload/banner/b1.png"));
        ((RecyclerView) home.findViewById(R.id.mRecycleManager)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(20010, shadowOf(home).getNextStartedActivityForResult().requestCode);
        // Settles so the first started activity is handled before the second click.
        settle();
        home.findViewById(R.id.tv_pg).performClick();
        assertEquals(20010, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    /**
     * Logs in, opens home and taps the announcement entry, then returns the
     * PlatformAnnouncementActivity that home started.
     */
    private PlatformAnnouncementActivity announcements() throws Exception {
        TestSupport.loginAs("zhangsan");
        JavaHomeActivity home = home();
        home.findViewById(R.id.mTextAnnouncement).performClick();
        return TestSupport.next(home, PlatformAnnouncementActivity.class);
    }

    @Test
    public void announcementsPageFilterByTypeAndOpenTheirPage() throws Exception {
        PlatformAnnouncementActivity list = announcements();
        RecyclerView recycler = list.findViewById(R.id.mRecycleView);
        // The first page holds 10 items. Scrolling to the last row loads the next page, which
        // brings the total to 12.
        await(() -> recycler.getAdapter().getItemCount() == 10);
        recycler.scrollToPosition(9);
        await(() -> recycler.getAdapter().getItemCount() == 12);

        // The news filter reloads the list with the 4 matching items.
        list.findViewById(R.id.mRelativeNews).performClick();
        await(() -> recycler.getAdapter().getItemCount() == 4);
        // Scrolls back to the top and settles so position 0 has a bound view holder before it is
        // clicked.
        recycler.scrollToPosition(0);
        settle();
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("announcementDet?id=n2"));
        // Opening the captured intent shows that BaseWebActivity takes its title from the notice.
        BaseWebActivity web = TestSupport.open(BaseWebActivity.class, page);
        assertEquals("行业新闻速递 2", ((TextView) web.findViewById(R.id.mTextTitle)).getText().toString());
    }

    @Test
    public void emptyAnnouncementListShowsTheEmptyView() throws Exception {
        // Clearing the server's announcement list before opening makes the first page empty, so
        // the list shows its empty-data text instead of rows.
        server.list("announcements").clear();
        PlatformAnnouncementActivity list = announcements();
        RecyclerView recycler = list.findViewById(R.id.mRecycleView);
        await(() -> TestSupport.withText(recycler, "暂无数据哦~") != null);
    }

    @Test
    public void announcementDetailOpens() {
        // Built without extras; the detail title is a fixed text.
        PlatformAnnouncementDetailActivity detail = Robolectric.buildActivity(PlatformAnnouncementDetailActivity.class).setup().get();
        assertEquals("公告详情", ((TextView) detail.findViewById(R.id.mTextTitle)).getText().toString());
    }

    @Test
    public void webPageBridgeDownloadsTheFileOnceAndShowsIt() {
        // Storage permissions are granted first because the download goes to the public Downloads
        // directory.
        TestSupport.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity web = TestSupport.open(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "资产管理").putExtra("url", "http://app.service-host.example:8080/echarts/home.html"));
        // The bridge method takes JSON with filePath and fileName, as a web page would pass it.
        // The file is saved as AppFiles/fileName under Downloads, and its size must equal the
        // server's bytes.
        web.itemfileclick("{\"filePath\":\"order/t1\",\"fileName\":\"acceptance.pdf\"}");
        // mLinearView only exists once the document viewer is on screen, so its presence marks a
        // finished download.
        await(() -> web.findViewById(R.id.mLinearView) != null);
        File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "AppFiles/acceptance.pdf");
        assertTrue(saved.exists());
        assertEquals(server.file("order/t1/acceptance.pdf").length, saved.length());

        // For a name the server lacks, the download shows a failure toast, the progress dialog is
        // dismissed and no file is left behind.
        web.itemfileclick("{\"filePath\":\"order/t1\",\"fileName\":\"missing.pdf\"}");
        await(() -> "下载失败".equals(TestSupport.toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(saved.getParent(), "missing.pdf").exists());
    }

    /**
     * Logs in, taps the dispatch text on home and returns the DivideWorkActivity that home
     * started.
     */
    private DivideWorkActivity dispatch() throws Exception {
        TestSupport.loginAs("zhangsan");
        JavaHomeActivity home = home();
        home.findViewById(R.id.tv_pg).performClick();
        return TestSupport.next(home, DivideWorkActivity.class);
    }

    /**
     * Works on whichever dialog was shown last, so call it right after opening a picker. Each
     * value sets the column with the same index, and confirm is then clicked; with no values, the
     * picker's current selection is confirmed.
     */
    private static void pick(int... values) {
        PickerDialog picker = (PickerDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < values.length; i++) picker.getColumn(i).setValue(values[i]);
        picker.getConfirmButton().performClick();
    }

    @Test
    public void dispatchATicket() throws Exception {
        DivideWorkActivity form = dispatch();
        form.findViewById(R.id.ll_shht).performClick();
        // The contract picker appears only after loading, so the test waits until the latest
        // dialog is a showing PickerDialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog && ShadowDialog.getLatestDialog().isShowing());
        pick(0);
        form.findViewById(R.id.ll_fwx).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog && ShadowDialog.getLatestDialog().isShowing());
        // Index 1 in the service-item picker gives this label here and is sent as item id fw2.
        pick(1);
        assertEquals("故障上门维修", ((TextView) form.findViewById(R.id.tv_fwx)).getText().toString());
        form.findViewById(R.id.ll_fwsj).performClick();
        // The service time is confirmed with the picker's current values.
        pick();
        form.findViewById(R.id.ll_szdq).performClick();
        // Indices 2, 1 and 1 pick province, city and district. The form shows their names and
        // submits their codes joined by commas.
        pick(2, 1, 1);
        assertEquals("广东省 深圳市 南山区", ((TextView) form.findViewById(R.id.tv_xzdq)).getText().toString());
        ((EditText) form.findViewById(R.id.et_pgxq)).setText("新开门店布线");
        ((EditText) form.findViewById(R.id.et_wdmc)).setText("南山门店");
        ((EditText) form.findViewById(R.id.et_fwdz)).setText("深圳市南山区科技园1号");
        ((EditText) form.findViewById(R.id.et_lxr)).setText("赵六");
        ((EditText) form.findViewById(R.id.et_lxdh)).setText("13900000001");
        // With every field filled, commit posts the ticket and the form finishes; the test waits
        // for isFinishing before reading the first entry of the server's ticket list.
        form.findViewById(R.id.tv_commit).performClick();
        await(form::isFinishing);
        Map<String, Object> ticket = server.list("tickets").get(0);
        assertEquals("440000,440300,440305", ticket.get("district"));
        assertEquals("fw2", ticket.get("saOtsItemId"));
        assertEquals("新开门店布线", ticket.get("descr"));
    }

    @Test
    public void dispatchWithMissingFieldsSendsNothing() throws Exception {
        DivideWorkActivity form = dispatch();
        // Records the ticket count so the test can show that the failed commit added nothing.
        int before = server.list("tickets").size();
        // Commit with nothing filled, then tapping the service item before choosing a contract,
        // leaves the contract-required toast as the latest one.
        form.findViewById(R.id.tv_commit).performClick();
        form.findViewById(R.id.ll_fwx).performClick();
        assertEquals("请选择合同!", TestSupport.toast());
        settle();
        assertFalse(form.isFinishing());
        assertEquals(before, server.list("tickets").size());
    }

    @Test
    public void shopManagerMayNotDispatch() throws Exception {
        // Under this login, tapping dispatch starts no activity at all.
        TestSupport.loginAs("lisi");
        JavaHomeActivity home = home();
        home.findViewById(R.id.tv_pg).performClick();
        assertNull(TestSupport.started(home));
    }
}
