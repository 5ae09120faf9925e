/*
 * Shows the signed-in user's profile: a greeting with the user name, a pager of child pages and a
 * button that opens the account settings dialog.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solleria.headphonetools.R;

public class UserProfFragment extends Fragment {
	
	public UserProfFragment(){
		
	}
	

	private ViewPager viewPager;
	private UserProfPagerAdapter pagerAdapter;      
	      
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.database_userfragment, null);
		
		TextView header = (TextView) rootView.findViewById(R.id.userHeaderTV);
		
		// Requires an arguments bundle; the user name is read from its usr key.
		String username = this.getArguments().getString("usr");
		
		header.setText(getString(R.string.hello) + " " + username + "!");
		
		viewPager = (ViewPager) rootView.findViewById(R.id.usrVp);
		pagerAdapter = new UserProfPagerAdapter(this, getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Keeping as many offscreen pages as there are pages leaves every page alive instead of
		// recreating it on swipe.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		
		
		
		rootView.findViewById(R.id.acntSetBtn).setOnClickListener(new ProfileSettingsClickListener(this));
		
		
		return rootView;
	}
	
	/**
	 * Set by ProfileSettingsClickListener and dismissed by the change password, delete account and
	 * reconnect listeners.
	 */
	AlertDialog dialog;
}
