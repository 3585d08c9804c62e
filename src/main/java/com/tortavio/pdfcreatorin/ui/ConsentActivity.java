package com.tortavio.pdfcreatorin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tortavio.pdfcreatorin.R;
import com.tortavio.pdfcreatorin.converter.main.ConverterActivity;
import com.tortavio.pdfcreatorin.utils.SharedPrefUtils;

/**
 * Launcher: asks once whether ads may be personalised, keeps the answer and opens the main screen
 * with it as the npa extra. The extra resetConsent asks again.
 */
public class ConsentActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SharedPrefUtils.hasConsent(this) && !getIntent().getBooleanExtra("resetConsent", false)) {
            openConverter(SharedPrefUtils.isNpa(this));
            return;
        }

        setContentView(R.layout.consent);
        findViewById(R.id.okButton).setOnClickListener(this);
        findViewById(R.id.cancelButton).setOnClickListener(this);
    }

    /**
     * OK allows personalised ads; the other button asks for non-personalised ones.
     */
    @Override
    public void onClick(View v) {
        boolean npa = v.getId() == R.id.cancelButton;
        SharedPrefUtils.setNpa(this, npa);
        openConverter(npa);
    }

    /**
     * CLEAR_TOP replaces a main screen that is already open, so it starts again with the new choice.
     */
    private void openConverter(boolean npa) {
        Intent intent = new Intent(this, ConverterActivity.class);
        intent.putExtra("npa", npa);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
