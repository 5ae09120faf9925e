/*
 * Holds the listener that built the hint dialog and, when any button wired to it is pressed,
 * dismisses the dialog it is given.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Button handler of the hint dialog; it only closes the dialog.
 */
final class NoElementsHintDismissCallback implements MaterialDialog.SingleButtonCallback {
	final NoElementsHintClickListener parent;
	
	NoElementsHintDismissCallback(NoElementsHintClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void onClick(MaterialDialog dialog, DialogAction action) {
		dialog.dismiss();
}}
