/*
 * Shows one online database item, either a headphone profile (type "2") or an equalization (type
 * "1"), decoded from JSON passed in the arguments. The view draws the item's curve in a disabled
 * EqView, gives it a title, and wires the download, flag, delete, search and buy buttons according
 * to type and mode. Downloading goes through showDownloadDialog for headphones or through the
 * headphone chooser for equalizations, and both flows read the selected item set here. onResume
 * may open the download dialog by itself.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.app.AlertDialog;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.hpt_servlet_keys.ServeltsKeys;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.item;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.views.eqview.EqView;
import com.solleria.sharedlib.LicenseHelper;
import com.solleria.sharedlib.ui.UiHandler;

import java.security.InvalidParameterException;

public class ItemDetailFragment extends Fragment {

	/**
	 * Set from the item JSON when its type is "2"; the download and search listeners read it.
	 */
	Headphone selectedHeadphone;
	/**
	 * Set when the type is "1"; AddEqualizationSaveClickListener copies it onto the chosen
	 * headphones.
	 */
	Equalization selectedEqualization;
	private int mode;
	/**
	 * Decoded item record; its model field appears in the headphone title and is compared with the
	 * device model in showDownloadDialog.
	 */
	item itemData;

	/**
	 * The raw item JSON goes under ServeltsKeys.item.item and the mode under "mode"; onCreateView
	 * reads both back from the arguments.
	 */
	public static ItemDetailFragment newInstance(String item, int mode) {
		ItemDetailFragment f = new ItemDetailFragment();
		Bundle args = new Bundle();
		args.putString(ServeltsKeys.item.item, item);
		args.putInt("mode", mode);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.database_detailfragment, null);
		Bundle bundle = getArguments();
		// Without arguments there is nothing to show, so the inflated layout is dropped and the
		// base Fragment's view is returned.
		if (bundle == null) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		itemData = new item().fromJson(bundle.getString(ServeltsKeys.item.item));
		mode = bundle.getInt("mode");
		String type = itemData.type;
		String jObject = itemData.jsonFile;
		if (itemData.user_username != null) {
			((TextView) v.findViewById(R.id.sentbyTV))
					.setText(getString(R.string.sent_by) + " "
							+ itemData.user_username);
		} else {
			v.findViewById(R.id.sentbyTV).setVisibility(View.GONE);
		}
		if (type.equals("2")) {
			try {
				selectedHeadphone = new Headphone().fromJson(jObject);
			} catch (Exception ex) {
				// JSON that fails to parse shows an invalid-file toast, asks the activity to close
				// the detail and returns the layout with no buttons wired.
				try {
					Toast.makeText(getActivity(), R.string.invalid_file, 1).show();
				} catch (WindowManager.BadTokenException ignored) {
				}
				((DatabaseExplorerActivity) getActivity())
						.dismissItemDetail();
				return v;
			}
		} else if (type.equals("1")) {
			try {
				selectedEqualization = new Equalization().fromJson(jObject);
			} catch (Exception ex) {
				try {
					Toast.makeText(getActivity(), R.string.invalid_file, 1).show();
				} catch (WindowManager.BadTokenException ignored) {
				}
				((DatabaseExplorerActivity) getActivity())
						.dismissItemDetail();
				return v;
			}
		} else {
			throw new InvalidParameterException(
					"No type set for detail fragment@DatabaseExplorerActivity");
		}
		EqView eqv = (EqView) v.findViewById(R.id.detailEqV);
		TextView title = (TextView) v.findViewById(R.id.detailTitleTV);
		// The title joins brand, model, the on_ text and itemData.model, so brand "B", model "M"
		// and model "D" give "B M", the on_ text, then "D".
		if (selectedHeadphone != null) {
			eqv.setEqualization(selectedHeadphone.profileEqualization, null);
			title.setText(selectedHeadphone.brand + " "
					+ selectedHeadphone.model + " "
					+ getString(R.string.on_) + " "
					+ itemData.model);
		} else {
			if (selectedEqualization != null) {
				title.setText(selectedEqualization.name);
				eqv.setEqualization(selectedEqualization, null);
			}
		}
		ImageButton dwnldbtn = (ImageButton) v.findViewById(R.id.dwnldbtn);
		if (selectedHeadphone != null) {
			dwnldbtn.setOnClickListener(addHeadphoneListener);
		} else if (selectedEqualization != null) {
			dwnldbtn.setOnClickListener(addEqualizationListener);
		}
		// items shown in mode 121 can be deleted but not flagged
		ImageButton flagbtn = (ImageButton) v.findViewById(R.id.flagbtn);
		if (mode == 121) {
			flagbtn.setVisibility(View.GONE);
		} else {
			flagbtn.setOnClickListener(new FlagClickListener(this));
		}
		ImageButton deletebtn = (ImageButton) v.findViewById(R.id.deletebtn);
		if (!(mode == 121)) {
			deletebtn.setVisibility(View.GONE);
		} else {
			deletebtn.setOnClickListener(new DeleteClickListener(this));
		}
		eqv.setEnabled(false);
		eqv.invalidate();
		v.findViewById(R.id.detailFragParent).setOnTouchListener(
				new BackgroundTouchListener(this));
		// Search and buy are only wired for headphones, since SearchClickListener builds its query
		// from selectedHeadphone; for equalizations both buttons are hidden.
		if (type.equals("2")) {
			v.findViewById(R.id.search_btn).setOnClickListener(
					new SearchClickListener(this));
			v.findViewById(R.id.buy_btn).setOnClickListener(
					new BuyClickListener(this));
		} else {
			v.findViewById(R.id.search_btn).setVisibility(View.GONE);
			v.findViewById(R.id.buy_btn).setVisibility(View.GONE);
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Mode 141 opens the download dialog by itself after 500 ms. Mode 131 does the same only
		// while the google-login preference is not "none". GoogleSignInDownloadRunnable resets that preference, so it fires
		// once.
		if (mode == 141) {
			UiHandler.get().postDelayed(new ShowDownloadDialogRunnable(this), 500l);
		} else if (mode == 131) {
			if (!((String) ((HeadphonesEqualizer) getActivity()
					.getApplicationContext()).getProvider().get("has user logged with google", "none", String.class))
					.equals("none")) {
				UiHandler.get().postDelayed(new GoogleSignInDownloadRunnable(this), 500l);
			}
		}
	}

	public boolean ready = false;

	/**
	 * Field initializers run when the fragment is constructed, so both download listeners exist
	 * before onCreateView attaches one of them.
	 */
	View.OnClickListener addHeadphoneListener = new AddHeadphoneClickListener(this);

	/**
	 * Called from the headphone download button and from the delayed runnable in onResume. The
	 * message warns when itemData.model differs from this device's model; any exception in that
	 * comparison, such as from a null model, falls back to the plain download text.
	 */
	public final void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.add_hp);
		try {
			if (!itemData.model.equals(LicenseHelper
					.getDeviceModel()))
				builder.setMessage(R.string.download_hp_no_same_model);
			else
				builder.setMessage(R.string.download_hp);
		} catch (Exception e) {
			builder.setMessage(R.string.download_hp);
		}
		builder.setPositiveButton(getString(R.string.save),
				new DownloadSaveClickListener(this));
		builder.setNegativeButton(getString(R.string.cancel),
				new DownloadCancelClickListener(this));
		if (!getActivity().isFinishing())
			builder.create().show();
	}

	View.OnClickListener addEqualizationListener = new AddEqualizationClickListener(this);
}
