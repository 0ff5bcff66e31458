/*
 * Tests the watermark camera screen: opening it from the home tile after a permission request, the
 * address line filled from the last known location, saving a watermarked copy of a shot, and the
 * flash and aspect-ratio toggles. setUp logs in and registers a single back-facing camera "0" with
 * the shadow CameraManager, so the screen finds a camera to bind. The camera helper grants camera,
 * storage and location permissions before building the activity, so it starts its preview without
 * asking.
 */
package com.dalveno.cloud;

import static com.dalveno.cloud.TestSupport.await;
import static com.dalveno.cloud.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.PathUtils;

import com.dalveno.cloud.java.activities.JavaHomeActivity;
import com.dalveno.cloud.java.activities.MarkCameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;


@RunWith(AppTestRunner.class)
public class CameraTest {
    /**
     * The three permissions the home tile requests, in the order the result array below answers
     * them.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        TestSupport.loginAs("zhangsan");
        // The device's back camera, as far as Robolectric can describe one.
        android.hardware.camera2.CameraCharacteristics back = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        // Shadow.extract gives the writable shadow behind the characteristics object; without a
        // lens facing set, no back camera would be reported.
        org.robolectric.shadows.ShadowCameraCharacteristics shadow = org.robolectric.shadow.api.Shadow.extract(back);
        shadow.set(android.hardware.camera2.CameraCharacteristics.LENS_FACING, android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((android.hardware.camera2.CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
    }

    private static MarkCameraActivity camera() {
        TestSupport.grant(CAMERA);
        TestSupport.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MarkCameraActivity camera = Robolectric.buildActivity(MarkCameraActivity.class).setup().get();
        // Lets the activity's start-up work run before the test reads its views.
        settle();
        return camera;
    }

    private static int icon(MarkCameraActivity camera) {
        // getCreatedFromResId names the mipmap the flash icon was loaded from, so the test
        // compares resource ids rather than pixels.
        return shadowOf(((ImageView) camera.findViewById(R.id.iv_mc_flash)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeTileOpensTheCameraOnceItsPermissionsAreGranted() {
        JavaHomeActivity home = Robolectric.buildActivity(JavaHomeActivity.class).setup().get();
        settle();
        home.findViewById(R.id.mTextCamera).performClick();
        // 20013 is the code the shell uses for the camera permission request; it is answered by
        // hand below with that same code.
        assertEquals(20013, shadowOf(home).getLastRequestedPermission().requestCode);
        TestSupport.grant(CAMERA);
        // One GRANTED per entry of CAMERA, matched by position.
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Robolectric does not answer permission requests, so the result is delivered directly as
        // the system would.
        home.onRequestPermissionsResult(20013, CAMERA, granted);
        Intent open = TestSupport.started(home);
        assertEquals(MarkCameraActivity.class.getName(), open.getComponent().getClassName());

        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        // A network position is stored before the activity opens, so the screen can read it at
        // once without waiting for a location update.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        TestSupport.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MarkCameraActivity camera = TestSupport.open(MarkCameraActivity.class, open);
        // The last known position is read; turning it into a street needs the device's geocoder.
        await(() -> ((TextView) camera.findViewById(R.id.tv_mc_address)).getText().toString().startsWith("地址："));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.cxp_mc_camera).getVisibility());
    }

    @Test
    public void aShotIsSavedAgainWithItsWatermarkAndShown() throws Exception {
        // Marked as mounted so the external pictures folder is used for saving.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MarkCameraActivity camera = camera();
        File folder = new File(PathUtils.getExternalPicturesPath());
        folder.mkdirs();
        File shot = new File(folder, "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A landscape 800 x 600 JPEG written where a capture would leave it.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Kept to show that the original shot file is not rewritten.
        long shotSize = shot.length();
        // What the capture callback does once CameraX has saved the shot.
        Constructor<?> task = Class.forName(MarkCameraActivity.class.getName() + "$ImageTakeTask").getDeclaredConstructor(MarkCameraActivity.class, File.class);
        task.setAccessible(true);
        @SuppressWarnings("unchecked")
        AsyncTask<Void, ?, ?> take = (AsyncTask<Void, ?, ?>) task.newInstance(camera, shot);
        take.execute();
        // The popup appears only after saving ends, so it marks the task as done.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The original is excluded by name, so exactly one other file must be the watermarked
        // copy.
        File[] marked = folder.listFiles((dir, name) -> !name.equals("shot.jpg"));
        assertEquals(1, marked.length);
        assertEquals(shotSize, shot.length());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(marked[0].getPath(), size);
        // Bounds only are decoded. The copy is 600 wide and 800 high, so the 800 x 600 shot comes
        // back with its sides swapped.
        assertEquals(600, size.outWidth);
        assertEquals(800, size.outHeight);
        assertTrue(TestSupport.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("照片已保存"));
    }

    @Test
    public void flashCyclesAutoOnOff() {
        MarkCameraActivity camera = camera();
        // The flash starts at auto and each click moves to on, then off, then back to auto.
        assertEquals(R.mipmap.home_mc_icon_flash_auto, icon(camera));
        camera.findViewById(R.id.iv_mc_flash).performClick();
        assertEquals(R.mipmap.home_mc_icon_flash_on, icon(camera));
        camera.findViewById(R.id.iv_mc_flash).performClick();
        assertEquals(R.mipmap.home_mc_icon_flash_off, icon(camera));
        camera.findViewById(R.id.iv_mc_flash).performClick();
        assertEquals(R.mipmap.home_mc_icon_flash_auto, icon(camera));
    }

    @Test
    public void scaleStepsBetweenFourThreeAndSixteenNine() {
        MarkCameraActivity camera = camera();
        TextView scale = camera.findViewById(R.id.tv_mc_scale);
        assertEquals("4:3", scale.getText().toString());
        scale.performClick();
        assertEquals("16:9", scale.getText().toString());
        // The preview's ratio is given height-first against the label: 16:9 sets "9:16" and 4:3
        // sets "3:4".
        assertEquals("9:16", ((ConstraintLayout.LayoutParams) camera.findViewById(R.id.cxp_mc_camera).getLayoutParams()).dimensionRatio);
        scale.performClick();
        assertEquals("4:3", scale.getText().toString());
        assertEquals("3:4", ((ConstraintLayout.LayoutParams) camera.findViewById(R.id.cxp_mc_camera).getLayoutParams()).dimensionRatio);
    }
}
