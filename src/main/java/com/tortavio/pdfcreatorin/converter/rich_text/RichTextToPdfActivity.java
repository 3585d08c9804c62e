/*
 * Builds the editing screen and its print path. onCreate registers the toolbar commands, hands
 * them the editor and restores HTML from the ConverterViewModel. onPause writes the editor's
 * cached HTML back, so the view model is the only state that outlives the activity. The convert
 * button sends the same HTML to a new WebView that is never added to the layout; its
 * onPageFinished opens the system print flow. The field keeps the newest print WebView until the
 * next print replaces it.
 */
package com.tortavio.pdfcreatorin.converter.rich_text;

import android.content.Context;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.tortavio.pdfcreatorin.PDFConverterApplication;
import com.tortavio.pdfcreatorin.R;
import com.tortavio.pdfcreatorin.converter.ConverterViewModel;
import com.tortavio.pdfcreatorin.converter.rich_text.lib.InsertLocalImageCommand;
import com.tortavio.pdfcreatorin.converter.rich_text.lib.SetCustomTextBackgroundColorCommand;
import com.tortavio.pdfcreatorin.converter.rich_text.lib.SetCustomTextColorCommand;

import net.dankito.richtexteditor.android.RichTextEditor;
import net.dankito.richtexteditor.android.command.AlignCenterCommand;
import net.dankito.richtexteditor.android.command.AlignLeftCommand;
import net.dankito.richtexteditor.android.command.AlignRightCommand;
import net.dankito.richtexteditor.android.command.BoldCommand;
import net.dankito.richtexteditor.android.command.InsertBulletListCommand;
import net.dankito.richtexteditor.android.command.InsertNumberedListCommand;
import net.dankito.richtexteditor.android.command.ItalicCommand;
import net.dankito.richtexteditor.android.command.RedoCommand;
import net.dankito.richtexteditor.android.command.SetFontSizeCommand;
import net.dankito.richtexteditor.android.command.UnderlineCommand;
import net.dankito.richtexteditor.android.command.UndoCommand;
import net.dankito.richtexteditor.android.toolbar.EditorToolbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A rich text editor whose HTML is printed through PrintManager. The HTML is kept in the view
 * model, so it survives recreation.
 */
public class RichTextToPdfActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Millisecond resolution keeps the job names of two prints in the same second apart; the tests
     * match names against this same shape.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss_SSS", Locale.getDefault());

    private ConverterViewModel viewModel;
    private RichTextEditor editor;
    private WebView printWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_text_to_pdf);
        // Fetched before the editor is filled below, since the restored HTML comes from it.
        viewModel = new ViewModelProvider(this, PDFConverterApplication.viewModelFactory).get(ConverterViewModel.class);

        editor = findViewById(R.id.editor);
        EditorToolbar editorToolbar = findViewById(R.id.editorToolbar);
        editorToolbar.addCommand(new UndoCommand());
        editorToolbar.addCommand(new RedoCommand());
        editorToolbar.addCommand(new BoldCommand());
        editorToolbar.addCommand(new ItalicCommand());
        editorToolbar.addCommand(new UnderlineCommand());
        editorToolbar.addCommand(new SetFontSizeCommand());
        editorToolbar.addCommand(new SetCustomTextColorCommand());
        editorToolbar.addCommand(new SetCustomTextBackgroundColorCommand());
        editorToolbar.addCommand(new AlignLeftCommand());
        editorToolbar.addCommand(new AlignCenterCommand());
        editorToolbar.addCommand(new AlignRightCommand());
        editorToolbar.addCommand(new InsertBulletListCommand());
        editorToolbar.addCommand(new InsertNumberedListCommand());
        editorToolbar.addCommand(new InsertLocalImageCommand());
        // Set after the commands are added, so the toolbar hands the editor to each of them.
        editorToolbar.setEditor(editor);

        // With null or empty stored text, setHtml is skipped and the editor keeps its initial
        // content.
        if (!TextUtils.isEmpty(viewModel.getRichText())) {
            editor.setHtml(viewModel.getRichText());
        }

        findViewById(R.id.convertButton).setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause runs before a recreation and before the process can be stopped in the
        // background, so the next onCreate finds the latest text.
        viewModel.setRichText(editor.getCachedHtml());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.convertButton) {
            // Printing is asynchronous: this call only starts a load, and the print dialog comes
            // after the page finishes.
            doWebViewPrint(editor.getCachedHtml());
        }
    }

    /**
     * The print job starts once the print WebView has loaded the HTML.
     */
    private void doWebViewPrint(String html) {
        // A new WebView per print gives each job its own page and print adapter.
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                // The name is the app name, a space and the timestamp, so an app named PDF
                // Converter gives 'PDF Converter ' followed by the formatted time.
                String jobName = getString(R.string.app_name) + " " + formatter.format(new Date());
                // The PrintAttributes builder gets no settings here, so it sets no media size or
                // margins.
                printManager.print(jobName, view.createPrintDocumentAdapter(jobName), new PrintAttributes.Builder().build());
            }
        });
        // The client above must be set before this load starts, or onPageFinished would not reach
        // it. The base and history URLs are empty, and the HTML is passed as UTF-8 text/html.
        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
        // Held, so that the print WebView is not collected before its page has loaded.
        printWebView = webView;
    }
}
