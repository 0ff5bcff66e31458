/*
 * Runs a CameraX screen that shows a preview, takes a photo and stamps it with a bitmap snapshot
 * of the llMcRecorder overlay, while txtAddress shows an address reverse-geocoded from the last
 * known location. onContentCreate builds the preview, capture and analysis use cases, binds them
 * once the camera provider is ready, and then starts the location lookup. A ratio change or a lens
 * switch edits a field and calls initCamera again, which builds new use cases and unbinds the old
 * ones before binding. Each capture goes to a JPEG file; ImageTakeTask then loads it, turns it
 * upright, draws the overlay near the bottom-left corner and shows the result in a popup.
 */
package com.dalveno.cloud.java.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.common.util.concurrent.ListenableFuture;
import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.JavaBaseActivity;
import com.dalveno.cloud.java.dialog.TakePhotoResultPopupWindow;
import com.dalveno.cloud.java.mcamera.CameraXCustomPreviewView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * As a CameraXConfig.Provider, the activity supplies the Camera2 configuration through
 * getCameraXConfig.
 */
public class MarkCameraActivity extends JavaBaseActivity implements CameraXConfig.Provider {

    private static final String TAG = MarkCameraActivity.class.getSimpleName();

    /**
     * These view fields are package-private so that MarkCameraActivity_ViewBinding can assign
     * them.
     */
    CameraXCustomPreviewView previewView;
    TextView txtScale,txtAddress;
    LinearLayout llMcRecorder;
    RelativeLayout relSource, relBottom;
    ImageView imgSource, imgFlash, imgCamera, imgBack, imgTake;

    /**
     * Replaced on every initCamera; its listener binds the use cases that exist at that moment.
     */
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private OrientationEventListener orientationEventListener;

    /**
     * The main-thread executor; the provider listener, the image analyzer and the capture
     * callbacks all run on it.
     */
    private Executor executor;
    // Cameras
    private int mAspectRatioInt = AspectRatio.RATIO_4_3;
    /**
     * Holds a LENS_FACING constant that switchCamera toggles and initCameraSelector reads.
     */
    private int mCameraSelectorInt = CameraSelector.LENS_FACING_BACK;

    // UseCases
    private Preview mPreview;
    /**
     * These use cases are rebuilt by initUseCases on each initCamera, so a ratio or lens change
     * gets new instances.
     */
    private ImageCapture mImageCapture;
    private ImageAnalysis mImageAnalysis;
    private CameraSelector mCameraSelector;


    /**
     * Set in bindPreview once the camera is bound; the touch listener that uses them is installed
     * only after that.
     */
    private CameraControl mCameraControl;
    private CameraInfo mCameraInfo;
    /**
     * Starts true, is flipped by hasSource and is handed to the result popup.
     */
    private boolean mHasSource = true;

