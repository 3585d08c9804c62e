/*
 * Robolectric tests for the rich text screen. They check that the toolbar has the colour and image
 * commands, and that converting prints the editor's HTML, which PrintShadows records. They also
 * check that the editor's HTML survives recreation, that each colour dialog ends in a JavaScript
 * call on the editor, and that an image picked through the local image dialog is inserted by its
 * content URI. Every test builds the activity through open(), which idles the main looper so
 * posted setup work is done before the views are read.
 */
package com.tortavio.pdfcreatorin.converter.rich_text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.tortavio.pdfcreatorin.PrintShadows;
import com.tortavio.pdfcreatorin.R;

import net.dankito.richtexteditor.android.RichTextEditor;
import net.dankito.richtexteditor.command.CommandName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RichTextToPdfActivityTest {

    /**
     * Bold markup and two paragraphs, compared verbatim with the printed page and the cached HTML,
     * so any rewriting of the markup by the editor fails the test.
     */
    private static final String HTML = "<p><b>Bold</b> first</p><p>second</p>";

    private static ActivityController<RichTextToPdfActivity> open() {
        ActivityController<RichTextToPdfActivity> controller = Robolectric.buildActivity(RichTextToPdfActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void convertPrintsTheEditorsHtmlWhichSurvivesRecreation() {
        // printedPages is static and shared between tests, so it is cleared before index 0 is
        // read.
        PrintShadows.printedPages.clear();
        ActivityController<RichTextToPdfActivity> controller = open();
        View toolbar = controller.get().findViewById(R.id.editorToolbar);
        // Toolbar buttons are found by a tag equal to their CommandName; the command name is the
        // failure message, so a failure names the missing button.
        for (CommandName command : new CommandName[]{CommandName.FORECOLOR, CommandName.BACKCOLOR, CommandName.INSERTIMAGE}) {
            assertNotNull(command.name(), toolbar.findViewWithTag(command));
        }
        ((RichTextEditor) controller.get().findViewById(R.id.editor)).setHtml(HTML);

        controller.get().findViewById(R.id.convertButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HTML, PrintShadows.printedPages.get(0));

        // recreate destroys and rebuilds the activity; the new editor must hold the same HTML.
        controller.recreate();
        assertEquals(HTML, ((RichTextEditor) controller.get().findViewById(R.id.editor)).getCachedHtml());
    }

    @Test
    public void colourButtonsApplyTheColourChosenInTheDialog() {
        RichTextToPdfActivity activity = open().get();
        RichTextEditor editor = activity.findViewById(R.id.editor);
        // Each pair holds the toolbar command tag and the editor JavaScript function that command
        // is expected to call.
        String[][] commands = {{"FORECOLOR", "setTextColor"}, {"BACKCOLOR", "setTextBackgroundColor"}};
        for (String[] command : commands) {
            activity.findViewById(R.id.editorToolbar).findViewWithTag(CommandName.valueOf(command[0])).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The colour dialog is a framework android.app DialogFragment under an empty tag, so
            // it is looked up in the platform fragment manager, not the support one.
            AlertDialog dialog = (AlertDialog) ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("")).getDialog();
            GridView presets = dialog.findViewById(com.jaredrummler.android.colorpicker.R.id.gridView);
            // The fourth preset, index 3, is chosen, and its colour is read back from its panel,
            // so the test does not depend on the palette's values.
            ColorPanelView preset = presets.getChildAt(3).findViewById(com.jaredrummler.android.colorpicker.R.id.cpv_color_panel_view);
            preset.performClick();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A null lookup shows that OK removed the dialog, so the next loop pass finds the new
            // dialog and not the old one.
            assertNull(activity.getFragmentManager().findFragmentByTag(""));
            // The alpha byte is masked off and six hex digits are padded with zeros. For example,
            // opaque blue 0xFF0000FF becomes 0x0000FF, which formats as '#0000FF'.
            assertEquals(String.format("editor.%s('#%06X')", command[1], preset.getColor() & 0xFFFFFF),
                    shadowOf(editor).getLastEvaluatedJavascript());
        }
    }

    @Test
    public void insertImageHandsThePickedImageToTheEditor() {
        RichTextToPdfActivity activity = open().get();
        RichTextEditor editor = activity.findViewById(R.id.editor);
        activity.findViewById(R.id.editorToolbar).findViewWithTag(CommandName.INSERTIMAGE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EditLocalImageDialog");
        View view = dialog.requireView();

        // Pressing OK before any file is chosen must leave the dialog in place.
        view.findViewById(R.id.btnOk).performClick();
        assertTrue(dialog.isAdded());

        view.findViewById(R.id.btnSelectLocalFile).performClick();
        // Choosing a local file starts an ACTION_GET_CONTENT picker for a result; receiveResult
        // hands back a content URI as if the user had picked it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://images/9")));
        view.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After OK with a file, the dialog is gone and the editor's last script inserts the picked
        // URI as a quoted string.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("EditLocalImageDialog"));
        String script = shadowOf(editor).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("insertImage('content://images/9'"));
    }
}
