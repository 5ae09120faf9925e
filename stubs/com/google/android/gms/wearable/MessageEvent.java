// Stand-in for Play services' Wearable MessageEvent (a message from a paired watch), not available.
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();
}
