// Stand-in for Google Mobile Ads' ad-click handler (R8 name dp0), not available.
package com.google.android.gms.internal.ads;

public interface dp0 {
    void o0();
}
