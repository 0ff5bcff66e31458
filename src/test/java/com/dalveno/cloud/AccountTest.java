/*
 * Drives the account screens in Robolectric against the REST server: login by password and by SMS
 * code, registration, password reset and change, the profile, logout, forced offline, avatar
 * upload, contracts and phone change. setUp resets state through TestSupport.freshStart and keeps
 * the server it returns. The tests query that server for sent codes (lastCode) and stored rows
 * (find, str, file). Each test types into fields and clicks views directly. It settles pending
 * work when it checks that nothing happened, and awaits a condition when a server round trip must
 * finish. The mineTab and settings helpers chain these steps to reach screens that need a login.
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

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.view.PickerDialog;
import com.dalveno.cloud.java.activities.JavaHomeActivity;
import com.dalveno.cloud.ui.ForgetPwdActivity;
import com.dalveno.cloud.ui.LoginActivity;
import com.dalveno.cloud.ui.mine.AlertPasswordActivity;
import com.dalveno.cloud.ui.mine.MyContractActivity;
import com.dalveno.cloud.ui.mine.SetActivity;
import com.dalveno.cloud.util.DataStoreUtil;
import com.dalveno.stub.server.RestServer;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * AppTestRunner keeps the REST server's classes outside the sandbox, so the server object held
 * here is the same one the app's requests reach.
 */
