/*
 * Lets the user type or OCR-capture text, style selected ranges, and send the result to the
 * Android print framework. Styling goes through a custom text-selection action mode. Each style
 * action first strips or trims overlapping spans of the same type in the view model's SpanData
 * list, or adds one over the selection if none overlapped, then rebuilds the EditText content from
 * plain text plus every stored span. Conversion turns the styled text into HTML with Html.toHtml,
 * wraps it in a minimal page and loads it into an off-screen WebView. Once the page has loaded, a
 * print job is started from that WebView. Colour and size pickers write into the view model, and
 * later style actions read those values.
 */
package com.tortavio.pdfcreatorin.converter.text;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.ActionMode;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.tortavio.ocr_lib.OcrCaptureActivity;
import com.tortavio.pdfcreatorin.PDFConverterApplication;
import com.tortavio.pdfcreatorin.R;
import com.tortavio.pdfcreatorin.converter.ConverterViewModel;
import com.tortavio.pdfcreatorin.converter.main.SDKDialogFragment;
import com.tortavio.pdfcreatorin.converter.text.colour_picker.ColorPickerDialogFragment;
import com.tortavio.pdfcreatorin.converter.text.size_picker.SizePickerDialogFragment;
import com.tortavio.pdfcreatorin.converter.widget.FixedFab;
import com.tortavio.pdfcreatorin.converter.widget.TextDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class TextToPdfActivity extends AppCompatActivity implements View.OnClickListener, ActionMode.Callback,
		SDKDialogFragment.SdkListener, ColorPickerDialogFragment.OnColorSelectedListener, SizePickerDialogFragment.OnSizeSelectedListener {
	/**
	 * The style block sets margin and padding to zero on every element, so the printed page adds
	 * no default browser spacing of its own around the text.
	 */
	private static final String HTML_START = "<html>\n<head>\n    <style>\n        * {\n            margin: 0;\n            padding: 0;\n        }\n        .imgbox {\n            display: grid;\n            width: 100%;\n        }\n        .center-fit {\n            max-width: 100%;\n            max-height: 100vh;\n            margin: auto;\n        }\n    </style>\n</head>\n<body>";
	private static final String HTML_END = "</body>\n"
			+ "</html>";
	private static final int PERMISSIONS_REQUEST_CODE = 836;
	/**
	 * Distinct request codes let onRequestPermissionsResult and onActivityResult tell the camera
	 * permission request and the OCR capture result apart.
	 */
	private static final int REQUEST_CAMERA = 834;
	private static final int REQUEST_CODE_OCR = 835;

	/**
	 * Reused for each conversion; loadImage clears it before building a new page.
	 */
	private final StringBuilder stringBuilder = new StringBuilder();
	/**
	 * Timestamps go down to milliseconds, so two conversions started within the same second still
	 * get different print job names.
	 */
	private SimpleDateFormat formatter =
			new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss_SSS", Locale.getDefault());

	/**
	 * Holds the current text colour, background colour, relative size and the list of SpanData
	 * that applySpans attaches to the text. ViewModelProvider keeps it across configuration
	 * changes.
	 */
	private ConverterViewModel viewModel;

	private EditText editText;
	private FixedFab formatFab;
	private FixedFab textColorFab;
	private View textColorText;
	private FixedFab backgroundColorFab;
	private View backgroundColorText;
	private FixedFab textSizeFab;
	private View textSizeText;
	/**
	 * True while the size, text-colour and background-colour buttons are fanned out above the
	 * format button; only showFABMenu and closeFABMenu change it.
	 */
	private boolean isFABOpen = false;
	/**
	 * Keeps the print WebView reachable while its page loads, since the local in doWebViewPrint
	 * goes out of scope before onPageFinished runs.
	 */
	private WebView printWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_to_pdf);
		viewModel = new ViewModelProvider(this, PDFConverterApplication.viewModelFactory).get(ConverterViewModel.class);
		editText = findViewById(R.id.editText);
		// Routes the EditText's selection toolbar through this class's ActionMode.Callback
		// methods, which add the styling items.
		editText.setCustomSelectionActionModeCallback(this);
		findViewById(R.id.convertButton).setOnClickListener(this);
		findViewById(R.id.ocrButton).setOnClickListener(this);
		findViewById(R.id.formatFab).setOnClickListener(this);
		findViewById(R.id.backgroundColorFab).setOnClickListener(this);
		findViewById(R.id.textColorFab).setOnClickListener(this);
		findViewById(R.id.textSizeFab).setOnClickListener(this);
		formatFab = findViewById(R.id.formatFab);
		this.textColorFab = findViewById(R.id.textColorFab);
		textColorText = findViewById(R.id.textColorText);
		backgroundColorFab = findViewById(R.id.backgroundColorFab);
		backgroundColorText = findViewById(R.id.backgroundColorText);
		textSizeFab = findViewById(R.id.textSizeFab);
		textSizeText = findViewById(R.id.textSizeText);
		// The icon setters read the view model and the fab fields, so they must run after both are
		// assigned above.
		setTextColorIcon();
		setBackgroundColorIcon();
		setTextSizeIcon();
	}

	/**
	 * Dispatches on view id. The picker dialogs get the current view model value and this activity
	 * as listener, and their choices come back through onColorSelected and onSizeSelected.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.convertButton) {
			convert();
		} else if (view.getId() == R.id.ocrButton) {
			doOcr();
		} else if (view.getId() == R.id.formatFab) {
			if (!isFABOpen)
				showFABMenu();
			else
				closeFABMenu();
		} else if (view.getId() == R.id.textColorFab) {
			ColorPickerDialogFragment.getInstance(ColorPickerDialogFragment.COLOR_TYPE_TEXT, viewModel.getTextColor(), this)
					.show(getSupportFragmentManager(),
							ColorPickerDialogFragment.FRAGMENT_TAG);
		} else if (view.getId() == R.id.backgroundColorFab) {
			ColorPickerDialogFragment.getInstance(ColorPickerDialogFragment.COLOR_TYPE_BACKGROUND, viewModel.getBackgroundColor(), this)
					.show(getSupportFragmentManager(), ColorPickerDialogFragment.FRAGMENT_TAG);
		} else if (view.getId() == R.id.textSizeFab) {
			SizePickerDialogFragment.getInstance(viewModel.getTextSize(), this)
					.show(getSupportFragmentManager(), SizePickerDialogFragment.FRAGMENT_TAG);
		}
	}

	/**
	 * Each view.animate() call returns the same ViewPropertyAnimator for that view, so translation
	 * and fade run together as one animation.
	 */
	private void translateXYFab(int x_id, int y_id, View... views) {
		float x = getResources().getDimension(x_id);
		float y = getResources().getDimension(y_id);
		for (View view : views) {
			view.animate().translationX(x);
			view.animate().translationY(y);
			view.animate().alpha(1f);
		}
	}

	private void translateYFab(int y_id, View... views) {
		float y = getResources().getDimension(y_id);
		for (View view : views) {
			view.animate().translationY(y);
			view.animate().alpha(1f);
		}
	}

	private void returnFab(View view) {
		view.animate().translationY(0);
		view.animate().translationX(0);
		view.animate().alpha(0f);
	}

	/**
	 * Stacks the three option buttons at increasing offsets (size nearest, then text colour, then
	 * background). Each label moves with its button, and the format button shows a close icon
	 * while open.
	 */
	private void showFABMenu() {
		isFABOpen = true;
		translateYFab(R.dimen.standard_50, textSizeFab, textSizeText);
		translateYFab(R.dimen.standard_100, textColorFab, textColorText);
		translateYFab(R.dimen.standard_150, backgroundColorFab, backgroundColorText);
		formatFab.setImageResource(R.drawable.ic_close);
	}

	/**
	 * Sends every option button and label back to its origin and fades it to transparent.
	 */
	private void closeFABMenu() {
		isFABOpen = false;
		returnFab(textColorFab);
		returnFab(textColorText);
		returnFab(backgroundColorFab);
		returnFab(backgroundColorText);
		returnFab(textSizeFab);
		returnFab(textSizeText);
		formatFab.setImageResource(R.drawable.ic_format);
	}

	/**
	 * MULTIPLY tints the circle drawable with the current text colour. onColorSelected calls this
	 * again after every change.
	 */
	private void setTextColorIcon() {
		Drawable drawable = getResources().getDrawable(R.drawable.color_circle);
		drawable.setColorFilter(new PorterDuffColorFilter(viewModel.getTextColor(), PorterDuff.Mode.MULTIPLY));
		textColorFab.setImageDrawable(drawable);
	}

	private void setBackgroundColorIcon() {
		Drawable drawable = getResources().getDrawable(R.drawable.color_circle);
		drawable.setColorFilter(new PorterDuffColorFilter(viewModel.getBackgroundColor(), PorterDuff.Mode.MULTIPLY));
		backgroundColorFab.setImageDrawable(drawable);
	}

	private void setTextSizeIcon() {
		// Shows the relative size with one decimal, for example 1.5 becomes "1.5" and 2 becomes
		// "2.0". It uses the default locale, so the separator may be a comma.
		TextDrawable drawable = new TextDrawable(String.format("%.01f", viewModel.getTextSize()));
		textSizeFab.setImageDrawable(drawable);
	}

	/**
	 * If the camera permission is missing, asks for it. onRequestPermissionsResult calls back here
	 * once it is granted.
	 */
	private void doOcr() {
		if (permissionsNotGranted()) {
			requestPermissions(REQUEST_CAMERA);
		} else {
			onOcrSelected();
		}
	}

	private void onOcrSelected() {
		try {
			Intent intent = new Intent(this, OcrCaptureActivity.class);
			Bundle bundle = new Bundle();
			// Passes an icon resource to the capture activity under KEY_ICON.
			bundle.putInt("KEY_ICON", R.mipmap.ic_done);
			intent.putExtras(bundle);
			Display display = getWindowManager().getDefaultDisplay();

			// Locks orientation to the current screen shape, with a square screen counted as
			// portrait, while capture runs. onActivityResult unlocks it again.
			if (display.getWidth() == display.getHeight())
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else if (display.getWidth() < display.getHeight())
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			// If starting the capture throws IllegalStateException, it is swallowed and nothing
			// further happens.
			startActivityForResult(intent, REQUEST_CODE_OCR);
		} catch (IllegalStateException ignored) {
		}
	}

	private boolean permissionsNotGranted() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Overloads the framework method with a single request code and asks only for CAMERA, and only
	 * while it is still missing.
	 */
	private void requestPermissions(int requestCode) {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);
		}
	}

	public void permissionAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.camera_permission_required));
		builder.setMessage(getString(R.string.camera_permission_message));
		// A null listener makes OK just dismiss the dialog.
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	private void convert() {
		doWebViewPrint();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Recognised text is appended at the end of the current text. Stored span offsets stay
		// valid because nothing before them moves. Orientation is unlocked even when capture
		// returns no data.
		if (requestCode == REQUEST_CODE_OCR) {
			if (data != null) {
				String s = data.getStringExtra("KEY_TEXT");
				if (s != null)
					editText.append(s);
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CAMERA) {
			// An empty grantResults array, as with an interrupted request, is treated like a
			// denial and shows the permission alert.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (permissionsNotGranted())
					requestPermissions(REQUEST_CAMERA);
				else
					doOcr();
			} else {
				permissionAlert();
			}
		}
	}

	private void doWebViewPrint() {
		// Create a WebView object specifically for printing
		WebView webView = new WebView(this);
		// Returning false keeps any navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The print adapter is created only once the generated page has finished loading,
				// so it renders that content.
				createWebPrintJob(view);
			}
		});

		// Generate an HTML document on the fly:
		loadImage(webView);
		// Held, so that the print WebView is not collected before its page has loaded.
		printWebView = webView;
	}

	/**
	 * Job name is the app name plus a timestamp. Default PrintAttributes leave page size and
	 * target to the system print dialog.
	 */
	private void createWebPrintJob(WebView webView) {
		PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
		String date = formatter.format(new Date());
		String jobName = getString(R.string.app_name) + " " + date;
		PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
		printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
	}

	private void loadImage(WebView webView) {
		stringBuilder.setLength(0);
		stringBuilder.append(HTML_START).append(getTextHtml()).append(HTML_END);
		// Loads the assembled page directly, with an empty base URL and history URL.
		webView.loadDataWithBaseURL("", stringBuilder.toString(), "text/html", "utf-8", "");
	}

	private String getTextHtml() {
		// Html.toHtml turns the spans into HTML tags. With this flag each newline-separated line
		// becomes its own paragraph.
		return Html.toHtml(editText.getText(), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Adds the styling items from text_selection to the standard selection menu. Returning
		// true lets the action mode start.
		mode.getMenuInflater().inflate(R.menu.text_selection, menu);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Drops the system replace and share entries from the selection menu.
		menu.removeItem(android.R.id.replaceText);
		menu.removeItem(android.R.id.shareText);
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (item.getItemId() == R.id.action_bold) {
			boldText();
		} else if (item.getItemId() == R.id.action_italic) {
			italicText();
		} else if (item.getItemId() == R.id.action_underline) {
			underlineText();
		} else if (item.getItemId() == R.id.action_text) {
			colorText();
		} else if (item.getItemId() == R.id.action_background) {
			colorBackground();
		} else if (item.getItemId() == R.id.action_size) {
			sizeText();
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}

	/**
	 * Works as a toggle. If cleanSpan touched any bold span, no new span is added. For example,
	 * with bold on 0..5 and selection 3..8, bold is trimmed to 0..3 and 3..8 stays plain.
	 */
	private void boldText() {
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (!cleanSpan(SpanData.SpanType.BOLD, start, end))
			viewModel.getSpans().add(new SpanData(SpanData.SpanType.BOLD, new StyleSpan(Typeface.BOLD), start, end));
		applySpans();
	}

	private void italicText() {
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (!cleanSpan(SpanData.SpanType.ITALIC, start, end))
			viewModel.getSpans().add(new SpanData(SpanData.SpanType.ITALIC, new StyleSpan(Typeface.ITALIC), start, end));
		applySpans();
	}

	private void underlineText() {
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (!cleanSpan(SpanData.SpanType.UNDERLINE, start, end))
			viewModel.getSpans().add(new SpanData(SpanData.SpanType.UNDERLINE, new UnderlineSpan(), start, end));
		applySpans();
	}

	/**
	 * Applies the colour last chosen with the text colour button. If any text-colour span
	 * overlaps, that colour is removed instead of replaced.
	 */
	private void colorText() {
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (!cleanSpan(SpanData.SpanType.TEXT_COLOR, start, end))
			viewModel.getSpans().add(new SpanData(SpanData.SpanType.TEXT_COLOR, new ForegroundColorSpan(viewModel.getTextColor()), start, end));
		applySpans();
	}

	/**
	 * Same toggle as colorText, using the stored background colour.
	 */
	private void colorBackground() {
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (!cleanSpan(SpanData.SpanType.BACKGROUND_COLOR, start, end))
			viewModel.getSpans().add(new SpanData(SpanData.SpanType.BACKGROUND_COLOR, new BackgroundColorSpan(viewModel.getBackgroundColor()), start, end));
		applySpans();
	}

	/**
	 * RelativeSizeSpan scales the font by the stored factor, so 1.5 draws the selection at one and
	 * a half times normal size.
	 */
	private void sizeText() {
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (!cleanSpan(SpanData.SpanType.SIZE, start, end))
			viewModel.getSpans().add(new SpanData(SpanData.SpanType.SIZE, new RelativeSizeSpan(viewModel.getTextSize()), start, end));
		applySpans();
	}

	// Removes or trims spans of the given type overlapping the selection; returns true if any were touched
	private boolean cleanSpan(SpanData.SpanType type, int start, int end) {
		List<SpanData> cleanList = new ArrayList<>();
		boolean result = false;
		ListIterator<SpanData> iterator = viewModel.getSpans().listIterator();
		while (iterator.hasNext()) {
			SpanData data = iterator.next();
			if (data.type == type)
				if (data.start >= start && data.end <= end) {
					iterator.remove();
					result = true;
				} else if (data.start < start && data.end > start && data.end <= end) {
					cleanList.add(new SpanData(type, getSpan(data), data.start, start));
					iterator.remove();
					result = true;
				} else if (data.start >= start && data.start < end && data.end > end) {
					cleanList.add(new SpanData(type, getSpan(data), end, data.end));
					iterator.remove();
					result = true;
				} else if (data.start < start && data.end > end) {
					cleanList.add(new SpanData(type, getSpan(data), data.start, start));
					cleanList.add(new SpanData(type, getSpan(data), end, data.end));
					iterator.remove();
					result = true;
				}
		}
		// New pieces are added after the scan so the same loop does not visit them again.
		viewModel.getSpans().addAll(cleanList);
		return result;
	}

	private void applySpans() {
		// Starts from plain text, dropping every span currently in the EditText, so the view model
		// list is the only source of styling.
		SpannableString spannableString = new SpannableString(editText.getText().toString());
		ListIterator<SpanData> iterator = viewModel.getSpans().listIterator();
		while (iterator.hasNext()) {
			SpanData data = iterator.next();
			try {
				if (data.span instanceof StyleSpan) {
					// StyleSpans are exclusive at both ends, so text typed at their edges does not
					// take the bold or italic.
					spannableString.setSpan(data.span, data.start, data.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					spannableString.setSpan(data.span, data.start, data.end, 0);
				}
			} catch (Exception e) {
				// Span no longer fits the text, drop it
				iterator.remove();
			}
		}

		editText.setText(spannableString);
	}

	/**
	 * A fresh span like the one of data, with its colour or size. Returns null only for a type not
	 * listed here.
	 */
	private CharacterStyle getSpan(SpanData data) {
		switch (data.type) {
			case BOLD:
				return new StyleSpan(Typeface.BOLD);
			case ITALIC:
				return new StyleSpan(Typeface.ITALIC);
			case UNDERLINE:
				return new UnderlineSpan();
			case TEXT_COLOR:
				// The casts rely on each SpanData having been built with the span class that
				// matches its type, as the style actions do. Copying the old value lets trimmed
				// pieces keep their original colour or size rather than the picker's current one.
				return new ForegroundColorSpan(((ForegroundColorSpan) data.span).getForegroundColor());
			case BACKGROUND_COLOR:
				return new BackgroundColorSpan(((BackgroundColorSpan) data.span).getBackgroundColor());
			case SIZE:
				return new RelativeSizeSpan(((RelativeSizeSpan) data.span).getSizeChange());
		}
		return null;
	}

	@Override
	public void onColorSelected(int type, int color) {
		switch (type) {
			case ColorPickerDialogFragment.COLOR_TYPE_TEXT:
				viewModel.setTextColor(color);
				setTextColorIcon();
				break;
			case ColorPickerDialogFragment.COLOR_TYPE_BACKGROUND:
				viewModel.setBackgroundColor(color);
				setBackgroundColorIcon();
				break;
		}
	}

	@Override
	public void onCancelSelected(boolean all) {

	}

	@Override
	public void onSdkSelected() {

	}

	@Override
	public void onSizeSelected(float size) {
		viewModel.setTextSize(size);
		setTextSizeIcon();
	}

	/**
	 * One stored style range, with start and end as character offsets into the text, end
	 * exclusive. The fields are final, so offsets do not follow later edits; applySpans drops
	 * ranges that no longer fit.
	 */
	public static class SpanData {
		final SpanType type;
		final CharacterStyle span;
		final int start;
		final int end;

		SpanData(SpanType type, CharacterStyle span, int start, int end) {
			this.type = type;
			this.span = span;
			this.start = start;
			this.end = end;
		}

		/**
		 * cleanSpan matches on this type, not the span class, so bold and italic, both StyleSpan,
		 * toggle independently.
		 */
		enum SpanType {
			BOLD,
			ITALIC,
			UNDERLINE,
			TEXT_COLOR,
			BACKGROUND_COLOR,
			SIZE
		}
	}
}
