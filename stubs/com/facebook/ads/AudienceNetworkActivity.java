// Stand-in for the Meta Audience Network SDK's ad activity, not available: an empty activity, so that
// the app can tell an ad's screen from its own.
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
