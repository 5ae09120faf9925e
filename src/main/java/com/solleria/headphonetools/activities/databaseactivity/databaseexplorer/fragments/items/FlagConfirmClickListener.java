/*
 * Positive button of the flag alert: it records an analytics event and then sends the flag
 * request, with a FlagReplyCallback that holds this listener so the reply reaches the fragment
 * through outer.outer.fragment.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.content.DialogInterface;

import com.google.android.gms.analytics.HitBuilders;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.server.AccountService;

final class FlagConfirmClickListener implements DialogInterface.OnClickListener {
    final FlagClickListener outer;

    FlagConfirmClickListener(FlagClickListener owner) {
        outer = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both getActivity and the cast to HeadphonesEqualizer can throw, for example when the
        // fragment is detached; the catch-all covers either.
        try
        {
            ((HeadphonesEqualizer)outer.fragment.getActivity().getApplication()).getTracker().send(new HitBuilders.EventBuilder().setCategory("Online database").setAction("Item detail").setLabel("flag item").build());
        }
        catch(Exception ignored) { }
        // Sends the itemData parsed in onCreateView. A tracking failure above does not stop the
        // request.
        AccountService.flagItem(outer.fragment.getActivity(), new FlagReplyCallback(this), outer.fragment.itemData);
    }
}
