/*
 * Starts ads SDK initialization on a new coroutine in the given scope, picking a path by
 * adProvider(). Each path waits on a callback-based SDK start through suspendCancellableCoroutine,
 * bounded by a 9000 ms withTimeout, then notifies StartupPerformanceTracker and emits true on
 * initStatusFlow(). The timeout is caught, so both providers still report completion when the SDK
 * never answers; other providers do nothing and emit nothing.
 */
package ads

import app.settings.PremiumHelperKeys.AdProvider
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.internal.client.j0_2
import com.zipoapps.premiumhelper.performance.StartupPerformanceTracker
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.internal.o_2
import kotlinx.coroutines.u0_2

/**
 * Initialize the configured ads SDK, report it to the startup tracker and emit the manager init state.
 */
internal fun AdManager.initAdSdkScope(scope: CoroutineScope) = scope.launch(u0_2.b()) {
    when (adProvider()) {
        AdProvider.ADMOB -> {
            // AdMob 初始化（withTimeout 防止 SDK 回调未触发导致永久悬挂）
            val initializationStatus = try {
                withTimeout(9000) {
                    suspendCancellableCoroutine<InitializationStatus> { continuation ->
                        val application = application()
                        j0_2.d()
                            .j(application, object : OnInitializationCompleteListener {
                                override fun onInitializationComplete(it: InitializationStatus) {
                                    // The isActive check stops a late callback, arriving after the
                                    // timeout cancelled the wait, from resuming the continuation.
                                    if (continuation.isActive) {
                                        continuation.resume(it)
                                    }
                                }
                            })
                    }
                }
            } catch (e: Exception) {
                // withTimeout throws TimeoutCancellationException, which is an Exception, so a
                // timeout lands here; the fallback's adapter map is empty, so the log below then
                // lists no adapters.
                logger().logWarning("AdManager: initialize timeout!")
                // Empty InitializationStatus (fallback for timeout)
                EmptyInitStatusHolder
            }
            StartupPerformanceTracker.getInstance().onAdsInitialized()
            initStatusFlow().emit(true)
            logger().logInfo("AdManager with AdMob initialized:\n" +
                    initializationStatus.adapterStatusMap.run {
                        buildString {
                            // Each adapter becomes one line: its map key, a colon, then what a()
                            // returns for its status.
                            this@run.forEach { entry ->
                                append("${entry.key}:${entry.value.a()}")
                                appendLine()
                            }
                        }
                    }
            )
        }
        AdProvider.APPLOVIN -> {
            // AppLovin 初始化（withTimeout 防止 SDK 回调未触发导致永久悬挂）
            try {
                withTimeout(9000) {
                    suspendCancellableCoroutine<InitializationStatus> { continuation ->
                        launch(o_2.a) {
                            awaitSdkReady()
                            // Resumes on the same dispatcher, from u0_2.b(), that the outer launch
                            // uses.
                            withContext(u0_2.b()) {
                                if (continuation.isActive) {
                                    // No adapter details come from this path, so the empty holder
                                    // stands in as the result, which is then discarded.
                                    continuation.resume(EmptyInitStatusHolder)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                logger().logWarning("AppLovinManager: initialize timeout!")
            }
            logger().logInfo("AdManager with AppLovin initialized")
            StartupPerformanceTracker.getInstance().onAdsInitialized()
            initStatusFlow().emit(true)
        }
        else -> {}
    }
}
