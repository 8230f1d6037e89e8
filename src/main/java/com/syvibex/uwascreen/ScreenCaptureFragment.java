/*
 * Drives screen capture from a fragment. Once attached, it asks for capture consent, and on
 * approval it either starts CaptureScreenService, which calls back into start2, or starts the
 * projection itself. Both paths use initVirtualDisplay to mirror the screen at 405 pixels high
 * into a one-image ImageReader, whose listener turns frames into bitmaps, passes them to a
 * ScreenshotListener and may save one JPG. One shared instance holds the activity, manager and
 * projection, so onAttach and onActivityCreated must run on it before either start method.
 */
package com.syvibex.uwascreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import java.nio.ByteBuffer;

public class ScreenCaptureFragment extends Fragment {
    private static boolean debugLog = false;  //是否打印日志

    private static ScreenCaptureFragment instance;

    /**
     * Lazily creates one shared instance with no locking; the service reaches the fragment only
     * through this, so it works only if this same instance is the one that was attached.
     */
    public static ScreenCaptureFragment getInstance() {

        if (instance == null) {
            instance = new ScreenCaptureFragment();
        }

        return instance;
    }

    public enum CaptureState {
        IDLE, RUNNING

    }

    public interface ScreenshotListener {
        void onScreenshot(Bitmap bitmap);
    }

    private Activity activity;
    /**
     * Set to RUNNING as soon as consent is requested so that onActivityCreated does not prompt
     * again; set back to IDLE only when the projection stops without a restart.
     */
    public CaptureState state = CaptureState.IDLE;
    private MediaProjectionManager projectionManager;
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    private MediaProjection mediaProjection;

    /**
     * Saved by startProjection so that onStop can recreate the projection when restartPending is
     * set.
     */
    private int resultCode = 0;
    private Intent projectionIntent;

    private ScreenshotListener listener;
    private boolean restartPending = false;


    private long lastCaptureTime;
    /**
     * Starts true and is cleared after the first saved file; after that, frames are still acquired
     * and closed but not turned into bitmaps.
     */
    private Boolean capturing = true;
    private String imagePath = null;
    private String imageName;

    /**
     * 获取ImageReader.OnImageAvailableListener 实现了ImageReader接口的onImageAvailable回调方法
     */
    private class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
        @Override
        public void onImageAvailable(ImageReader reader) {

            if (debugLog) {
                Log.i("uwa_Screencap", "onImageAvailable");
            }
            Bitmap bitmap = null;
            // acquireNextImage may return null when no new frame is queued; with maxImages of 1,
            // the image must be closed below before the next one can be acquired.
            Image image = reader.acquireNextImage();
            long curTime = System.currentTimeMillis();
            if (capturing) {
                if (debugLog) {
                    Log.d("uwa_Screencap", "capture next");
                }
                if (image != null) {
                    lastCaptureTime = curTime;
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int imgWidth = image.getWidth();
                    int imgHeight = image.getHeight();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Rows may be padded for alignment; e.g. width 186, pixelStride 4 and
                    // rowStride 768 give rowPadding 24, so the bitmap is made 186 + 6 = 192 pixels
                    // wide to match the buffer's size for copyPixelsFromBuffer, and the listener
                    // gets those extra columns on the right.
                    int rowPadding = rowStride - pixelStride * imgWidth;

                    bitmap = Bitmap.createBitmap(imgWidth + rowPadding / pixelStride, imgHeight, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(buffer);
                    if (listener != null) {
                        listener.onScreenshot(bitmap);
                    }

                    if (bitmap != null && imagePath != null&&imageName!=null) {
                        if (debugLog) {
                            Log.d("uwa_Screencap", "mImagePath:" + imagePath);
                        }

                        ImageFileUtils.createFile(imagePath, imageName);
                        ImageFileUtils.saveBitmap(imagePath + imageName, bitmap, "JPG", 70);
                        capturing = false;
                    }
                }
            }


            // Closed whether or not it was processed, so the one-slot reader keeps delivering
            // frames.
            if (image != null) {
                image.close();
            }
        }
    }


    private class ProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            if (debugLog) {
                Log.i("uwa_Screencap", "onStop: ");
            }


