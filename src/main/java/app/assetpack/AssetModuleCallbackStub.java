/*
 * Receives callback transactions: each code selects a branch that reads its arguments from the
 * parcel in a fixed order and then calls one abstract AssetModuleCallback method, which subclasses
 * implement. Several branches read bundles they never forward, so the parcel layout the sender
 * writes is wider than the callback signatures. Handled codes return true; any other code,
 * including 1 and 9, falls to the default branch and returns false.
 */
package app.assetpack;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Abstract stub that dispatches incoming transactions to the AssetModuleCallback methods.
 */
public abstract class AssetModuleCallbackStub extends BinderBase implements AssetModuleCallback {

    public AssetModuleCallbackStub() {
        // The descriptor string passed up names the interface these transaction codes belong to.
        super("com.google.android.play.core.assetpacks.protocol.IAssetModuleServiceCallback");
    }

    @Override
    protected final boolean dispatchTransaction(Parcel data, int code) throws RemoteException {
        switch (code) {
            case 2:
                int errorCode = data.readInt();
                // The bundle after the integer code is read but not passed to onError; codes 3 and
                // 4 use the same int-then-bundle layout.
                Bundle errorOpts = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                onError(errorCode);
                return true;
                
            case 3:
                int progressCode = data.readInt();
                Bundle progressOpts = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                onIntProgress(progressCode);
                return true;
                
            case 4:
                int warningCode = data.readInt();
                Bundle warningOpts = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                onWarning(warningCode);
                return true;
                
            case 5:
                // createTypedArrayList reads a count before the elements, and a negative count
                // yields null, which goes straight to onPackList.
                java.util.ArrayList<Bundle> packs = data.createTypedArrayList(Bundle.CREATOR);
                onPackList(packs);
                return true;
                
            case 6:
                Bundle p6_1 = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                Bundle p6_2 = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                // Only the first of the two bundles reaches onStateUpdate; codes 8 and 10 treat
                // their pairs the same way for onRetry and onExtraInfo.
                onStateUpdate(p6_1);
                return true;
                
            case 7:
                Bundle p7 = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                onStatus(p7);
                return true;
                
            case 8:
                Bundle p8_1 = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                Bundle p8_2 = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                onRetry(p8_1);
                return true;
                
            case 10:
                Bundle p10_1 = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                Bundle p10_2 = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                onExtraInfo(p10_1);
                return true;
                
            case 11:
                Bundle p11_1 = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                Bundle p11_2 = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                // Codes 11 and 12 pass both bundles on in the order they were read.
                onBatchUpdate(p11_1, p11_2);
                return true;
                
            case 12:
                Bundle p12_1 = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                Bundle p12_2 = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                onPackStatus(p12_1, p12_2);
                return true;
                
            case 13: { // onCancel
                Bundle cancelOpts = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                Bundle param3 = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                // Codes 13 and 14 consume two bundles and then call methods that take no
                // arguments, so neither bundle is used.
                onCancel();
                return true;
            }
            
            case 14: { // onFinish
                Bundle p14_1 = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                Bundle p14_2 = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
                onFinish();
                return true;
            }
            
            case 15: // onComplete
                // Code 15 reads a single bundle and drops the result before calling onComplete.
                ParcelUtil.readParcelable(data, Bundle.CREATOR);
                onComplete();
                return true;
                
            default:
                return false;
        }
    }
}