    @Override
    public int getContentId() {
        return R.layout.surface_mark_camera_activity;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public void onContentCreate(Bundle savedInstanceState) {
        // The camera starts first; getLocation may return early to request permissions, and it
        // then runs again from onRequestPermissionsResult.
        initCamera();
        // 获取定位
        getLocation();
    }

    /**
     * Reads only the network provider's cached fix and requests no updates, so txtAddress changes
     * only if a fix is already stored. When neither location permission is held, it requests both
     * under request code 2 and returns.
     */
    private void getLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 指定定位提供者
        String provider = LocationManager.NETWORK_PROVIDER;

        // 判断当前app是否具有使用手机定位功能的权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            ArrayList<String> permissionList = new ArrayList<>();
            // 有些设备无法获取到定位信息，则需要添加GPS定位
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            //定位权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // 请求指定权限
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), 2);
            return;
        }
        // 尝试获取本地保存的上次定位信息
        Location location = locationManager.getLastKnownLocation(provider);
        // Null when the provider has no cached fix, and then txtAddress is left as it is.
        if (location != null){
            // The geocoder may ask the network, so it runs off the main thread.
            new Thread(() -> {
                // getLocationAddress returns an empty string on failure, in which case only the
                // prefix is shown.
                String locationAddress = "地址：" + getLocationAddress(location);
                Log.e(TAG, "getLocation: " + locationAddress);
                // The TextView is touched only on the UI thread, so the result is posted back from
                // the worker thread.
                runOnUiThread(() -> txtAddress.setText(locationAddress));
            }).start();
        }
    }


    /**
     * Asks the Geocoder for at most one result with Chinese locale text and returns that result's
     * first address line; it returns an empty string when no result comes back or an IOException
     * is thrown.
     */
    private String getLocationAddress(Location location) {
        List<Address> mAddressList;
        String mAddress = "";
        Geocoder mGeocoder = new Geocoder(getBaseContext(), Locale.CHINESE);
        try {
            mAddressList = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (mAddressList.size() > 0){
                Address mAddressObj = mAddressList.get(0);
                Log.e(TAG, "getLocationAddress: " + mAddressObj.toString());
                mAddress = mAddressObj.getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mAddress;
    }


    /**
     * 绘制一个View(由layout布局文件创建)为一张图片
     *
     * @param view 要绘制的View
     * @param aspectRatio 预览宽高比
     * @return 截图
     */
    public static Bitmap captureView(View view, int aspectRatio) throws Throwable {
        Bitmap viewBitmap = ImageUtils.view2Bitmap(view);//获得View的截图
        // Example: a 200x40 view becomes 1000x200 under RATIO_4_3 and 400x80 under any other
        // ratio.
        Matrix matrix = new Matrix();//缩放的矩阵
        if (aspectRatio == AspectRatio.RATIO_4_3) {
            matrix.postScale(5f, 5f);//扩大五倍
        } else {
            matrix.postScale(2f, 2f);//扩大两倍
        }
        // Applies the matrix to the whole bitmap, with filtering turned on, to produce the
        // enlarged copy.
        return Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight(), matrix, true);
    }

    /**
     * Runs at start and after each ratio or lens change. The use cases are rebuilt at once, and
     * binding waits until the provider future completes on the main executor.
     */
    private void initCamera() {
        executor = ContextCompat.getMainExecutor(this);
        // 绑定生命周期
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // Builds the use cases before the listener is added, so that whenever the listener runs,
        // the fields hold the new objects.
        initUseCases();
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                // Removes the use cases bound by an earlier call so that the rebound set replaces
                // them and does not add to them.
                cameraProvider.unbindAll();
                // 绑定 CameraX 用例
                bindPreview(cameraProvider);
            } catch (ExecutionException | InterruptedException e) {
                // No errors need to be handled for this Future.
                // This should never be reached.
            }
        }, executor);
    }

    private void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        // Attaches the preview's output surface before binding so that frames have somewhere to
        // go.
        mPreview.setSurfaceProvider(previewView.createSurfaceProvider());
        // 相机
        Camera mCamera = cameraProvider.bindToLifecycle(this, mCameraSelector, mImageCapture, mImageAnalysis, mPreview);
        mCameraInfo = mCamera.getCameraInfo();
        mCameraControl = mCamera.getCameraControl();
        initCameraListener();
    }

    /**
     * The zoom limits are read once at bind time, while each gesture reads the current ratio from
     * the LiveData.
     */
    private void initCameraListener() {
        LiveData<ZoomState> zoomState = mCameraInfo.getZoomState();
        float maxZoomRatio = zoomState.getValue().getMaxZoomRatio();
        float minZoomRatio = zoomState.getValue().getMinZoomRatio();
        previewView.setCustomTouchListener(new CameraXCustomPreviewView.CustomTouchListener() {
            @Override
            public void zoom() {
                float zoomValue = zoomState.getValue().getZoomRatio();
                // Steps the ratio by 0.1, so 1.0 becomes 1.1, and stops at the maximum.
                if (zoomValue < maxZoomRatio){
                    mCameraControl.setZoomRatio((float) Math.min(zoomValue + 0.1, maxZoomRatio));
                }

            }

            @Override
            public void zoomOut() {
                float zoomValue = zoomState.getValue().getZoomRatio();
                if (zoomValue > minZoomRatio){
                    // Example: a ratio of 1.3 steps to 1.2; nothing happens at the minimum or
                    // below it.
                    mCameraControl.setZoomRatio((float) (zoomValue - 0.1));
                }
            }

            @Override
            public void click(float x, float y) {
                // With a 1x1 factory, x and y are read as fractions of the surface, so the centre
                // is (0.5, 0.5).
                MeteringPointFactory mMeteringPointFactory = new SurfaceOrientedMeteringPointFactory(1f, 1f);
                MeteringPoint point = mMeteringPointFactory.createPoint(x, y);
                // Requests autofocus only, without exposure or white balance, and the action is
                // cancelled after three seconds.
                FocusMeteringAction action = new FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                        .setAutoCancelDuration(3, TimeUnit.SECONDS)  // 自动取消对焦的时间
                        .build();
                mCameraControl.startFocusAndMetering(action);
            }

            @Override
            public void longClick(float x, float y) {

            }

            @Override
            public void doubleClick(float x, float y) {
                // A double tap toggles the zoom: any zoom above the minimum goes back to linear
                // zoom 0, and otherwise it jumps to the middle of the linear range.
                if (zoomState.getValue().getZoomRatio() > minZoomRatio) {
                    mCameraControl.setLinearZoom(0.0f);
                } else {
                    mCameraControl.setLinearZoom(0.5f);
                }
            }
        });

    }

    /**
     * Analysis is built before capture because the orientation listener enabled in
     * initImageCapture calls mImageAnalysis.setTargetRotation.
     */
    private void initUseCases() {
        // 分析
        initImageAnalysis();
        // 抓拍
        initImageCapture();
        // 预览
        initPreview();
        // 相机选择器
        initCameraSelector();
    }

    private void initImageAnalysis() {
        // 分析
        mImageAnalysis = new ImageAnalysis.Builder()
                .setTargetResolution(mAspectRatioInt == AspectRatio.RATIO_4_3 ? new Size(720, 960): new Size(720,1280))
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST) //  如果图片分析器花费的时间超过帧间隔，则ImageAnalysis实例（从摄像机接收帧并传递给图片分析器）正在被摄像机阻塞。在这种情况下，我们使用策略STRATEGY_KEEP_ONLY_LATEST，这将导致立即不间断地提供最新的可用图片。阻塞摄影机意味着不会向该用例发送图像流（包含其他元数据，如曝光时间/结果，白平衡状态），或任何其他绑定用例。设置背压策略以防止阻塞摄影机
                .build();

        mImageAnalysis.setAnalyzer(executor,
                image -> {
                    byte[] bytes = new byte[image.getPlanes()[0].getBuffer().remaining()];
                    LogUtils.e(bytes);
                    // 很重要，不然无法连续接受图片。
                    image.close();
                });
    }

    private void initImageCapture() {
        // Rebuilt on every initCamera, so after a ratio or lens change the flash mode is
        // FLASH_MODE_AUTO again.
        mImageCapture = new ImageCapture.Builder()
                .setFlashMode(ImageCapture.FLASH_MODE_AUTO)
                .setTargetAspectRatio(mAspectRatioInt)
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY) // 优化图片质量
                .build();
        // A ratio or lens switch builds a new listener, so the one before it stops first.
        if (orientationEventListener != null) orientationEventListener.disable();
        // Maps device degrees to a Surface rotation: for example 100 gives ROTATION_270, 200 gives
        // ROTATION_180, and both 20 and 350 give ROTATION_0. ORIENTATION_UNKNOWN (-1) also falls
        // through to ROTATION_0.
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                int rotation;

                // Monitors orientation values to determine the target rotation value
                if (orientation >= 45 && orientation < 135) {
                    rotation = Surface.ROTATION_270;
                } else if (orientation >= 135 && orientation < 225) {
                    rotation = Surface.ROTATION_180;
                } else if (orientation >= 225 && orientation < 315) {
                    rotation = Surface.ROTATION_90;
                } else {
                    rotation = Surface.ROTATION_0;
                }

                if (previewView != null) {
                    // Changes the rotation used for saved photos and analysis frames without
                    // rebinding the camera.
                    mImageCapture.setTargetRotation(rotation);
                    mImageAnalysis.setTargetRotation(rotation);
                    // Surface.ROTATION_* counts quarter turns; the view takes degrees.
                    previewView.setRotation(rotation * 90);
                }
            }
        };
        // Starts sensor callbacks; they stop in onDestroy or when the next initImageCapture
        // replaces this listener.
        orientationEventListener.enable();
    }

    private void initPreview() {
        mPreview = new Preview.Builder()
                .setTargetAspectRatio(mAspectRatioInt)
                .build();
    }

    /**
     * Requires the lens held in mCameraSelectorInt at the time initUseCases runs.
     */
    private void initCameraSelector() {
        mCameraSelector = new CameraSelector.Builder()
                .requireLensFacing(mCameraSelectorInt)
                .build();
    }

    public void saveImage() {
        takePhoto();
    }

    /**
     * Names the file with the current epoch milliseconds. On success, the saved file goes to
     * ImageTakeTask; on error, a toast is shown.
     */
    private void takePhoto() {
        // 设置期望的输出数据文件
        final File file = new File(PathUtils.getExternalPicturesPath(),
                System.currentTimeMillis()
                        + ".jpg");
        // 创建一个包含输出文件信息的对象
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(file).build();
        // 拍照
        mImageCapture.takePicture(outputFileOptions, executor, new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                // The callback runs on the main executor, so decoding the image and adding the
                // watermark are moved to a background task.
                new ImageTakeTask(file).execute();
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                showToast("拍照失败");
            }
        });
    }

    @NonNull
    @Override
    public CameraXConfig getCameraXConfig() {
        return Camera2Config.defaultConfig();
    }

    /**
     * Reads activity fields such as llMcRecorder and mAspectRatioInt from its worker thread, and
     * returns a list that holds exactly one bitmap.
     */
    private class ImageTakeTask extends AsyncTask<Void, Void, List<Bitmap>> {

        private File file;

        public ImageTakeTask(File file) {
            this.file = file;
        }

        @Override
        protected List<Bitmap> doInBackground(Void... params) {
            List<Bitmap> datas = new ArrayList<>();
            Log.e(TAG, "doInBackground: " + mPreview.getTargetRotation());
            Bitmap originBitmap = ImageUtils.getBitmap(file);
            // A landscape bitmap is turned by 90 degrees, so that 4000x3000 becomes 3000x4000; the
            // final true argument recycles the unrotated bitmap.
            if (originBitmap.getWidth() > originBitmap.getHeight()){
                originBitmap = ImageUtils.rotate(originBitmap, 90, 0, 0, true);
            }
            Bitmap watermarkBitmap = null;
            try {
                watermarkBitmap = captureView(llMcRecorder, mAspectRatioInt);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // A margin of 10dp, converted to pixels for this screen.
            int margin = SizeUtils.dp2px(10);
            // Without an overlay (the snapshot failed) the photo is kept as it was taken.
            datas.add(watermarkBitmap == null ? originBitmap : ImageUtils.addImageWatermark(originBitmap, watermarkBitmap, margin,
                    originBitmap.getHeight() - watermarkBitmap.getHeight() - margin,
                    255));
            return datas;
        }

        @Override
        protected void onPostExecute(List<Bitmap> datas) {
            // Runs on the main thread and passes mHasSource as it stands at that moment.
            super.onPostExecute(datas);
            TakePhotoResultPopupWindow takePhotoResultPopupWindow = new TakePhotoResultPopupWindow(MarkCameraActivity.this,
                    mHasSource,
                    datas);
            takePhotoResultPopupWindow.showPopupWindow();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 2 is the code used by getLocation. It asks only when both permissions are missing,
        // so both are always requested and grantResults[0] is always ACCESS_FINE_LOCATION.
        switch (requestCode) {
            case 2:
                //如果请求被取消，则结果数组为空。
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("*************", "同意定位权限");
                    // 获取定位
                    getLocation();
                } else {
                    showToast("未同意获取定位权限");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops sensor callbacks and detaches the preview surface before the base class tears down
        // the activity.
        orientationEventListener.disable();
        mPreview.setSurfaceProvider(null);
        super.onDestroy();
    }


    public void onBack(View view) {
        // Passes the back action to the base class's onBackKeyDown.
        onBackKeyDown();
    }

    /**
     * Toggles between 4:3 and 16:9. dimensionRatio is width:height, so a 16:9 camera gets a 9:16
     * portrait view. initCamera then rebuilds the use cases with the new ratio, and it runs even
     * when the ratio matched neither case.
     */
    public void changeScale(View view) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) previewView.getLayoutParams();
        switch (mAspectRatioInt) {
            case AspectRatio.RATIO_4_3:
                layoutParams.dimensionRatio = "9:16";
                previewView.setLayoutParams(layoutParams);
                mAspectRatioInt = AspectRatio.RATIO_16_9;
                txtScale.setText("16:9");
                break;
            case AspectRatio.RATIO_16_9:
                layoutParams.dimensionRatio = "3:4";
                previewView.setLayoutParams(layoutParams);
                mAspectRatioInt = AspectRatio.RATIO_4_3;
                txtScale.setText("4:3");
                break;
            default:
                break;
        }
        initCamera();
    }

    public void hasSource(View view) {
        // The image is shown when the flag was true, and then the flag is flipped, so a visible
        // imgSource means mHasSource is now false.
        if (mHasSource){
            imgSource.setVisibility(View.VISIBLE);
        } else {
            imgSource.setVisibility(View.GONE);
        }
        mHasSource = !mHasSource;
    }

    /**
     * Cycles AUTO to ON to OFF to AUTO on the live ImageCapture, with no rebind, and updates the
     * icon each time.
     */
    public void changeFlash(View view) {
        switch (mImageCapture.getFlashMode()){
            case ImageCapture.FLASH_MODE_AUTO:
                mImageCapture.setFlashMode(ImageCapture.FLASH_MODE_ON);
                imgFlash.setImageResource(R.mipmap.home_mc_icon_flash_on);
                break;
            case ImageCapture.FLASH_MODE_ON:
                mImageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
                imgFlash.setImageResource(R.mipmap.home_mc_icon_flash_off);
                break;
            case ImageCapture.FLASH_MODE_OFF:
                mImageCapture.setFlashMode(ImageCapture.FLASH_MODE_AUTO);
                imgFlash.setImageResource(R.mipmap.home_mc_icon_flash_auto);
                break;
        }
    }

    /**
     * Flips between front and back, then rebuilds and rebinds everything through initCamera.
     */
    public void switchCamera(View view) {
        switch (mCameraSelectorInt){
            case CameraSelector.LENS_FACING_FRONT:
                mCameraSelectorInt = CameraSelector.LENS_FACING_BACK;
                break;
            case CameraSelector.LENS_FACING_BACK:
                mCameraSelectorInt = CameraSelector.LENS_FACING_FRONT;
                break;
        }
        initCamera();
    }

    /**
     * A View-taking overload that passes a click through saveImage to the private takePhoto().
     */
    public void takePhoto(View view) {
        saveImage();
    }
}
