/*
 * Client side of the request contract: each method obtains a parcel, writes its arguments in
 * declaration order (the string, then bundles or a typed list, then the callback as a binder) and
 * passes it to transact with a fixed code. The receiving side must read the same order and use the
 * same codes, so changing either breaks the exchange.
 */
package app.assetpack;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

public final class AssetModuleServiceProxy extends ProxyBase implements AssetModuleService
{
	AssetModuleServiceProxy(IBinder binder)
	{
		// This descriptor must match the one AssetModuleServiceStub.asInterface queries for a
		// local implementation.
		super(binder, "com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
	}

	@Override
	public final void requestFetch(String packName, Bundle packParams, Bundle extraData, AssetModuleCallback callback) throws RemoteException
	{
		Parcel data = obtainParcel();
		data.writeString(packName);
		ParcelUtil.writeParcelable(data, packParams);
		ParcelUtil.writeParcelable(data, extraData);
		// The callback is cast to IBinder, so an implementation that is not itself an IBinder
		// throws ClassCastException here; null passes the cast and is written as a null binder.
		data.writeStrongBinder((IBinder) callback);
		transact(data, 9);
	}

	@Override
	public final void requestPackages(String sessionId, ArrayList packs, Bundle extraData, AssetModuleCallback callback) throws RemoteException
	{
		Parcel data = obtainParcel();
		data.writeString(sessionId);
		// writeTypedList casts each element to Parcelable, and a null list is written as a count
		// of -1.
		data.writeTypedList(packs);
		ParcelUtil.writeParcelable(data, extraData);
		data.writeStrongBinder((IBinder) callback);
		transact(data, 14);
	}

	@Override
	public final void requestPause(String packName, Bundle packParams, Bundle extraData, AssetModuleCallback callback) throws RemoteException
	{
		Parcel data = obtainParcel();
		data.writeString(packName);
		ParcelUtil.writeParcelable(data, packParams);
		ParcelUtil.writeParcelable(data, extraData);
		data.writeStrongBinder((IBinder) callback);
		transact(data, 6);
	}

	@Override
	public final void requestExtract(String packName, Bundle extraParams, AssetModuleCallback callback) throws RemoteException
	{
		Parcel data = obtainParcel();
		data.writeString(packName);
		// Unlike the other pack-name requests, requestExtract writes only one bundle before the
		// callback.
		ParcelUtil.writeParcelable(data, extraParams);
		data.writeStrongBinder((IBinder) callback);
		transact(data, 10);
	}

	@Override
	public final void requestCancel(String packName, Bundle extraData, AssetModuleCallback callback) throws RemoteException
	{
		Parcel data = obtainParcel();
		data.writeString(packName);
		ParcelUtil.writeParcelable(data, extraData);
		data.writeStrongBinder((IBinder) callback);
		transact(data, 5);
	}

	@Override
	public final void requestInfo(String packName, Bundle extraData, Bundle callbackOptions, AssetModuleCallback callback) throws RemoteException
	{
		Parcel data = obtainParcel();
		data.writeString(packName);
		ParcelUtil.writeParcelable(data, extraData);
		// requestInfo and requestRetry share this exact layout and differ only in the transaction
		// code.
		ParcelUtil.writeParcelable(data, callbackOptions);
		data.writeStrongBinder((IBinder) callback);
		transact(data, 7);
	}

	@Override
	public final void requestRetry(String packName, Bundle extraData, Bundle callbackOptions, AssetModuleCallback callback) throws RemoteException
	{
		Parcel data = obtainParcel();
		data.writeString(packName);
		ParcelUtil.writeParcelable(data, extraData);
		ParcelUtil.writeParcelable(data, callbackOptions);
		data.writeStrongBinder((IBinder) callback);
		transact(data, 11);
	}
}
