package com.lanvanix.ui.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Pinch zoom (1x up to setMaxScale), drag and single tap for an ImageView. The photo is fitted to
 * the centre of the view and zoomed through the image matrix, so the view's scale type is MATRIX.
 * Animation frames go through SDK16 without a version check: minSdkVersion is 21.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float maxScale = 3f;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch may go down to 0.75x while the fingers are down; onScaleEnd restores 1x.
                float scale = getScale();
                float factor = Math.max(0.75f / scale, Math.min(detector.getScaleFactor(), maxScale / scale));
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndDisplay();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (getScale() < 1f)
                    SDK16.postOnAnimation(imageView, new AnimatedZoom(getScale()));
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scaleDetector.isInProgress()) return false;
                suppMatrix.postTranslate(-dx, -dy);
                // At a side edge the drag goes back to the parent, so a pager can turn the page.
                if (checkAndDisplay()) {
                    ViewParent parent = imageView.getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF r = getDisplayRect();
                    photoTapListener.onPhotoTap(imageView, (e.getX() - r.left) / r.width(), (e.getY() - r.top) / r.height());
                }
                return true;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /**
     * Fits the current drawable to the view again and drops any zoom.
     */
    public void update() {
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth(), vh = imageView.getHeight();
        baseMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0)
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        suppMatrix.reset();
        checkAndDisplay();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A zoomed photo or a pinch keeps the touch from the parent.
        ViewParent parent = v.getParent();
        if (parent != null && (event.getPointerCount() > 1
                || event.getActionMasked() == MotionEvent.ACTION_DOWN && getScale() > 1f))
            parent.requestDisallowInterceptTouchEvent(true);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
            update();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0)
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        else
            displayRect.set(0, 0, imageView.getWidth(), imageView.getHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /**
     * Centres the photo where it is smaller than the view, else keeps it covering the view, then
     * shows it. Returns true when the photo is held at a side edge.
     */
    private boolean checkAndDisplay() {
        RectF r = getDisplayRect();
        float w = imageView.getWidth(), h = imageView.getHeight(), dx, dy;
        dy = r.height() <= h ? (h - r.height()) / 2 - r.top : r.top > 0 ? -r.top : r.bottom < h ? h - r.bottom : 0;
        dx = r.width() <= w ? (w - r.width()) / 2 - r.left : r.left > 0 ? -r.left : r.right < w ? w - r.right : 0;
        suppMatrix.postTranslate(dx, dy);
        imageView.setImageMatrix(getDrawMatrix());
        return r.width() <= w || dx != 0;
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Zooms back to 1x about the view's centre over 200 ms, one step per frame.
     */
    private class AnimatedZoom implements Runnable {
        private final float from;
        private final long start = SystemClock.uptimeMillis();

        AnimatedZoom(float from) {
            this.from = from;
        }

        @Override
        public void run() {
            float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / 200f);
            float factor = (from + (1f - from) * t) / getScale();
            suppMatrix.postScale(factor, factor, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
            checkAndDisplay();
            if (t < 1f)
                SDK16.postOnAnimation(imageView, this);
        }
    }

    public interface OnPhotoTapListener {
        /**
         * x and y are the tap's position on the photo, from 0 to 1 across its shown width and height.
         */
        void onPhotoTap(View view, float x, float y);
    }
}
