/*
 * Gathers static helpers used across the program: a Parcel field writer, checks for views that
 * still lack a size or await layout, a Cursor column lookup, JSON formatting, detection of ad
 * activities, and launching an ad overlay. Each variable-size writer first calls beginVariableData
 * to emit a header and a zero length slot. It then writes its payload and calls finishVariableData
 * to patch that slot with the byte count, so the two calls must always be paired around the
 * payload. The class also acts as an AnalyticsLogger that only logs that an event was skipped, and
 * it keeps one lazily created shared instance.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewParent;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.facebook.ads.AudienceNetworkActivity;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzc;
import com.google.android.gms.internal.ads.dp0;

import a3.AdOverlayTracker;
import b3.AdClickListener;
import c3.OverlayOpener;
import app.ads.AdLauncher;
import runtime.Preconditions;
import h6.FirebaseLogger;
import i6.AnalyticsLogger;
import div.view.JsonTruncator;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class v0_2 implements AnalyticsLogger {
    /**
     * Shared instance; stays null until ensureInstance first runs.
     */
    private static v0_2 instance;

    /**
     * Writes a list of parcelables as one field: the element count, then for each element either a
     * 0 for null or a size-prefixed body. A null list writes nothing, or with writeNull only a
     * header.
     */
    public static void writeTypedList(Parcel parcel, int id, List list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                // id | 0 leaves the upper 16 bits at zero, a header that declares no payload at
                // all for the null list.
                parcel.writeInt(id | 0);
                return;
            }
            return;
        }
        int start = beginVariableData(parcel, id);
        int size = list.size();
        parcel.writeInt(size);
        for (int index = 0; index < size; index++) {
            Parcelable parcelable = (Parcelable) list.get(index);
            // Null elements take a single 0 int instead of a body, so the count still equals size
            // and element slots stay in list order.
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                writeParcelableWithSize(parcel, parcelable, 0);
            }
        }
        // The patched length covers the count int and every element written after start.
        finishVariableData(parcel, start);
    }

    // Writes a field header with a placeholder length and returns the position where the data begins.
    private static int beginVariableData(Parcel parcel, int id) {
        // -65536 is 0xFFFF0000, so the upper 16 bits are all ones and only the lower 16 bits of id
        // survive the OR. The length follows as its own int and stays zero until
        // finishVariableData patches it.
        parcel.writeInt(id | (-65536));
        parcel.writeInt(0);
        // The returned position is just past the length slot, which is why finishVariableData
        // finds the slot at start - 4.
        return parcel.dataPosition();
    }

    /**
     * Either hands the click to OverlayOpener without starting an activity, or packs the overlay
     * info into an Intent for AdActivity. The first path runs only when field l is 4 and d is
     * null; every other combination launches the activity.
     */
    public static final void launchAdOverlay(Context context, AdOverlayInfoParcel adOverlayInfoParcel, boolean shouldCallOnOverlayOpened) {
        if (adOverlayInfoParcel.l == 4 && adOverlayInfoParcel.d == null) {
            AdClickListener adClickListener = adOverlayInfoParcel.c;
            // The listener and the handler are both optional, and each is notified only when set,
            // before the overlay opens.
            if (adClickListener != null) {
                adClickListener.onAdClicked();
            }
            dp0 clickHandler = adOverlayInfoParcel.w;
            if (clickHandler != null) {
                clickHandler.o0();
            }
            // When b is set with its k flag true and an activity is available, that activity
            // replaces the passed context for the opener.
            Activity activity = adOverlayInfoParcel.e.c0();
            zzc launcherInfo = adOverlayInfoParcel.b;
            if (launcherInfo != null && launcherInfo.k && activity != null) {
                context = activity;
            }
            AdOverlayTracker.recordClick();
            // b is read again for the call, and its j value is passed only when b is non-null,
            // otherwise null.
            zzc currentLauncherInfo = adOverlayInfoParcel.b;
            OverlayOpener.open(context, currentLauncherInfo, adOverlayInfoParcel.j, currentLauncherInfo != null ? currentLauncherInfo.j : null);
            return;
        }
        Intent intent = new Intent();
        // The target is named by a string rather than a class literal and is resolved against the
        // context's package.
        intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
        intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", adOverlayInfoParcel.n.e);
        intent.putExtra("shouldCallOnOverlayOpened", shouldCallOnOverlayOpened);
        // The parcel is wrapped in a one-entry Bundle stored under the same key as the extra
        // itself.
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", adOverlayInfoParcel);
        intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle);
        // Contexts that are not activities get an extra launch flag; activity contexts start
        // without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        // The launch is recorded before the start call, so it is counted even if starting then
        // fails.
        AdOverlayTracker.recordLaunch();
        AdLauncher.startActivity(context, intent);
    }

    // Patches the length of the field whose data starts at the given position.
    private static void finishVariableData(Parcel parcel, int start) {
        // Example: slot at 104, start 108, and a 12-byte payload that leaves the position at 120.
        // The method seeks to 104, writes 12, then returns to 120 so later writes append after the
        // payload.
        int dataPosition = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(dataPosition - start);
        parcel.setDataPosition(dataPosition);
    }

    // Writes a presence marker followed by the parcelable, then stores its size in place of the marker.
    private static void writeParcelableWithSize(Parcel parcel, Parcelable parcelable, int flags) {
        // Example: marker at 200 and a body running from 204 to 228. The method seeks back to 200,
        // writes 24 over the 1, then returns to 228.
        int dataPosition = parcel.dataPosition();
        parcel.writeInt(1);
        int dataStart = parcel.dataPosition();
        parcelable.writeToParcel(parcel, flags);
        int dataEnd = parcel.dataPosition();
        parcel.setDataPosition(dataPosition);
        parcel.writeInt(dataEnd - dataStart);
        parcel.setDataPosition(dataEnd);
    }

    /**
     * Returns null when neither the view nor any View ancestor lacks a size or awaits layout.
     */
    public static final View pendingLayoutRoot(View view) {
        return findPendingLayoutRoot(view);
    }

    /**
     * Opens the envelope for a whole object under the fixed id 20293. The returned start must be
     * passed to finishObjectHeader once all fields are written.
     */
    public static int beginObjectHeader(Parcel parcel) {
        return beginVariableData(parcel, 20293);
    }

    // Returns the topmost ancestor (or the view itself) that has no size yet or still awaits layout.
    private static final View findPendingLayoutRoot(View view) {
        View pendingView = null;
        while (view != null) {
            // Each match overwrites pendingView, so the highest match up the chain wins, not the
            // first one found.
            if (!hasNonZeroSize(view) || view.isLayoutRequested()) {
                pendingView = view;
            }
            ViewParent parent = view.getParent();
            // The walk stops at the first parent that is not a View, such as the view root, or at
            // a detached view with no parent.
            if (parent instanceof View) {
                view = (View) parent;
                continue;
            }
            view = null;
        }
        return pendingView;
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        finishVariableData(parcel, start);
    }

    /**
     * Tries the plain name first; on -1 it retries the backtick-quoted form, so order becomes
     * `order`. getColumnIndexOrThrow throws IllegalArgumentException when that form is missing
     * too.
     */
    public static int getColumnIndex(Cursor cursor, String name) {
        int columnIndex = cursor.getColumnIndex(name);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        return cursor.getColumnIndexOrThrow("`" + name + "`");
    }

    /**
     * Creates the shared instance on the first call; later calls keep the existing one.
     */
    public static void ensureInstance() {
        if (instance == null) {
            instance = new v0_2();
        }
    }

    public static final boolean hasNonZeroSize(View view) {
        Preconditions.checkNotNullParameter(view, "<this>");
        // Either dimension above zero counts as sized, so a view 0 wide and 50 tall passes; only
        // both at zero fails.
        return view.getWidth() > 0 || view.getHeight() > 0;
    }

    public static final boolean isAdActivity(Activity activity) {
        Preconditions.checkNotNullParameter(activity, "<this>");
        // Because the checks use instanceof, subclasses of the three listed activity classes also
        // match.
        return activity instanceof AdActivity || activity instanceof AppLovinFullscreenActivity
                || activity instanceof AudienceNetworkActivity;
    }

    public static final boolean hasNoPendingLayout(View view) {
        Preconditions.checkNotNullParameter(view, "<this>");
        // True when the view and every View ancestor have some size and none has a layout request
        // pending.
        return findPendingLayoutRoot(view) == null;
    }

    public static String formatArray(JSONArray array) {
        try {
            // Any throwable from the formatter, checked ones included, propagates unchanged
            // through rethrowUnchecked instead of being wrapped.
            return new JsonTruncator(0).formatArray(array);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static String formatObject(JSONObject object) {
        try {
            // The null check sits inside the try, so its failure also passes through
            // rethrowUnchecked unchanged.
            Preconditions.checkNotNullParameter(object, "<this>");
            return new JsonTruncator(0).formatObject(object);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final void logAnalyticsEvent(Bundle bundle) {
        // Ignores the bundle and only writes a fixed message through FirebaseLogger.
        FirebaseLogger.getInstance().log("Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        // Fixed-size fields skip the length slot: 262144 is 4 << 16, so the header's upper half
        // records the 4 bytes that follow and the lower half holds the id.
        parcel.writeInt(id | 262144);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle bundle) {
        // Null bundles write nothing at all, unlike the writers that take writeNull.
        if (bundle == null) {
            return;
        }
        int start = beginVariableData(parcel, id);
        parcel.writeBundle(bundle);
        finishVariableData(parcel, start);
    }

    public static void writeByteArray(Parcel parcel, int id, byte[] bytes, boolean writeNull) {
        if (bytes == null) {
            // With writeNull a null array still yields a header with zero in its upper half;
            // without writeNull the field is left out entirely.
            if (writeNull) {
                parcel.writeInt(id | 0);
                return;
            }
            return;
        }
        int start = beginVariableData(parcel, id);
        parcel.writeByteArray(bytes);
        finishVariableData(parcel, start);
    }

    public static void writeIBinder(Parcel parcel, int id, IBinder binder) {
        if (binder == null) {
            return;
        }
        int start = beginVariableData(parcel, id);
        parcel.writeStrongBinder(binder);
        finishVariableData(parcel, start);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        parcel.writeInt(id | 262144);
        parcel.writeInt(value);
    }

    public static void writeIntArray(Parcel parcel, int id, int[] values) {
        if (values == null) {
            return;
        }
        int start = beginVariableData(parcel, id);
        parcel.writeIntArray(values);
        finishVariableData(parcel, start);
    }

    public static void writeIntegerList(Parcel parcel, List list) {
        if (list == null) {
            return;
        }
        // Always uses field id 53. Each element is unboxed, so a null entry throws
        // NullPointerException after the header and earlier entries are already written.
        int start = beginVariableData(parcel, 53);
        int size = list.size();
        parcel.writeInt(size);
        for (int index = 0; index < size; index++) {
            parcel.writeInt(((Integer) list.get(index)).intValue());
        }
        finishVariableData(parcel, start);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        // 524288 is 8 << 16, matching the 8 bytes that writeLong produces.
        parcel.writeInt(id | 524288);
        parcel.writeLong(value);
    }

    public static void writeParcelData(Parcel parcel, Parcel source) {
        if (source == null) {
            return;
        }
        // Copies source's bytes from offset 0 through dataSize under the fixed field id 2.
        int start = beginVariableData(parcel, 2);
        parcel.appendFrom(source, 0, source.dataSize());
        finishVariableData(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable parcelable, int flags, boolean writeNull) {
        if (parcelable == null) {
            if (writeNull) {
                parcel.writeInt(id | 0);
                return;
            }
            return;
        }
        // Unlike list elements, the payload is written directly with no presence marker; the
        // envelope's length alone covers it.
        int start = beginVariableData(parcel, id);
        parcelable.writeToParcel(parcel, flags);
        finishVariableData(parcel, start);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                parcel.writeInt(id | 0);
                return;
            }
            return;
        }
        int start = beginVariableData(parcel, id);
        parcel.writeString(value);
        finishVariableData(parcel, start);
    }

    public static void writeStringArray(Parcel parcel, int id, String[] values) {
        if (values == null) {
            return;
        }
        int start = beginVariableData(parcel, id);
        parcel.writeStringArray(values);
        finishVariableData(parcel, start);
    }

    public static void writeStringList(Parcel parcel, int id, List list) {
        if (list == null) {
            return;
        }
        int start = beginVariableData(parcel, id);
        parcel.writeStringList(list);
        finishVariableData(parcel, start);
    }

    /**
     * Same layout as writeTypedList, but the caller's flags reach each element's writeToParcel
     * instead of 0.
     */
    public static void writeParcelableArray(Parcel parcel, int id, Parcelable[] parcelables, int flags) {
        if (parcelables == null) {
            return;
        }
        int start = beginVariableData(parcel, id);
        int length = parcelables.length;
        parcel.writeInt(length);
        for (int index = 0; index < length; index++) {
            Parcelable parcelable = parcelables[index];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                writeParcelableWithSize(parcel, parcelable, flags);
            }
        }
        finishVariableData(parcel, start);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no cast check runs and the original throwable
        // is thrown as is. The RuntimeException return type lets callers write throw
        // rethrowUnchecked(...) so the compiler sees the branch end.
        throw (T) thrown;
    }

    public v0_2() {
    }

    /**
     * Accepts and ignores an int, behaving like the no-argument constructor.
     */
    public v0_2(int unused) {
    }
}
