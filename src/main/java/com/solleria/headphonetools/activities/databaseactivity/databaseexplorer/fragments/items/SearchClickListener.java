package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final ItemDetailFragment fragment;

    SearchClickListener(ItemDetailFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(View v) {
                        // Query is "name modelNumber", separated by one space.
                        String query = (new StringBuilder()).append(fragment.selectedHeadphone.brand).append(" ").append(fragment.selectedHeadphone.model).toString();
                        try
                        {
                            // The web search intent is tried first. If no activity handles it, a
                            // browser URL is built instead. Spaces are turned into '+' and other
                            // reserved characters are percent-encoded, so "Foo X1" becomes "q=Foo+X1".
                            Intent search = new Intent("android.intent.action.WEB_SEARCH");
                            search.putExtra("query", query);
                            fragment.startActivity(search);
                        }
                        catch(ActivityNotFoundException e)
                        {
                            query = Uri.encode(query, " ").replaceAll(" ", "+");
                            String googleUrl = (new StringBuilder()).append("https://www.google.it/search?q=").append(query).toString();
                            Intent onlineSearch = new Intent("android.intent.action.VIEW");
                            onlineSearch.setData(Uri.parse(googleUrl));
                            fragment.startActivity(onlineSearch);
                        }
                    }
}
