/*
 * Keeps the latest ad load result for a loaded ad in a mutable flow that starts as null, and
 * derives a separate `state` flow from it for readers. The static block records reflection
 * metadata for a delegated `log` property.
 */
package ads.interstitial;

import billing.AdLoadResult;

import kotlinx.coroutines.flow.m_2;
import kotlinx.coroutines.flow.v_2;
import kotlinx.coroutines.flow.x_2;

import loadedads.LoadedAd;

import reflection.Property;

import runtime.PropertyReference;
import runtime.ReflectionFactory;

public final class AdStateHolder {

    static final Property<Object>[] $$delegatedProperties;

    private final m_2<AdLoadResult<LoadedAd>> mutableState = x_2.a(null);

    /**
     * Built from `mutableState`, so it reflects whatever is written there.
     */
    private final v_2<AdLoadResult<LoadedAd>> state = kotlinx.coroutines.flow.e_2.b(mutableState);

    // Reflection metadata for the delegated log property.
    static {
        // Holds exactly one entry, matching the single delegated property.
        Property[] properties = new Property[1];
        PropertyReference logReference = new PropertyReference(AdStateHolder.class, "log", "getLog()Lcom/zipoapps/premiumhelper/log/TimberLogger;");
        ReflectionFactory.property(logReference);
        properties[0] = logReference;
        $$delegatedProperties = properties;
    }
}
