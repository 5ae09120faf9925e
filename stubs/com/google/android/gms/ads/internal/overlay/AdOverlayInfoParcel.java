// Stand-in for Google Mobile Ads' overlay description (AdOverlayInfoParcel), not available: the fields
// the overlay launcher (androidx.lifecycle.v0_2.launchAdOverlay) reads, written with v0_2's writer.
package com.google.android.gms.ads.internal.overlay;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.v0_2;

import b3.AdClickListener;
import com.google.android.gms.internal.ads.dp0;

public class AdOverlayInfoParcel implements Parcelable {
    /** The ad's web view, which knows the activity it shows in. */
    public interface AdWebView {
        Activity c0();
    }

    /** The SDK's version info. */
    public static class VersionInfo {
        public boolean e;
    }

    public zzc b;
    public AdClickListener c;
    public Object d;
    public AdWebView e;
    public Object j;
    public int l;
    public VersionInfo n = new VersionInfo();
    public dp0 w;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = v0_2.beginObjectHeader(parcel);
        v0_2.writeInt(parcel, 12, l);
        v0_2.writeBoolean(parcel, 14, n.e);
        v0_2.finishObjectHeader(parcel, start);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
