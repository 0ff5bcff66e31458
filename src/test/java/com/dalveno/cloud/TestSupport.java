package com.dalveno.cloud;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalveno.cloud.util.DataStoreUtil;
import com.dalveno.stub.server.RestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What the job tests share: a fresh stand-in and app state, logging in, waiting, following screens. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The stand-in back at its seed data, nobody logged in, the privacy notice already seen. */
    public static RestServer freshStart() throws IOException {
        RestServer server = RestServer.start();
        server.reset();
        DataStoreUtil.INSTANCE.clearLoginStatus();
        DataStoreUtil.INSTANCE.saveFirstIn(false);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // ButterKnife re-enables clicks with a post that Robolectric drops between tests.
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Logs in on the stand-in and keeps the login as LoginActivity does. */
    public static void loginAs(String loginId) throws IOException {
        Request request = new Request.Builder().url("http://api.example:8080/client-service/common/public/mobileCustomLogin")
                .post(new FormBody.Builder().add("loginId", loginId).add("password", "123456").build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            Map<?, ?> data = (Map<?, ?>) new com.google.gson.Gson().fromJson(response.body().string(), Map.class).get("data");
            DataStoreUtil.INSTANCE.saveUserId((String) data.get("id"));
            DataStoreUtil.INSTANCE.saveToken((String) data.get("tocken"));
            DataStoreUtil.INSTANCE.saveRIMToken((String) data.get("reTocken"));
            DataStoreUtil.INSTANCE.saveUserJob((String) data.get("job"));
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** Lets pending requests and posts finish. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The activity that the given one started last, built and resumed as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] found = {null};
        await(() -> (found[0] = started(from)) != null);
        Intent intent = found[0];
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    public static String texts(View root) {
        return String.join("|", VisibleText.of(root));
    }

    /** The visible TextView under root that shows exactly this text. */
    public static android.widget.TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the last toast, whether shown as plain text or in its own view. */
    public static String toast() {
        settle();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) return text;
        return toast.getView() == null ? null : String.join("", VisibleText.of(toast.getView()));
    }

    /** The intent the activity (or, through ActivityUtils, the app) started last. */
    public static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps a list row as a user would: scrolled into view first. */
    public static void clickItem(androidx.recyclerview.widget.RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** A list row scrolled into view. */
    public static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view with this id inside the shell's page of the given fragment class. */
    public static <T extends View> T inPage(androidx.fragment.app.FragmentActivity activity, Class<?> page, int id) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) return fragment.getView().findViewById(id);
        }
        throw new AssertionError(page.getSimpleName() + " is not shown");
    }

    public static int count(androidx.recyclerview.widget.RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Hands a picked picture to the PictureSelector screen's result callback, as the gallery would. */
    public static String pickPicture() throws IOException {
        java.io.File picture = java.io.File.createTempFile("picked", ".png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{7, 7, 7});
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(picture.getPath());
        media.setCutPath(picture.getPath());
        com.luck.picture.lib.config.PictureSelectionConfig.listener.onResult(java.util.Collections.singletonList(media));
        return picture.getName();
    }

    /** Grants what the app asks for, as a user who allows it. */
    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }
}
