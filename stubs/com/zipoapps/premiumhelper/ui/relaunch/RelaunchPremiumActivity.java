// Stand-in for the PremiumHelper SDK's relaunch offer screen (ZipoApps), not available. The stand-in
// never starts it; the offer actions only test activities against this type.
package com.zipoapps.premiumhelper.ui.relaunch;

import androidx.appcompat.app.AppCompatActivity;

public class RelaunchPremiumActivity extends AppCompatActivity {
}
