/*
 * Delete button of the item detail: it builds a confirmation alert whose two buttons get listeners
 * that hold this object, so they reach the fragment through outer.fragment.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.view.View;

import com.solleria.headphonetools.R;

final class DeleteClickListener implements View.OnClickListener {
	final ItemDetailFragment fragment;

	DeleteClickListener(ItemDetailFragment owner) {
		fragment = owner;
	}

	@Override
	public final void onClick(View v) {
		// Asks for confirmation first. The delete request is sent only from the positive button.
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				fragment.getActivity());
		builder.setTitle(fragment.getString(R.string.delete_item_title));
		builder.setMessage(fragment.getString(R.string.delete_item_msg));
		// The positive button uses the got_it label and carries the confirm listener; the negative
		// one only closes the alert.
		builder.setPositiveButton(fragment.getString(R.string.got_it),
				new DeleteConfirmClickListener(this)).setNegativeButton(fragment.getString(R.string.cancel),
				new DeleteCancelClickListener(this));
		// No alert is shown while the activity is finishing, because showing one then can throw.
		if (!fragment.getActivity().isFinishing())
			builder.create().show();

	}
}
