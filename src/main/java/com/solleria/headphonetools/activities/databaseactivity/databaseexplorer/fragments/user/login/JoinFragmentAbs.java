package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.login;

import androidx.fragment.app.Fragment;

/**
 * Base class of the pages shown in JoinFragment
 *
 */
public abstract class JoinFragmentAbs extends Fragment {

}
