/*
 * Callback contract whose methods receive status, errors, progress, pack lists and lifecycle
 * events as bundles, integer codes or no arguments, and every one may throw RemoteException.
 * AssetModuleCallbackStub maps incoming transaction codes onto these methods.
 */
package app.assetpack;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface AssetModuleCallback extends IInterface
{
	public void onStatus(Bundle bundle) throws RemoteException;
	public void onError(int code) throws RemoteException;
	public void onIntProgress(int code) throws RemoteException;
	public void onWarning(int code) throws RemoteException;
	public void onPackList(ArrayList packs) throws RemoteException;
	public void onStateUpdate(Bundle bundle) throws RemoteException;
	public void onRetry(Bundle bundle) throws RemoteException;
	public void onExtraInfo(Bundle bundle) throws RemoteException;
	/**
	 * Both bundles reach this method and onPackStatus, while onStateUpdate, onRetry and
	 * onExtraInfo get only the first of the two their stub branches read.
	 */
	public void onBatchUpdate(Bundle first, Bundle second) throws RemoteException;
	public void onPackStatus(Bundle first, Bundle second) throws RemoteException;
	public void onCancel() throws RemoteException;
	public void onFinish() throws RemoteException;
	public void onComplete() throws RemoteException;
}
