/*
 * Receives extraction-service transactions: code 2 reads a bundle and a callback binder and calls
 * extractPack with both, code 3 reads the same layout but passes only the callback to
 * registerCallback, and any other code returns false.
 */
package app.assetpack;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AssetPackExtractionStub extends BinderBase implements AssetPackExtractionService
{
	public AssetPackExtractionStub()
	{
		super("com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionService");
	}

	@Override
	protected final boolean dispatchTransaction(Parcel data, int code) throws RemoteException
	{
		switch (code)
		{
			case 2:
			{
				Bundle param1 = (Bundle)ParcelUtil.readParcelable(data, Bundle.CREATOR);
				IBinder binder = data.readStrongBinder();
				AssetPackExtractionCallback param2;
				if (binder == null)
					param2 = null;
				else
				{
					// A callback object in this process is used directly, a remote one is wrapped
					// in AssetPackExtractionCallbackProxy, and a null binder leaves the callback
					// null.
					IInterface iface = binder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
					if (iface instanceof AssetPackExtractionCallback)
						param2 = (AssetPackExtractionCallback)iface;
					else
						param2 = new AssetPackExtractionCallbackProxy(binder);
				}
				extractPack(param1, param2);
				return true;
			}
			case 3:
			{
				// The bundle must be read first to reach the binder written after it, although
				// registerCallback never receives it.
				Bundle param1 = (Bundle)ParcelUtil.readParcelable(data, Bundle.CREATOR);
				IBinder binder = data.readStrongBinder();
				AssetPackExtractionCallback param2;
				if (binder == null)
					param2 = null;
				else
				{
					IInterface iface = binder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
					if (iface instanceof AssetPackExtractionCallback)
						param2 = (AssetPackExtractionCallback)iface;
					else
						param2 = new AssetPackExtractionCallbackProxy(binder);
				}
				registerCallback(param2);
				return true;
			}
		}

		return false;
	}
}
