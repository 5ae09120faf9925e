/*
 * Holds a rewarded-ad slot as two flow-typed fields, the second derived from the first by e_2.b,
 * plus a one-element static array of property references.
 */
package app.ads2;

import com.applovin.mediation.ads.MaxRewardedAd;

import ed.b0_2;
import ed.u_2;

import kotlinx.coroutines.flow.m_2;
import kotlinx.coroutines.flow.v_2;
import kotlinx.coroutines.flow.x_2;

import billing.z_2;

public final class RewardedAdState {
    static final kd.g_2<Object>[] delegatedProperties;
    private final m_2<z_2<MaxRewardedAd>> mutableRewardedAd = x_2.a(null);
    private final v_2<z_2<MaxRewardedAd>> rewardedAd = kotlinx.coroutines.flow.e_2.b(mutableRewardedAd);

    static {
        // Describes a property named log whose getter returns TimberLogger.
        u_2 logProperty = new u_2(RewardedAdState.class, "log", "getLog()Lcom/zipoapps/premiumhelper/log/TimberLogger;");
        b0_2.f(logProperty);
        delegatedProperties = new kd.g_2[]{logProperty};
    }
}
