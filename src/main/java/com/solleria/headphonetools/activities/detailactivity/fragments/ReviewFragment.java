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
public class ReviewFragment extends Fragment {

    private static ReviewFragment instance;

    public static ReviewFragment getInstance() {
        if (instance == null){
            instance = new ReviewFragment();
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
        View v = inflater.inflate(R.layout.addhp_review, null);


        return v;
    }
}
