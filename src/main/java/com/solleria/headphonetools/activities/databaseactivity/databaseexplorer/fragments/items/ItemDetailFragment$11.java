package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.view.View;

import com.google.android.gms.analytics.g;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.AmazonSearch;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

final class ItemDetailFragment$11 implements View.OnClickListener {
    final ItemDetailFragment fragment;

    ItemDetailFragment$11(ItemDetailFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(View v) {
                            // Any exception while building the query, searching or tracking is
                            // swallowed. Tracking runs only if the search call returned normally.
                            try
                            {
                                String query = (new StringBuilder()).append(fragment.selectedHeadphone.name).append(" ").append(fragment.selectedHeadphone.modelNumber).toString();
                                (new AmazonSearch()).search(query, fragment.getActivity());
                                ((HeadphonesEqualizer)fragment.getActivity().getApplication()).getTracker().a((new g()).a("Online database").b("Item detail").c("Amazon search").a());
                            }
                            catch(Exception ignored) { }
                        }
}
