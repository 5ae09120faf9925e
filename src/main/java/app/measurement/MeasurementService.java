/*
 * Declares a Binder-style remote interface, since it extends IInterface, for measurement
 * operations on behalf of an app. Most methods identify the app with a zzq value, while
 * getConditionalUserProperties, getUserPropertiesFiltered, logEventAt and getEventBundleBytes take
 * an appId string instead. Every method throws RemoteException, so each caller must handle a
 * failed remote call.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzaw;
import com.google.android.gms.measurement.internal.zzlc;
import com.google.android.gms.measurement.internal.zzq;

import java.util.List;

public interface MeasurementService extends IInterface {
    void addConditionalUserProperty(zzac property, zzq app) throws RemoteException;

    List getConditionalUserProperties(String appId, String origin, String prefix) throws RemoteException;

    void resetAppData(zzq app) throws RemoteException;

    void recordAppInstall(zzq app) throws RemoteException;

    void startSession(zzq app) throws RemoteException;

    /**
     * Three user-property queries differ only in how they identify the app and whether they accept
     * includeInternal, so choose one by the key the caller holds.
     */
    List getUserPropertiesForApp(String origin, String prefix, zzq app) throws RemoteException;

    List getUserProperties(String origin, String prefix, boolean includeInternal, zzq app) throws RemoteException;

    void logEvent(Bundle params, zzq app) throws RemoteException;

    List getUserPropertiesFiltered(String appId, String origin, String prefix, boolean includeInternal) throws RemoteException;

    void logEventAt(long timestamp, String name, String origin, String appId) throws RemoteException;

    byte[] getEventBundleBytes(zzaw event, String appId) throws RemoteException;

    void clearAppSession(zzq app) throws RemoteException;

    void setUserProperty(zzlc property, zzq app) throws RemoteException;

    String getAppInstanceId(zzq app) throws RemoteException;

    void logEventForApp(zzaw event, zzq app) throws RemoteException;
}
