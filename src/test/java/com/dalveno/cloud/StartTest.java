/*
 * Robolectric checks of launch and of chat user names: one sets up StartActivity, follows the
 * intent it started into JavaHomeActivity and reads that screen's visible text; the other resets
 * the server and stored login, logs in, then waits until RongIM yields a user's name.
 */
package com.dalveno.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalveno.cloud.base.MyApplication;
import com.dalveno.cloud.java.activities.JavaHomeActivity;
import com.dalveno.cloud.ui.StartActivity;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheHomeShell() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // setup() runs create through resume, so by the next line the launcher has already started
        // its successor and finished.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        assertTrue(start.get().isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JavaHomeActivity.class.getName(), next.getComponent().getClassName());

        JavaHomeActivity home = Robolectric.buildActivity(JavaHomeActivity.class, next).setup().get();
        // Drains posts queued during setup before the singleton and text checks.
        ShadowLooper.idleMainLooper();
        assertEquals(home, JavaHomeActivity.getInstance());
        assertTrue(VisibleText.of(home.getWindow().getDecorView()).contains("我的"));
    }

    @Test
    public void chatUserInfoComesFromTheServer() throws Exception {
        TestSupport.freshStart();
        TestSupport.loginAs("zhangsan");
        // The first lookup must miss, so the name checked below can only have arrived afterwards;
        // await polls for up to 10 s.
        assertNull(RongIM.getInstance().getUserInfo("u3"));
        TestSupport.await(() -> RongIM.getInstance().getUserInfo("u3") != null);
        assertEquals("王五", RongIM.getInstance().getUserInfo("u3").getName());
    }
}
