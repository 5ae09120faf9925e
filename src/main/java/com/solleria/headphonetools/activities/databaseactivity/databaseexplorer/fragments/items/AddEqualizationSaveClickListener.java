/*
 * Handles the chooser's save button: it logs an analytics event, raises the activity's
 * closeAttempts counter by 5, then appends its own copy of the fragment's selected equalization to
 * each chosen headphone. Afterwards it asks the on-device items page to refresh so the new entries
 * appear.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.content.DialogInterface;

import com.google.android.gms.analytics.HitBuilders;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.ExplorerPage;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.OnDeviceItemsFragment;
import com.solleria.headphonetools.items.EqBar;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import java.util.ArrayList;

/**
 * Save action of the headphone chooser. It uses the index list filled by HeadphoneChoiceClickListener.
 */
final class AddEqualizationSaveClickListener implements DialogInterface.OnClickListener {
    final AddEqualizationClickListener outer;
    final ArrayList headphoneIndexes;

    AddEqualizationSaveClickListener(AddEqualizationClickListener owner, ArrayList indexes) {
        outer = owner;
        headphoneIndexes = indexes;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
                                // Any analytics failure is swallowed so it cannot stop the save.
                                try {
                                    ((HeadphonesEqualizer) outer.fragment.getActivity().getApplication()).getTracker().send(new HitBuilders.EventBuilder().setCategory("Online database").setAction("Item detail").setLabel("download eq").build());
                                } catch (Exception ignored) {
                                }
                                ((DatabaseExplorerActivity) outer.fragment.getActivity()).closeAttempts += 5;

                                // Each boxed value is a chooser position, equal to a position in
                                // HeadphonesEqualizer.headphones. With nothing checked the loop
                                // body is skipped, but the event and counter update above have
                                // already happened.
                                for (Integer i : (ArrayList<Integer>) headphoneIndexes) {
                                    Headphone hp = HeadphonesEqualizer.headphones
                                            .get(i);
                                    // attach a copy of the downloaded equalization to each chosen headphone
                                    Equalization source = outer.fragment.selectedEqualization;
                                    // A fresh Equalization per headphone, so two chosen headphones
                                    // never share one object.
                                    Equalization copy = new Equalization();
                                    for (EqBar bar : source.barList) {
                                        // Bars are duplicated field by field, so later level
                                        // changes on one headphone's copy leave the source and the
                                        // other copies untouched.
                                        EqBar barCopy = new EqBar();
                                        barCopy.eqFrequency = bar.eqFrequency;
                                        barCopy.currentLevel = bar.currentLevel;
                                        barCopy.savedLevel = bar.savedLevel;
                                        copy.barList.add(barCopy);
                                    }
                                    // Only the name and bars come from the source; the flags set
                                    // next mark the copy as downloaded and user-bound and tie it
                                    // back to hp.
                                    copy.name = source.name;
                                    copy.isDownloaded = true;
                                    copy.headphone = hp;
                                    copy.isUserBind = true;
                                    hp.equalizations.add(copy);
                                }
                                // findFragmentByTag returns null when no fragment carries
                                // USER_UPLOAD's name; the resulting NullPointerException, or a
                                // failed cast, is ignored and the list is simply not refreshed.
                                try {
                                    ((OnDeviceItemsFragment) outer.fragment.getActivity().getSupportFragmentManager()
                                            .findFragmentByTag(ExplorerPage.USER_UPLOAD.name())).refresh();
                                } catch (Exception ignored) {
                                }
                            }
}
