/*
 * Feeds JoinFragment's view pager a fixed pair of pages, creating a fresh page fragment whenever
 * the pager asks for one.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.login;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The two pages of JoinFragment: 0 sign up, 1 log in.
 */
public class JoinPagerAdapter extends FragmentPagerAdapter {
    private final JoinFragment owner;

    public JoinPagerAdapter(JoinFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives a log-in page. FragmentPagerAdapter calls this only when
        // it holds no fragment for that position yet.
        return position == 0 ? new SignUpFragment() : new LogInFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
