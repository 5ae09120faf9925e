// Stand-in for Google Mobile Ads' click-through launch info (R8 name zzc), not available: the two
// fields the overlay launcher reads.
package com.google.android.gms.ads.internal.overlay;

public class zzc {
    /** Whether the ad's own activity replaces the caller's context. */
    public boolean k;
    /** The listener told when the launch is done. */
    public Object j;
}
