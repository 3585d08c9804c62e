/*
 * Checks the URL history of ConverterViewModel on the plain JVM: variants of the same page merge
 * into one entry, and getPreviousUrl drops the newest entry and returns the one before it.
 */
package com.tortavio.pdfcreatorin.converter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class ConverterViewModelTest {

    @Test
    public void theSamePageUnderAnotherProtocolReplacesTheCurrentUrlInPlace() {
        ConverterViewModel viewModel = new ConverterViewModel();
        viewModel.addUrl("https://example.com/a");
        // This differs from the next URL only in scheme, the www prefix and the trailing slash, so
        // the next add replaces it in place; the fourth add repeats it and appends nothing.
        viewModel.addUrl("http://www.example.com/b/");
        viewModel.addUrl("https://example.com/b");
        viewModel.addUrl("https://example.com/b");
        assertEquals(List.of("https://example.com/a", "https://example.com/b"), viewModel.getUrls());

        assertEquals("https://example.com/a", viewModel.getPreviousUrl());
        // With one entry left the history is not emptied, and the same URL comes back again.
        assertEquals("https://example.com/a", viewModel.getPreviousUrl());
        assertEquals(List.of("https://example.com/a"), viewModel.getUrls());
    }
}
