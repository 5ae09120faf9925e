/*
 * Rebuilds a FavaDiagnosticsEntity from a Parcel written as a run of id-tagged fields. readHeader
 * gives the position where the object ends, and the loop reads one field header at a time until it
 * reaches that position. Ids 1, 2 and 3 fill the error code, package name and crash count, and any
 * other id is skipped. A field that is absent keeps its default of 0 or null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;

import app.parcelreader.ParcelReader;

public final class DiagnosticsEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerSize = ParcelReader.readHeader(parcel);
        int crashCount = 0;
        String packageName = null;
        int errorCode = 0;
        while (parcel.dataPosition() < headerSize) {
            int fieldHeader = parcel.readInt();
            // Casting to char keeps the low 16 bits, which hold the field id; each reader still
            // gets the full header int.
            char fieldId = (char) fieldHeader;
            if (fieldId == 1) {
                errorCode = ParcelReader.readIntField(parcel, fieldHeader);
            } else if (fieldId == 2) {
                packageName = ParcelReader.readStringField(parcel, fieldHeader);
            } else if (fieldId != 3) {
                ParcelReader.skipField(parcel, fieldHeader);
            } else {
                crashCount = ParcelReader.readIntField(parcel, fieldHeader);
            }
        }
        ParcelReader.finishHeader(parcel, headerSize);
        // The constructor order (error code, package name, crash count) differs from the order of
        // the field ids.
        return new FavaDiagnosticsEntity(errorCode, packageName, crashCount);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FavaDiagnosticsEntity[i];
    }
}