@RunWith(AppTestRunner.class)
public class AccountTest {
    /**
     * Replaced before each test. It is read for verification codes and for the user rows the app
     * changed.
     */
    private RestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshStart();
    }

    /**
     * Sets the text in one step, so input filters run but no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Uses the view's click listener as a tap would; nothing here checks whether the view is
     * visible or enabled.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Only meaningful while logged out, where opening the mine tab is expected to start
     * LoginActivity; TestSupport.next builds that started activity.
     */
    private LoginActivity loginFromMineTab(JavaHomeActivity home) {
        click(home, R.id.lin_mine);
        return TestSupport.next(home, LoginActivity.class);
    }

    /**
     * Logs in through TestSupport before the shell is built, so the shell starts with a session.
     * Waiting for the account's display name means the profile request has answered before callers
     * read any other profile field.
     */
    private JavaHomeActivity mineTab() throws Exception {
        TestSupport.loginAs("zhangsan");
        JavaHomeActivity home = Robolectric.buildActivity(JavaHomeActivity.class).setup().get();
        click(home, R.id.lin_mine);
        await(() -> "张三".contentEquals(((TextView) home.findViewById(R.id.mTextName)).getText()));
        return home;
    }

    /**
     * Positions as the tests use them: 0 opens contracts, 1 opens settings and 2 the
     * customer-service dialog. findViewHolderForAdapterPosition returns null for a row that is not
     * laid out, so the row must already be on screen.
     */
    private static void clickModule(JavaHomeActivity home, int position) {
        RecyclerView modules = home.findViewById(R.id.mRecycleModule);
        modules.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void accountLoginFromTheMineTabKeepsTheLogin() {
        // Collects what OkHttp writes through java.util.logging, which ShadowLog does not capture,
        // so both log channels can be searched for secrets.
        List<String> httpLog = new ArrayList<>();
        Logger okhttp = Logger.getLogger(okhttp3.OkHttpClient.class.getName());
        Handler collect = new Handler() {
            @Override
            public void publish(LogRecord record) {
                httpLog.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // Attached before the shell is built, so the login request and everything after it are
        // recorded.
        okhttp.addHandler(collect);
        // No loginAs here: the shell starts logged out, which is what makes the mine tab open the
        // login screen.
        JavaHomeActivity home = Robolectric.buildActivity(JavaHomeActivity.class).setup().get();
        LoginActivity login = loginFromMineTab(home);
        // Back on the login tab after the code rows and the register tab, the account rows log in.
        click(login, R.id.tv_yzmlogin);
        click(login, R.id.ll_regist);
        click(login, R.id.ll_login);
        type(login, R.id.et_account, "zhangsan");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.tv_login);
        // The login activity finishes only after the server accepted the password, so the token
        // read below exists.
        await(login::isFinishing);
        // Neither the password nor the token goes to the log of a build that isn't debuggable.
        String token = DataStoreUtil.INSTANCE.getToken();
        // The token is taken from storage after login, so this check covers the real value issued
        // by the server.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("123456") || item.msg.contains(token));
        // Detached before the checks so the static OkHttp logger does not keep feeding this list
        // in later tests once this one passes.
        okhttp.removeHandler(collect);
        for (String line : httpLog) assertFalse(line, line.contains("123456") || line.contains(token));

        // 4046 is the result the login screen hands back. Passing it on to the shell below moves
        // the pager to page 3, the mine tab the login started from.
        assertEquals(4046, shadowOf(login).getResultCode());
        assertEquals("u1", DataStoreUtil.INSTANCE.getUserId());
        assertTrue(DataStoreUtil.INSTANCE.hasToken());
        // The shell started the login for a result. Feeding that intent and code back acts out the
        // return that Robolectric does not deliver by itself.
        shadowOf(home).receiveResult(shadowOf(home).peekNextStartedActivityForResult().intent, 4046, null);
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.tab_pager)).getCurrentItem());
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsKept() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "zhangsan");
        type(login, R.id.et_pwd, "wrong");
        click(login, R.id.tv_login);
        // settle lets the refused request finish; with no await, nothing here waits on a change
        // that should not happen.
        settle();
        assertFalse(login.isFinishing());
        assertFalse(DataStoreUtil.INSTANCE.hasToken());
    }

    @Test
    public void phoneAndSmsCodeLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_yzmlogin);
        type(login, R.id.et_phone, "13800000003");
        click(login, R.id.tv_getmsg);
        // Both conditions are needed: the server has issued a code, and the button has been
        // disabled by the resend countdown that starts after sending.
        await(() -> server.lastCode("13800000003") != null && !login.findViewById(R.id.tv_getmsg).isEnabled());
        assertTrue(((TextView) login.findViewById(R.id.tv_getmsg)).getText().toString().endsWith("秒后重新发送"));
        // The code is read from the server, as the user would get it by SMS.
        type(login, R.id.et_yzm, server.lastCode("13800000003"));
        click(login, R.id.tv_login);
        await(login::isFinishing);
        assertEquals("u3", DataStoreUtil.INSTANCE.getUserId());
    }

    @Test
    public void malformedMobileSendsNoCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_yzmlogin);
        // Five digits is not a mobile number the screen accepts. The request is never sent, so the
        // server holds no code and the button stays enabled.
        type(login, R.id.et_phone, "12345");
        click(login, R.id.tv_getmsg);
        settle();
        assertNull(server.lastCode("12345"));
        assertTrue(login.findViewById(R.id.tv_getmsg).isEnabled());
    }

    /**
     * Fills every registration field, picks a channel and sets the agreement box as given, then
     * presses register without waiting. Callers decide whether a request is expected.
     */
    private LoginActivity fillRegistration(boolean agree) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.ll_regist);
        type(login, R.id.et_phone, "13900000099");
        click(login, R.id.tv_getmsg);
        await(() -> server.lastCode("13900000099") != null);
        type(login, R.id.et_yzm, server.lastCode("13900000099"));
        type(login, R.id.et_company, "新客户公司");
        type(login, R.id.et_zw, "采购");
        click(login, R.id.ll_qd);
        await(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog);
        PickerDialog picker = (PickerDialog) ShadowDialog.getLatestDialog();
        // Index 1 of the first column shows 官网; registerWithChannelAndAgreement then finds channel
        // "2" stored, so picker index 1 maps to channel code 2.
        picker.getColumn(0).setValue(1);
        picker.getConfirmButton().performClick();
        assertEquals("官网", ((TextView) login.findViewById(R.id.tv_qd)).getText().toString());
        ((CheckBox) login.findViewById(R.id.check_box)).setChecked(agree);
        click(login, R.id.tv_regist);
        return login;
    }

    @Test
    public void registerWithChannelAndAgreement() {
        LoginActivity login = fillRegistration(true);
        // The confirm view exists only once registration has answered, so its presence marks the
        // round trip as done.
        await(() -> login.findViewById(R.id.tv_sure) != null);
        click(login, R.id.tv_sure);
        assertTrue(login.isFinishing());
        // The new user row is looked up by mobile, since its id comes from the server.
        assertEquals("2", RestServer.str(server.find("users", "mobile", "13900000099"), "channel"));
    }

    @Test
    public void registrationWithoutTheAgreementSendsNothing() {
        fillRegistration(false);
        settle();
        // With the box unchecked the register click sends nothing, so no user row exists for that
        // mobile.
        assertNull(server.find("users", "mobile", "13900000099"));
    }

    @Test
    public void agreementLinkOpensItsPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.user_agree);
        Intent page = shadowOf(login).getNextStartedActivity();
        // The page is identified by the title extra alone; its URL is not checked.
        assertEquals("用户协议和隐私政策", page.getStringExtra("title"));
    }

    @Test
    public void resetForgottenPasswordThenLogInWithIt() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget);
        ForgetPwdActivity forget = TestSupport.next(login, ForgetPwdActivity.class);
        type(forget, R.id.et_phone, "13800000001");
        click(forget, R.id.tv_getmsg);
        await(() -> server.lastCode("13800000001") != null);
        type(forget, R.id.et_yzm, server.lastCode("13800000001"));
        type(forget, R.id.et_pwd, "abcdef");
        // The confirmation differs only in its last letter (f against g). The reset is refused and
        // the stored password stays 123456.
        type(forget, R.id.et_pwd2, "abcdeg");
        click(forget, R.id.tv_sure);
        settle();
        assertEquals("123456", RestServer.str(server.find("users", "id", "u1"), "password"));
        // Only the confirmation is retyped; the code and the first password are kept from the
        // refused attempt.
        type(forget, R.id.et_pwd2, "abcdef");
        click(forget, R.id.tv_sure);
        await(forget::isFinishing);
        assertEquals("abcdef", RestServer.str(server.find("users", "id", "u1"), "password"));
    }

    @Test
    public void profileShowsTheUser() throws Exception {
        JavaHomeActivity home = mineTab();
        assertEquals("工程经理", ((TextView) home.findViewById(R.id.mTextOffice)).getText().toString());
        assertEquals("星河科技", ((TextView) home.findViewById(R.id.mTextCompanyName)).getText().toString());
    }

    @Test
    public void logOutClearsTheLoginAndOpensLogin() throws Exception {
        JavaHomeActivity home = mineTab();
        click(home, R.id.mTextLoginOut);
        click(home, R.id.mTextSure);
        // Clearing the token follows the confirm click asynchronously, hence await rather than an
        // immediate check.
        await(() -> !DataStoreUtil.INSTANCE.hasToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void kickedOfflineClearsTheLoginAndOpensLoginOnTheShell() throws Exception {
        JavaHomeActivity home = mineTab();
        // Calls the connection listener the app registered with RongIM directly, as the SDK would
        // on a login from another device.
        io.rong.imkit.RongIM.getConnectionStatusListener().onChanged(
                io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        // Checked without waiting: the listener clears the login on the calling thread.
        assertFalse(DataStoreUtil.INSTANCE.hasToken());
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        // 20010 is the request code the shell uses for this login; a normal logout is not checked
        // for it.
        assertEquals(20010, login.requestCode);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
    }

    @Test
    public void newAvatarIsUploadedAndShown() throws Exception {
        JavaHomeActivity home = mineTab();
        click(home, R.id.mImagePhoto);
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setCutPath(picture.getPath());
        // PictureSelectionConfig.listener is the static callback the picker keeps after
        // mImagePhoto opened it. Calling it with a cropped path stands in for the user choosing
        // and cropping a picture.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        // The server names the stored avatar after the uploaded file, so headImgUrl ends with the
        // temp file's name once the upload is saved.
        await(() -> RestServer.str(server.find("users", "id", "u1"), "headImgUrl").endsWith(picture.getName()));
        assertNotNull(server.file("avatar/u1/" + picture.getName()));
    }

    @Test
    public void customerServiceIsDialled() throws Exception {
        JavaHomeActivity home = mineTab();
        clickModule(home, 2);
        await(() -> home.findViewById(R.id.mTextSure) != null);
        click(home, R.id.mTextSure);
        // The dial intent is started from the application context, so it is read from the
        // application's shadow and not the activity's.
        Intent dial = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:4008001234", dial.getData().toString());
    }

    @Test
    public void contractsListExecutingThenExpired() throws Exception {
        JavaHomeActivity home = mineTab();
        clickModule(home, 0);
        MyContractActivity contracts = TestSupport.next(home, MyContractActivity.class);
        RecyclerView list = contracts.findViewById(R.id.mRecycleView);
        await(() -> list.getAdapter().getItemCount() == 3);
        // Scrolling and settling lays out row 2, so it has a view holder to read.
        list.scrollToPosition(2);
        TestSupport.settle();
        View last = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("已过期", ((TextView) last.findViewById(R.id.mTextStatus)).getText().toString());
        last.findViewById(R.id.mImagePhone).performClick();
        // An expired contract's phone icon starts nothing, not even a dialler.
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        list.scrollToPosition(0);
        TestSupport.settle();
        // Row 0 is laid out again after scrolling back before its view holder is read.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mImagePhone).performClick();
        assertEquals("tel:13900000001", shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString());
    }

    private SetActivity settings() throws Exception {
        JavaHomeActivity home = mineTab();
        clickModule(home, 1);
        return TestSupport.next(home, SetActivity.class);
    }

    @Test
    public void settingsShowTheProfileItIsGiven() throws Exception {
        SetActivity set = settings();
        assertEquals("朝阳网点", ((EditText) set.findViewById(R.id.mEditMyNetPoint)).getText().toString());
        assertEquals("13800000001", ((TextView) set.findViewById(R.id.mTextMyPhoneNumber)).getText().toString());
        // Opened with no extras, the screen shows an empty phone instead of loading one, so the
        // profile shown reaches it only through the intent.
        SetActivity bare = TestSupport.open(SetActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SetActivity.class));
        assertEquals("", ((TextView) bare.findViewById(R.id.mTextMyPhoneNumber)).getText().toString());
    }

    @Test
    public void changePasswordChecksLengthAndConfirmation() throws Exception {
        SetActivity set = settings();
        click(set, R.id.mLinearAlertPassword);
        AlertPasswordActivity alert = TestSupport.next(set, AlertPasswordActivity.class);
        type(alert, R.id.mEditOldPassword, "123456");
        type(alert, R.id.mEditNewPassword, "abc12");
        type(alert, R.id.mEditAgainNewPassword, "abc12");
        // abc12 has five characters and is refused on length before any request.
        click(alert, R.id.mTextSave);
        type(alert, R.id.mEditNewPassword, "abc123");
        // The new password now has six characters, but the confirmation still reads abc12, so the
        // server keeps 123456.
        click(alert, R.id.mTextSave);
        settle();
        assertEquals("123456", RestServer.str(server.find("users", "id", "u1"), "password"));
        type(alert, R.id.mEditAgainNewPassword, "abc123");
        click(alert, R.id.mTextSave);
        await(() -> "abc123".equals(RestServer.str(server.find("users", "id", "u1"), "password")));
    }

    @Test
    public void changedPhoneIsTheOneTheProfileShows() throws Exception {
        SetActivity set = settings();
        click(set, R.id.mLinearChangePhone);
        type(set, R.id.mEditPhone, "13700000000");
        click(set, R.id.mTextGetCode);
        await(() -> server.lastCode("13700000000") != null);
        type(set, R.id.mEditCode, server.lastCode("13700000000"));
        click(set, R.id.mTextCommit);
        // The screen shows the new number only after the server accepted the code.
        await(() -> "13700000000".contentEquals(((TextView) set.findViewById(R.id.mTextMyPhoneNumber)).getText()));
        // Shown again, the dialog can ask for a code again.
        click(set, R.id.mLinearChangePhone);
        // A code was just sent, so the button's enabled state shows the countdown was reset when
        // the dialog was shown again.
        assertTrue(set.findViewById(R.id.mTextGetCode).isEnabled());
        // Building a fresh shell makes the profile load again from the server before the stored
        // row is checked.
        mineTab();
        assertEquals("13700000000", RestServer.str(server.find("users", "id", "u1"), "mobile"));
    }
}
