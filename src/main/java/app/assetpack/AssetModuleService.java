/*
 * Request contract for asset packs, with each call taking a pack name or session ID, bundles of
 * parameters and an AssetModuleCallback that replies are sent to. AssetModuleServiceProxy
 * implements it by writing the arguments into a parcel and sending it under a transaction code
 * fixed per method.
 */
package app.assetpack;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface AssetModuleService extends IInterface
{
	public void requestFetch(String packName, Bundle packParams, Bundle extraData, AssetModuleCallback callback) throws RemoteException;
	public void requestPackages(String sessionId, ArrayList packs, Bundle extraData, AssetModuleCallback callback) throws RemoteException;
	public void requestPause(String packName, Bundle packParams, Bundle extraData, AssetModuleCallback callback) throws RemoteException;
	public void requestExtract(String packName, Bundle extraParams, AssetModuleCallback callback) throws RemoteException;
	public void requestCancel(String packName, Bundle extraData, AssetModuleCallback callback) throws RemoteException;
	public void requestInfo(String packName, Bundle extraData, Bundle callbackOptions, AssetModuleCallback callback) throws RemoteException;
	public void requestRetry(String packName, Bundle extraData, Bundle callbackOptions, AssetModuleCallback callback) throws RemoteException;
}
