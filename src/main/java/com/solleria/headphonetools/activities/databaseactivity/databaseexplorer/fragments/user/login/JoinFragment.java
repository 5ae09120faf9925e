/*
 * Hosts the join pages in a pager that cannot be swiped, and pages change the visible page by
 * calling showPage. A successful login is handed to the host DatabaseExplorerActivity so it
 * restarts its session. Activity results are passed on to every child page.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.login;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.utils.views.NonSwipeableViewPager;

/**
 * Allows to either login with a user account or create a new one
 *
 */
public class JoinFragment extends Fragment {


	/**
	 * Set in onCreateView, so showPage can be called only after the view exists.
	 */
	private NonSwipeableViewPager viewPager;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.database_login_activity, null);
		viewPager = (NonSwipeableViewPager) view.findViewById(R.id.firstscreen_viewpager);
		final JoinPagerAdapter adapter = new JoinPagerAdapter(this, getChildFragmentManager());
		// The pager gets the child fragment manager so that its pages are children of this
		// fragment, which lets them reach it through getParentFragment.
		viewPager.setAdapter(adapter);
		//Keeps all pages in cache
		viewPager.setOffscreenPageLimit(adapter.getCount());

		return view;
	}


	//Switches between sign up and login
	public final void showPage(int i) {
		viewPager.setCurrentItem(i);
	}

	/**
	 * Assumes the host activity is a DatabaseExplorerActivity; any other host makes this cast
	 * throw.
	 */
	public final void onLoginSuccess() {
		((DatabaseExplorerActivity)getActivity()).restartSession();
	}

	public static void onError() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes each result on to every non-null child page, so the pages can handle results that
		// arrive at this fragment.
		for(Fragment f : getChildFragmentManager().getFragments()) {
			if(f != null)
				f.onActivityResult(requestCode, resultCode, data);
		}
	}
}
