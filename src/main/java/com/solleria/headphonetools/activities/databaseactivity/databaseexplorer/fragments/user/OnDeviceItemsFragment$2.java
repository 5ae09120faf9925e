package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.view.View;

import com.afollestad.materialdialogs.i;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.views.DialogStyler;

/**
 * Tap on the "no elements" hint opens a styled dialog with the longer explanation.
 */
final class OnDeviceItemsFragment$2 implements View.OnClickListener {
	final OnDeviceItemsFragment fragment;
	OnDeviceItemsFragment$2(OnDeviceItemsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		final i builder = new i(fragment.getActivity());
		DialogStyler.apply(builder, fragment.getActivity());
        builder.b(fragment.getString(R.string.no_upload_elements_msg));
        builder.d(fragment.getString(R.string.got_it));
    	builder.c(new OnDeviceItemsFragment$2$1(this));
    	// Showing a dialog on a finishing activity can throw, so it is skipped then.
    	if(!fragment.getActivity().isFinishing())
    		builder.f();
	}
}
