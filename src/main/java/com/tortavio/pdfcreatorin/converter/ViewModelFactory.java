/*
 * Caches one ConverterViewModel in a map and returns that same instance from every create call, so
 * every holder of this factory shares its state.
 */
package com.tortavio.pdfcreatorin.converter;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;
import java.util.Map;

public class ViewModelFactory implements ViewModelProvider.Factory {

    private Map<String,ViewModel> hashMapViewModel = new HashMap<>();

    private void addViewModel(String key, ViewModel viewModel)
    {
        hashMapViewModel.put(key,viewModel);
    }

    private ViewModel getViewModel(String key)
    {
        return hashMapViewModel.get(key);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {

        // True for ConverterViewModel and for any supertype such as ViewModel; any other requested
        // class gets null.
        if(modelClass.isAssignableFrom(ConverterViewModel.class))
        {
            if (hashMapViewModel.containsKey("ConverterViewModel")) {
               return (T)getViewModel("ConverterViewModel");
            } else {
                addViewModel("ConverterViewModel", new ConverterViewModel());
                return (T)getViewModel("ConverterViewModel");
            }
        }

        return null;
    }
}