            // The display is released before the reader it draws into is closed, and the reader's
            // listener is cleared first so no callback reaches a closed reader.
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }

            if (imageReader != null) {
                imageReader.setOnImageAvailableListener(null, null);
                imageReader.close();
            }

            mediaProjection.unregisterCallback(this);
            // A pending restart reuses the saved consent through startProjection; otherwise the
            // fragment goes idle and drops its activity, so a later start needs a fresh onAttach.
            if (restartPending) {
                restartPending = false;
                startProjection(resultCode, projectionIntent);
            } else {
                state = CaptureState.IDLE;
                activity = null;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (debugLog) {
            Log.i("uwa_Screencap", "ScreenCaptureFrag onActivityCreated");
        }

        // activity was set by onAttach, which runs before this callback.
        projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        if (projectionManager != null && state == CaptureState.IDLE) {
            if (debugLog) {
                Log.i("uwa_Screencap", "this.projectionManager != null");
            }

            Intent i = projectionManager.createScreenCaptureIntent();
            // Request code 1000 is the one onActivityResult checks for.
            startActivityForResult(i, 1000);
            state = CaptureState.RUNNING;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (debugLog) {
            Log.i("uwa_Screencap", "ScreenCaptureFrag onActivityResult");
        }
        if (debugLog) {
            Log.i("uwa_Screencap", "init service");
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            if (debugLog) {
                Log.i("uwa_Screencap", "init service 1000");
            }
            // From API 26 the projection is taken inside CaptureScreenService, which gets the
            // consent as "code" and "data" extras and calls start2; earlier versions start it here
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (debugLog) {
                    Log.i("uwa_Screencap", "init service >= Q");
                }
                Intent mServiceIntent = new Intent(activity.getApplicationContext(), CaptureScreenService.class);
                if (debugLog) {
                    Log.i("uwa_Screencap", "new init service is done");
                }
                mServiceIntent.putExtra("code", resultCode);
                mServiceIntent.putExtra("data", data);
                //启动
                activity.startForegroundService(mServiceIntent);
            } else {
                ScreenCaptureFragment.getInstance().startProjection(resultCode, data);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (debugLog) {
            Log.i("uwa_Screencap", "ScreenCaptureFrag onAttach");
        }
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (debugLog) {
            Log.i("uwa_Screencap", "ScreenCaptureFrag onCreate");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (debugLog) {
            Log.i("uwa_Screencap", "ScreenCaptureFrag onDestroy");
        }
    }


    public void initVirtualDisplay(Activity activity) {
        if (debugLog) {
            Log.i("uwa_Screencap", "initVirtualDisplay");
        }
        int dpi = activity.getResources().getDisplayMetrics().densityDpi;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        // Fixes the capture height at 405 and scales the width by the screen's aspect ratio;
        // multiplying before dividing keeps integer precision, e.g. 1080x2340 gives 1080 * 405 /
        // 2340 = 186.
        int realMaxLen = 405; //设置截图的比例
        int realHight = realMaxLen;
        int realWidth = displayMetrics.widthPixels * realHight / displayMetrics.heightPixels;

        // RGBA_8888 matches the ARGB_8888 bitmap the listener copies into, at 4 bytes per pixel.
        imageReader = ImageReader.newInstance(realWidth, realHight, PixelFormat.RGBA_8888, 1);

        imageReader.setOnImageAvailableListener(new ImageAvailableListener(), null);
        @SuppressLint("WrongConstant")
        int flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY;

        // Renders the projected screen into the reader's surface at the scaled size, using the
        // real screen's dpi.
        virtualDisplay = mediaProjection.createVirtualDisplay("Screenshot", realWidth, realHight, dpi,
                flags, imageReader.getSurface(), null, null);

    }

    public void startProjection(int resultCode, Intent intent) {
        if (debugLog) {
            Log.i("uwa_Screencap", "start: " + resultCode + " - " + intent.toString());
        }

        // projectionManager is set only by onActivityCreated, so calling this earlier does nothing
        // but log.
        if (projectionManager != null) {
            this.mediaProjection = projectionManager.getMediaProjection(resultCode, intent);

            // getMediaProjection may return null; only a real projection saves the consent for
            // restarts and gets a display and a stop callback.
            if (mediaProjection != null) {
                this.resultCode = resultCode;
                this.projectionIntent = intent;
                Log.i("uwa_Screencap", "start: resultCode: " + resultCode + " - intent: " + intent);
                initVirtualDisplay(activity);
                mediaProjection.registerCallback(new ScreenCaptureFragment.ProjectionCallback(), null);
            }

            if (debugLog) {
                Log.d("uwa_Screencap", "Capture screen start success!");
            }
        } else {
            if (debugLog) {
                Log.d("uwa_Screencap", "Capture screen start failed! ProjectionManager is null");
            }
        }
    }

    /**
     * 服务开启时，直接传一个MediaProjection对象进来
     */
    public void start2(MediaProjection mediaProjection) {
        if (debugLog) {
            Log.i("uwa_Screencap", "start(MediaProjection mediaProjection)");
        }

        // The projection is stored even when projectionManager is null, but a display is built
        // only after onActivityCreated has run on this instance.
        this.mediaProjection = mediaProjection;

        if (projectionManager != null) {
            if (debugLog) {
                Log.i("uwa_Screencap", "this.projectionManager != null");
            }
            initVirtualDisplay(activity);
            mediaProjection.registerCallback(new ScreenCaptureFragment.ProjectionCallback(), null);
        } else {
            if (debugLog) {
                Log.i("uwa_Screencap", "this.projectionManager == null");
            }
        }
    }

}
