package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

final class ItemDetailFragment$3 implements Runnable {
    final ItemDetailFragment fragment;

    ItemDetailFragment$3(ItemDetailFragment owner) {
        fragment = owner;
    }

    @Override
    public final void run() {
        try
        {
            ((HeadphonesEqualizer)fragment.getActivity().getApplicationContext()).getProvider().put("none", "has user logged with google");
            fragment.showDownloadDialog();
        }
        catch(Exception ignored) { }
    }
}
