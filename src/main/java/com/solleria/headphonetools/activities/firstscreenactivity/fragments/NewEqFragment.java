/*
 * Supplies a support-library Fragment page that only inflates R.layout.new_eq_fragment;
 * newInstance returns it typed as plain Fragment.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solleria.headphonetools.R;

public class NewEqFragment extends Fragment {

    public static Fragment newInstance(){
        Fragment eqFragment = new NewEqFragment();
        return eqFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout_ attributes of the inflated root are dropped and the
        // framework attaches the returned view.
        View v = inflater.inflate(R.layout.new_eq_fragment, null);


        return v;
    }
}
