// Stand-in for Google Mobile Ads' full-screen ad activity (com.google.android.gms.ads.AdActivity), not
// available: an empty activity, so that the app can tell an ad's screen from its own.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
