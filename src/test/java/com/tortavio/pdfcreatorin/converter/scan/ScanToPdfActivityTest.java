/*
 * Robolectric tests for scanning pictures into a page and printing it. ScanToPdfActivity starts
 * ScannerActivity for a result. The scan helper drives that request through a built scanner: the
 * camera permission, a capture written to the output URI, recreation, a drag-and-crop, and done.
 * It then returns the scanner's result intent, which the test feeds back to the converter.
 * answerCameraPermission is public and also used by the text screen tests; it answers a permission
 * request the way the system delivers it.
 */
package com.tortavio.pdfcreatorin.converter.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tortavio.pdfcreatorin.PrintShadows;
import com.tortavio.pdfcreatorin.R;
import com.tortavio.pdfcreatorin.converter.image.ImageToPdfActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScanToPdfActivityTest {

    /**
     * A single-pointer event with the same down and event time and no meta state, dispatched
     * straight to the view so its own touch handling runs.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Reads the picture back through the content resolver; BitmapFactory returns null if the
     * stream cannot be decoded.
     */
    private static Bitmap read(Activity activity, Uri uri) throws Exception {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Answers the permission request that the activity made last, as the system does. */
    public static void answerCameraPermission(Activity activity, int result) {
        // Robolectric records a permission request as an activity started for a result with
        // ACTION_REQUEST_PERMISSIONS, so this consumes the next unread request and checks that it
        // is one.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // The grant or denial travels in the int array; the outer result code stays RESULT_OK, as
        // in the system's reply.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    /**
     * The scanner asks for the camera, says that it needs it when refused, takes a picture, keeps it
     * when it is recreated (before and after the picture), crops it and returns it.
     */
    private static Intent scan(ShadowActivity.IntentForResult request, boolean cameraAllowed) throws Exception {
        // The scanner must have been started with the camera request code that its result is
        // matched on.
        assertEquals(ScannerActivity.REQUEST_CODE_CAMERA, request.requestCode);
        ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class, request.intent).setup();
        ScannerActivity scanner = controller.get();
        // When the camera is refused, the refusal is answered on a recreated scanner. After it, a
        // toast is shown and nothing is started. Granting the permission app-wide and pressing the
        // camera button then leads to the capture request below.
        if (!cameraAllowed) {
            scanner = controller.recreate().get();
            answerCameraPermission(scanner, PackageManager.PERMISSION_DENIED);
            assertEquals(scanner.getString(R.string.camera_required), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(scanner).getNextStartedActivityForResult());
            shadowOf(scanner.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            scanner.findViewById(R.id.cameraButton).performClick();
        }

        Intent capture = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // EXTRA_OUTPUT is where the capture is expected. A 200x100 blue PNG is written there as
        // the taken picture, and the result carries no data, so the scanner has to read the URI it
        // supplied.
        Uri picture = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = scanner.getContentResolver().openOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scanner).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating after the picture checks that it is reloaded: the image view's bitmap must
        // still be 200 wide.
        scanner = controller.recreate().get();
        assertEquals(200, ((BitmapDrawable) ((ImageView) scanner.findViewById(R.id.imageView)).getDrawable()).getBitmap().getWidth());

        View imageView = scanner.findViewById(R.id.imageView);
        // A drag from (1,1) to the view's centre sets the crop area; cropping must write back to
        // the same URI a picture smaller than 200x100 in both sides.
        touch(imageView, MotionEvent.ACTION_DOWN, 1, 1);
        touch(imageView, MotionEvent.ACTION_MOVE, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        touch(imageView, MotionEvent.ACTION_UP, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        scanner.findViewById(R.id.cropButton).performClick();
        Bitmap cropped = read(scanner, picture);
        assertTrue(cropped.getWidth() < 200 && cropped.getHeight() < 100);

        // Done finishes the scanner with the picture's URI as the result data.
        scanner.findViewById(R.id.doneButton).performClick();
        assertTrue(scanner.isFinishing());
        assertEquals(picture, shadowOf(scanner).getResultIntent().getData());
        return shadowOf(scanner).getResultIntent();
    }

    @Test
    public void scansCollectOnOnePageClearEmptiesItAndConvertPrintsIt() throws Exception {
        // Only jobNames is cleared; the check below reads the last printed page, so earlier
        // entries in printedPages do not matter.
        PrintShadows.jobNames.clear();
        ActivityController<ScanToPdfActivity> controller = Robolectric.buildActivity(ScanToPdfActivity.class).setup();
        ScanToPdfActivity activity = controller.get();
        // The converter starts the scanner as soon as it is set up, so the first request is
        // already waiting.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent first = scan(request, false);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, first);
        assertTrue(ImageToPdfActivityTest.shownPage(activity).contains("src='" + first.getData() + "'"));

        activity.findViewById(R.id.openButton).performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        Intent second = scan(request, true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, second);
        String page = ImageToPdfActivityTest.shownPage(activity);
        // (?s) lets . cross line breaks; the pattern requires the first picture to come before the
        // second on the one page.
        assertTrue(page.matches("(?s).*src='" + first.getData() + "'.*src='" + second.getData() + "'.*"));

        activity.findViewById(R.id.convertButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, PrintShadows.printedPages.get(PrintShadows.printedPages.size() - 1));
        // Pausing and resuming must not change the page before clear is tested.
        controller.pause().resume();  // the system's print screen came and went

        activity.findViewById(R.id.clearButton).performClick();
        assertFalse(ImageToPdfActivityTest.shownPage(activity).contains("<img"));
    }

    @Test
    public void doneBeforeAnyPictureReturnsNothing() {
        ScanToPdfActivity activity = Robolectric.buildActivity(ScanToPdfActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, request.intent).setup().get();
        answerCameraPermission(scanner, PackageManager.PERMISSION_DENIED);
        scanner.findViewById(R.id.doneButton).performClick();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
    }
}
