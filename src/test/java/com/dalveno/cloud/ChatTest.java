/*
 * Tests the chat parts of the shell: the consult tab's group list and the group conversation with
 * its plugins, the message tab's read marking and badge, routing of incoming calls to the call
 * screen, and the update dialog. setUp resets the REST server and logs in, so each shell built by
 * shellAt loads its lists from the server. Several tests call listeners held statically by the
 * RongCloud libraries, the app's own extension module or XPopup directly, where a real device
 * would get the event from the SDK.
 */
package com.dalveno.cloud;

import static com.dalveno.cloud.TestSupport.await;
import static com.dalveno.cloud.TestSupport.clickItem;
import static com.dalveno.cloud.TestSupport.count;
import static com.dalveno.cloud.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.base.BaseWebActivity;
import com.dalveno.cloud.dialog.UpdateAppVersionDialog;
import com.dalveno.cloud.entity.UpdateData;
import com.dalveno.cloud.java.activities.JavaHomeActivity;
import com.dalveno.cloud.java.moudle.MyExtensionModule;
import com.dalveno.cloud.ui.ConversationActivity;
import com.dalveno.stub.server.RestServer;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.rong.callkit.CallActivity;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.model.Conversation;

@RunWith(AppTestRunner.class)
public class ChatTest {
    private RestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshStart();
        TestSupport.loginAs("zhangsan");
    }

    /**
     * Settles once after building the shell and once after the tab click, so the tab's first
     * request has been sent before the test waits on its results.
     */
    private JavaHomeActivity shellAt(int tabId) {
        JavaHomeActivity home = Robolectric.buildActivity(JavaHomeActivity.class).setup().get();
        settle();
        home.findViewById(tabId).performClick();
        settle();
        return home;
    }

    @Test
    public void consultTabListsGroupsAndOpensTheGroupWithItsPlugins() {
        JavaHomeActivity home = shellAt(R.id.lin_advisory);
        RecyclerView groups = TestSupport.inPage(home, com.dalveno.cloud.java.fragments.ConsultFragment.class, R.id.recycler);
        await(() -> count(groups) == 4);
        // TestSupport.row indexes the rows in list order, so row 2 is the third group; its badge
        // text uses the 99+ form.
        assertEquals("99+条未读消息", ((TextView) TestSupport.row(groups, 2).findViewById(R.id.txt_unread)).getText().toString());
        assertEquals(View.GONE, TestSupport.row(groups, 1).findViewById(R.id.rel_unread).getVisibility());
        View first = TestSupport.row(groups, 0);
        assertEquals("GD20260001", ((TextView) first.findViewById(R.id.txt_no)).getText().toString());
        assertEquals("3条未读消息", ((TextView) first.findViewById(R.id.txt_unread)).getText().toString());
        // Refreshed, each reused row shows exactly its own group's tags.
        server.find("tickets", "id", "t1").put("tagsList", new java.util.ArrayList<>(java.util.List.of("巡检")));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) TestSupport.inPage(home, com.dalveno.cloud.java.fragments.ConsultFragment.class, R.id.refresh)).autoRefresh();
        // The wait ends only when row 0 shows 巡检 alone, so the refresh has been bound.
        await(() -> "巡检".equals(TestSupport.texts(TestSupport.row(groups, 0).findViewById(R.id.flowlayout))));
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 1; i < 4; i++) shown.add(TestSupport.texts(TestSupport.row(groups, i).findViewById(R.id.flowlayout)));
        // The rows below row 0 must keep their own tags (超时, none, 巡检). An empty string means a
        // row's tag layout holds no text at all.
        assertEquals(java.util.List.of("超时", "", "巡检"), shown);

        TestSupport.row(groups, 0).findViewById(R.id.lin_content).performClick();
        // The two ids are collected when the group is opened, and they are later compared with the
        // call's invited users.
        await(() -> MyExtensionModule.userIds.size() == 2);
        Intent open = TestSupport.started(home);
        assertEquals("g1", open.getData().getQueryParameter("targetId"));
        // The group id reaches the conversation twice: as targetId in the URI and as the tagId
        // extra.
        assertEquals("g1", open.getStringExtra("tagId"));
        ConversationActivity chat = TestSupport.open(ConversationActivity.class, open);
        settle();
        String plugins = TestSupport.texts(chat.getWindow().getDecorView());
        // texts joins visible texts with "|"; the last four must be image, file, voice call and
        // video call, in that order.
        assertTrue(plugins, plugins.endsWith("图片|文件|语音通话|视频通话"));
        TestSupport.withText(chat.getWindow().getDecorView(), "视频通话").performClick();
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals("io.rong.intent.action.voip.MULTIVIDEO", call.getAction());
        // The video call invites exactly the ids the extension module collected when the group
        // opened.
        assertEquals(MyExtensionModule.userIds, call.getStringArrayListExtra("invitedUsers"));
    }

    @Test
    public void readingAMessageMarksItReadAndDropsTheBadge() {
        JavaHomeActivity home = shellAt(R.id.rel_msg);
        TextView badge = home.findViewById(R.id.txt_msg_msg);
        // The unread badge starts at 2 and drops by one per message read.
        await(() -> "2".contentEquals(badge.getText()));
        RecyclerView messages = TestSupport.inPage(home, com.dalveno.cloud.java.fragments.MsgFragment.class, R.id.recycler);
        await(() -> count(messages) == 3);
        assertEquals(View.VISIBLE, TestSupport.row(messages, 0).findViewById(R.id.view_unread).getVisibility());
        clickItem(messages, 0);
        Intent page = TestSupport.started(home);
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("messageDet?id=m1"));
        await(() -> "1".contentEquals(badge.getText()));
        assertEquals(true, server.find("messages", "id", "m1").get("hasReceived"));
        // INVISIBLE keeps the dot's space in the row, so reading a message does not shift the
        // layout.
        assertEquals(View.INVISIBLE, TestSupport.row(messages, 0).findViewById(R.id.view_unread).getVisibility());
        clickItem(messages, 1);
        // After the second unread message is read, the badge is hidden instead of showing 0.
        await(() -> badge.getVisibility() == View.GONE);
    }

    private Intent incoming(Conversation.ConversationType type, RongCallCommon.CallMediaType media) {
        // Calls the listener the app registered with RongCallClient, as an incoming call would.
        // The activity it starts is read from the application's shadow.
        RongCallClient.getReceivedCallListener().onReceivedCall(new RongCallSession(type, media, "g1"));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void incomingCallOpensTheScreenForItsConversationAndMedia() {
        Intent group = incoming(Conversation.ConversationType.GROUP, RongCallCommon.CallMediaType.VIDEO);
        // Conversation type and media choose the action: group video gives MULTIVIDEO, discussion
        // audio MULTIAUDIO, and private calls SINGLEAUDIO or SINGLEVIDEO.
        assertEquals("io.rong.intent.action.voip.MULTIVIDEO", group.getAction());
        assertEquals("ACTION_INCOMING_CALL", group.getStringExtra("callAction"));
        assertEquals(CallActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(group, 0).activityInfo.name);
        assertEquals("io.rong.intent.action.voip.MULTIAUDIO", incoming(Conversation.ConversationType.DISCUSSION, RongCallCommon.CallMediaType.AUDIO).getAction());
        assertEquals("io.rong.intent.action.voip.SINGLEAUDIO", incoming(Conversation.ConversationType.PRIVATE, RongCallCommon.CallMediaType.AUDIO).getAction());
        assertEquals("io.rong.intent.action.voip.SINGLEVIDEO", incoming(Conversation.ConversationType.PRIVATE, RongCallCommon.CallMediaType.VIDEO).getAction());
        // A plain incoming call tells the call screen not to check permissions.
        assertFalse(group.getBooleanExtra("checkPermissions", true));
        // Asked to check permissions, the call screen is told to check them.
        RongCallClient.getReceivedCallListener().onCheckPermission(new RongCallSession(Conversation.ConversationType.PRIVATE, RongCallCommon.CallMediaType.VIDEO, "u2"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBooleanExtra("checkPermissions", false));
    }

    @Test
    public void updatePromptShowsVersionAndChangelog() {
        // A parsed server reply is used so the dialog gets its values through UpdateData's
        // getters.
        UpdateData update = new Gson().fromJson("{\"needUpgrade\":true,\"mobileAppChangelog\":{\"version\":\"2.1.0\","
                + "\"changelog\":\"修复已知问题\",\"forceFlag\":true,\"url\":\"http://app.example:8080/app.apk\"}}", UpdateData.class);
        JavaHomeActivity home = Robolectric.buildActivity(JavaHomeActivity.class).setup().get();
        boolean[] updated = {false};
        new XPopup.Builder(home).asCustom(new UpdateAppVersionDialog(home, update.getMobileAppChangelog().getVersion(),
                update.getMobileAppChangelog().getChangelog(), update.getMobileAppChangelog().getForceFlag(), () -> updated[0] = true)).show();
        // The version is shown with a V before it inside the heading.
        assertEquals("发现新版本（V2.1.0)", ((TextView) home.findViewById(R.id.mTextVersionName)).getText().toString());
        assertEquals("修复已知问题", ((TextView) home.findViewById(R.id.mTextDescription)).getText().toString());
        // forceFlag true hides the cancel button, leaving update as the only way out.
        assertEquals(View.GONE, home.findViewById(R.id.mTextCancel).getVisibility());
        home.findViewById(R.id.mTextUpdate).performClick();
        // Pressing update runs the callback given to the dialog.
        assertTrue(updated[0]);
    }
}
