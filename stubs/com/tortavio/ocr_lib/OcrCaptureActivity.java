// Stand-in for the maker's OCR library (camera text recognition, not rebuilt): the user types the
// text that the camera would read, and the done button, showing the icon passed as KEY_ICON, returns
// it as the KEY_TEXT extra.
package com.tortavio.ocr_lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class OcrCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText text = new EditText(this);
        ImageButton done = new ImageButton(this);
        done.setImageResource(getIntent().getIntExtra("KEY_ICON", 0));
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("KEY_TEXT", text.getText().toString()));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text);
        layout.addView(done);
        setContentView(layout);
    }
}
