/*
 * onTouchEvent feeds each touch to a scale detector and, while no pinch is running, to a gesture
 * detector. Both detectors' callbacks forward to the one listener given to setCustomTouchListener.
 * The inner PreviewView fills the layout and, through createSurfaceProvider, supplies the surface
 * a CameraX Preview draws into.
 */
package com.dalveno.cloud.java.mcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;
import androidx.camera.view.PreviewView;

/**
 * The camera preview (CameraX's PreviewView, held inside, as that class is final), reporting its gestures: spreading two fingers zooms in, pinching zooms out,
 * and a tap, long press or double tap gives where it happened.
 */
public class CameraXCustomPreviewView extends FrameLayout {
    public interface CustomTouchListener {
        void zoom();

        void zoomOut();

        void click(float x, float y);

        void longClick(float x, float y);

        void doubleClick(float x, float y);
    }

    /**
     * This stays null until setCustomTouchListener is called, and every callback checks it, so
     * gestures made before then are dropped.
     */
    private CustomTouchListener customTouchListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final PreviewView previewView;

    public CameraXCustomPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previewView = new PreviewView(context);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // onScale runs on every move of a pinch. The factor is measured from the last handled
        // event, and returning true makes this event the new base, so each step is compared with
        // the one before. A spread with steps of 1.02 calls zoom once per step, and a factor of
        // exactly 1 goes to zoomOut.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (customTouchListener != null) {
                    if (detector.getScaleFactor() > 1f) customTouchListener.zoom();
                    else customTouchListener.zoomOut();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (customTouchListener != null) customTouchListener.click(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (customTouchListener != null) customTouchListener.longClick(e.getX(), e.getY());
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (customTouchListener != null) customTouchListener.doubleClick(e.getX(), e.getY());
                return true;
            }
        });
    }

    public Preview.SurfaceProvider createSurfaceProvider() {
        return previewView.getSurfaceProvider();
    }

    public void setCustomTouchListener(CustomTouchListener listener) {
        customTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Events reach the gesture detector only while no pinch is in progress, so pinch movement
        // is not read as taps or long presses.
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        // Returning true claims the gesture from its first down event; without it, the later moves
        // and ups would not arrive here.
        return true;
    }
}
