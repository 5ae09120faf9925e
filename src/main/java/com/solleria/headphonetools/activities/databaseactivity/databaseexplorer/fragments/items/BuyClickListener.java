/*
 * Searches for the headphone shown in the item detail fragment and records an analytics event for
 * it. The query is built from the fragment's selectedHeadphone and handed, with the host activity,
 * to AmazonSearch. The tracker is reached by casting the application to HeadphonesEqualizer.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.AmazonSearch;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

final class BuyClickListener implements View.OnClickListener {
    final ItemDetailFragment fragment;

    BuyClickListener(ItemDetailFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(View v) {
                            // Any exception while building the query, searching or tracking is
                            // swallowed. Tracking runs only if the search call returned normally.
                            try
                            {
                                // Brand and model are joined by one space, so brand "Foo" and
                                // model "X1" give "Foo X1"; a null field is appended as the text
                                // "null".
                                String query = (new StringBuilder()).append(fragment.selectedHeadphone.brand).append(" ").append(fragment.selectedHeadphone.model).toString();
                                (new AmazonSearch()).search(query, fragment.getActivity());
                                ((HeadphonesEqualizer)fragment.getActivity().getApplication()).getTracker().send(new HitBuilders.EventBuilder().setCategory("Online database").setAction("Item detail").setLabel("Amazon search").build());
                            }
                            catch(Exception ignored) { }
                        }
}
