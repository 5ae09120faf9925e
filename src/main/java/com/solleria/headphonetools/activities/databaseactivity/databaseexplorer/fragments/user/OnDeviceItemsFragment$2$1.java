package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import com.afollestad.materialdialogs.d;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.r;

/**
 * Button handler of the hint dialog; it only closes the dialog.
 */
final class OnDeviceItemsFragment$2$1 implements r {
	final OnDeviceItemsFragment$2 parent;
	
	OnDeviceItemsFragment$2$1(OnDeviceItemsFragment$2 parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void a(h dialog,d action) {
		dialog.dismiss();
}}
