package com.solleria.headphonetools.activities.detailactivity.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solleria.headphonetools.R;

/**
 * One of the four pages of HPDetailActivity; a new instance each time, so the pager's
 * FragmentManager owns it.
 */
public class ReviewFragment extends Fragment {

    public static ReviewFragment newInstance() {
        return new ReviewFragment();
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
