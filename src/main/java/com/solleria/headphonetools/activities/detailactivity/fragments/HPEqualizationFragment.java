package com.solleria.headphonetools.activities.detailactivity.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solleria.headphonetools.R;

/**
 * getInstance creates the fragment on first call and returns that same object afterwards, for as
 * long as the static field holds it.
 */
public class HPEqualizationFragment extends Fragment {

    private static HPEqualizationFragment instance;

    public static HPEqualizationFragment getInstance() {
        if (instance == null){
            instance = new HPEqualizationFragment();
            return instance;
        } else {
            return instance;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the layout's own layout params are dropped; the fragment manager
        // attaches the returned view.
        View v = inflater.inflate(R.layout.addhp_equalize, null);

        return v;
    }
}
