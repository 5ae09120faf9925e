// Stand-in for the AppLovin SDK's full-screen ad activity, not available: an empty activity, so that
// the app can tell an ad's screen from its own.
package com.applovin.adview;

import android.app.Activity;

public class AppLovinFullscreenActivity extends Activity {
}
