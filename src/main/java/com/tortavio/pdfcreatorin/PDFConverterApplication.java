package com.tortavio.pdfcreatorin;

import android.app.Application;

import com.tortavio.pdfcreatorin.converter.ViewModelFactory;

/**
 * Holds the one ViewModelFactory, so every screen's ViewModelProvider shares the same
 * ConverterViewModel.
 */
public class PDFConverterApplication extends Application {

    public static ViewModelFactory viewModelFactory;

    @Override
    public void onCreate() {
        super.onCreate();
        viewModelFactory = new ViewModelFactory();
    }
}
