/*
 * Robolectric tests for the plain text screen. They format selections through the action mode
 * callback, choose colours and sizes in picker dialogs, and check the HTML that convert prints
 * through PrintShadows. The choices are expected to survive recreation, and the test checks them
 * through the activity's ConverterViewModel. OCR is started only after the camera permission, and
 * its text is appended to the field. The helpers find the pickers by fragment tag after idling the
 * looper, and they touch views with bare ACTION_DOWN events.
 */
package com.tortavio.pdfcreatorin.converter.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.tortavio.ocr_lib.OcrCaptureActivity;
import com.tortavio.pdfcreatorin.PDFConverterApplication;
import com.tortavio.pdfcreatorin.PrintShadows;
import com.tortavio.pdfcreatorin.R;
import com.tortavio.pdfcreatorin.converter.ConverterViewModel;
import com.tortavio.pdfcreatorin.converter.scan.ScanToPdfActivityTest;
import com.tortavio.pdfcreatorin.converter.text.colour_picker.ColorPickerDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TextToPdfActivityTest {

    /**
     * Sets the selection, then calls the action mode callback with a fake item carrying the action
     * id and a null mode; true means the item was handled.
     */
    private static void format(TextToPdfActivity activity, int start, int end, int action) {
        ((EditText) activity.findViewById(R.id.editText)).setSelection(start, end);
        assertTrue(activity.onActionItemClicked(null, new RoboMenuItem(action)));
    }

    /**
     * Idling first lets the dialog fragment's transaction commit, so the tag lookup finds it.
     */
    private static Dialog shownPicker(TextToPdfActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static Dialog openPicker(TextToPdfActivity activity, int fab, String tag) {
        activity.findViewById(fab).performClick();
        return shownPicker(activity, tag);
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /**
     * Returns the resource the format button's drawable was made from, so the test can tell
     * ic_close from ic_format.
     */
    private static int formatIcon(TextToPdfActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.formatFab)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void formattedWordsKeepTheirFormatsInThePrintedHtml() {
        PrintShadows.printedPages.clear();
        TextToPdfActivity activity = Robolectric.buildActivity(TextToPdfActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText)).setText("bold italic red big plain");
        // Word ranges in "bold italic red big plain": bold 0-4, italic 5-11, red 12-15, big 16-19,
        // plain 20-25.
        format(activity, 0, 4, R.id.action_bold);
        format(activity, 5, 11, R.id.action_italic);

        // Opening the format buttons turns the icon to close; closing them at the end turns it
        // back.
        activity.findViewById(R.id.formatFab).performClick();
        assertEquals(R.drawable.ic_close, formatIcon(activity));
        Dialog colours = openPicker(activity, R.id.textColorFab, "ColorPickerDialogFragmentTag");
        View field = colours.findViewById(R.id.top);
        View brightness = colours.findViewById(R.id.bottom);
        // The top-left of the colour field and the right edge of the brightness bar give the
        // colour the final HTML expects as #FF0000.
        touch(field, 0, 0);
        touch(brightness, brightness.getWidth(), 1);
        colours.findViewById(R.id.selectButton).performClick();
        // Select has already reported red, so pressing cancel afterwards must not undo it.
        colours.findViewById(R.id.cancelButton).performClick();
        format(activity, 12, 15, R.id.action_text);

        Dialog sizes = openPicker(activity, R.id.textSizeFab, "SizePickerDialogFragment");
        ((SeekBar) sizes.findViewById(R.id.seekBar)).setProgress(0);
        assertEquals("0.1", ((TextView) sizes.findViewById(R.id.sizeValue)).getText().toString());
        ((SeekBar) sizes.findViewById(R.id.seekBar)).setProgress(25);
        sizes.findViewById(R.id.selectButton).performClick();
        format(activity, 16, 19, R.id.action_size);
        activity.findViewById(R.id.formatFab).performClick();
        assertEquals(R.drawable.ic_format, formatIcon(activity));

        activity.findViewById(R.id.convertButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String html = PrintShadows.printedPages.get(0);
        assertTrue(html, html.contains("<b>bold</b> <i>italic</i> <span style=\"color:#FF0000;\">red</span> "
                + "<span style=\"font-size:2.50em;\">big</span> plain"));
    }

    @Test
    public void pickersStillReportTheChoiceAfterTheScreenIsRecreated() {
        // Both pickers are open when the activity is recreated. The restored dialogs must still
        // report to the new instance, which the test checks through the view model.
        ActivityController<TextToPdfActivity> controller = Robolectric.buildActivity(TextToPdfActivity.class).setup();
        openPicker(controller.get(), R.id.textColorFab, "ColorPickerDialogFragmentTag");
        openPicker(controller.get(), R.id.textSizeFab, "SizePickerDialogFragment");
        TextToPdfActivity activity = controller.recreate().get();
        Dialog colours = shownPicker(activity, "ColorPickerDialogFragmentTag");
        touch(colours.findViewById(R.id.top), 0, 0);
        touch(colours.findViewById(R.id.bottom), colours.findViewById(R.id.bottom).getWidth(), 1);
        colours.findViewById(R.id.selectButton).performClick();
        Dialog sizes = shownPicker(activity, "SizePickerDialogFragment");
        ((SeekBar) sizes.findViewById(R.id.seekBar)).setProgress(25);
        sizes.findViewById(R.id.selectButton).performClick();

        // Uses the application's factory, so this is the same view model instance the activity
        // holds.
        ConverterViewModel viewModel = new ViewModelProvider(activity, PDFConverterApplication.viewModelFactory).get(ConverterViewModel.class);
        assertEquals(Color.RED, viewModel.getTextColor());
        assertEquals(2.5f, viewModel.getTextSize(), 0f);
    }

    @Test
    public void formattingASelectionAgainRemovesItSplitsOrTrimsOverlapsAndLeavesTouchingSpans() {
        PrintShadows.printedPages.clear();
        TextToPdfActivity activity = Robolectric.buildActivity(TextToPdfActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText)).setText("one two three");
        // On "one two three": bold over all, then bold 4-7 removes it from "two" and splits the
        // span. Bold 4-7 again adds a separate span that touches its neighbours. Bold 0-2 trims
        // the first span to 2-4, "e ".
        format(activity, 0, 13, R.id.action_bold);
        format(activity, 4, 7, R.id.action_bold);
        format(activity, 4, 7, R.id.action_bold);
        format(activity, 0, 2, R.id.action_bold);
        // Underlining the same range twice leaves no underline.
        format(activity, 0, 3, R.id.action_underline);
        format(activity, 0, 3, R.id.action_underline);
        // Red goes on "three" (8-13). Then the blue colour over 12-13 trims red to "thre", and in
        // the expected HTML the last "e" has no colour span.
        activity.onColorSelected(ColorPickerDialogFragment.COLOR_TYPE_TEXT, Color.RED);
        format(activity, 8, 13, R.id.action_text);
        activity.onColorSelected(ColorPickerDialogFragment.COLOR_TYPE_TEXT, Color.BLUE);
        format(activity, 12, 13, R.id.action_text);

        activity.findViewById(R.id.convertButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String html = PrintShadows.printedPages.get(0);
        // Touching spans are kept apart, so bold covering " three" prints as three separate b
        // elements around the colour span.
        assertTrue(html, html.contains("on<b>e </b><b>two</b><b> </b><b><span style=\"color:#FF0000;\">thre</span></b><b>e</b>"));
    }

    @Test
    public void recognisedTextIsAppendedOnceTheCameraIsAllowed() {
        TextToPdfActivity activity = Robolectric.buildActivity(TextToPdfActivity.class).setup().get();
        EditText editText = activity.findViewById(R.id.editText);
        editText.setText("Scanned: ");

        activity.findViewById(R.id.ocrButton).performClick();
        // A refusal shows an alert titled with camera_permission_required, and no OCR screen is
        // started.
        ScanToPdfActivityTest.answerCameraPermission(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.camera_permission_required),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        activity.findViewById(R.id.ocrButton).performClick();
        // The permission is granted app-wide before the request is answered, so a later permission
        // check also passes.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ScanToPdfActivityTest.answerCameraPermission(activity, PackageManager.PERMISSION_GRANTED);
        Intent ocr = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OcrCaptureActivity.class.getName(), ocr.getComponent().getClassName());
        // The OCR screen is given the done icon under KEY_ICON, and its KEY_TEXT result is
        // appended to the text already in the field.
        assertEquals(R.mipmap.ic_done, ocr.getIntExtra("KEY_ICON", 0));
        shadowOf(activity).receiveResult(ocr, Activity.RESULT_OK, new Intent().putExtra("KEY_TEXT", "recognised text"));
        assertEquals("Scanned: recognised text", editText.getText().toString());
    }
}
