/*
 * Turns a binder into an AssetModuleService: null yields null, an object in this process already
 * implementing the interface is returned directly, and anything else is wrapped in
 * AssetModuleServiceProxy.
 */
package app.assetpack;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AssetModuleServiceStub extends BinderBase implements AssetModuleService
{
	public static AssetModuleService asInterface(IBinder binder)
	{
		if (binder == null)
			return null;

		IInterface iface = binder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
		if (iface instanceof AssetModuleService)
			return (AssetModuleService)iface;

		return new AssetModuleServiceProxy(binder);
	}

	protected AssetModuleServiceStub()
	{
		super((String)null);
	}
}
