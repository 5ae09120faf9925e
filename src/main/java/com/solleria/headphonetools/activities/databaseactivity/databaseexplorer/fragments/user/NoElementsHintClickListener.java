/*
 * Shows a styled dialog explaining why nothing can be uploaded when the user taps the empty-list
 * hint from ShowItemsRunnable.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.R;
import app.dialog.DialogStyler;

final class NoElementsHintClickListener implements View.OnClickListener {
	final OnDeviceItemsFragment fragment;
	NoElementsHintClickListener(OnDeviceItemsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		final MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.getActivity());
		DialogStyler.apply(builder, fragment.getActivity());
        builder.content(fragment.getString(R.string.no_upload_elements_msg));
        builder.positiveText(fragment.getString(R.string.got_it));
    	builder.onNeutral(new NoElementsHintDismissCallback(this));
    	// The dialog is shown only while the host activity is not finishing, so nothing is shown
    	// over a closing window.
    	if(!fragment.getActivity().isFinishing())
    		builder.show();
	}
}
