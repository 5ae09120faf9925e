package ads

import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus

/** Fallback initialization status when the ads SDK does not provide adapter details. */
internal object EmptyInitStatusHolder : InitializationStatus {
    /**
     * A new empty map is returned on every call, so logging its adapters prints nothing.
     */
    override fun getAdapterStatusMap() = mutableMapOf<String, AdapterStatus>()
}
