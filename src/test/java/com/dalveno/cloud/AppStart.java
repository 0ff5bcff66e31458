package com.dalveno.cloud;

import android.content.Intent;

import com.dalveno.cloud.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app from its launcher as Android would, follows the
 * activities it opens, and prints the texts of the screen it lands on. Storage access is granted
 * first, as a user allows it when the app asks at its first start.
 */
@RunWith(AppTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // MyApplication asked for storage access as it started; the user allows it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityController<?> current = Robolectric.buildActivity(StartActivity.class).setup();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next.getComponent() != null) {
            current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup();
        }
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        System.out.println("Screen: " + current.get().getClass().getSimpleName());
        for (String text : VisibleText.onScreen(current.get().getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
