package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an Amazon product search for the given text.
 */
public class AmazonSearch {

    public void search(String query, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.amazon.com/s?k=" + Uri.encode(query)));
        activity.startActivity(intent);
    }
}
