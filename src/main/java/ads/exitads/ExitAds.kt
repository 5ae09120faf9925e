package ads.exitads

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import animation.ExitInterpolator
import app.settings.PremiumHelperKeys
import ads.AdManager
import billing.ActivityLifecycleCallbacksAdapter
import billing.AdLoadResult
import com.google.android.gms.ads.nativead.NativeAdView
import com.zipoapps.ads.config.PHAdSize
import com.zipoapps.premiumhelper.PremiumHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.TimberLoggerProperty
import nativead.NativeAdBinder
import premium.offer.R
import kotlin.coroutines.resume

/**
 * Preloads an exit ad whenever the main activity resumes and shows it inside the close sheet when
 * showExitAd is called.
 */
class ExitAds(private val adManager: AdManager, private val application: Application) {


    private val log by TimberLoggerProperty("PremiumHelper")

    data class ExitViewContainer(val exitView: View?, val isNative: Boolean)

    private var exitViewContainer: ExitViewContainer? = null
    /**
     * Blocks a second showExitAd until resetExitShown, the confirm button or a tap on the
     * background clears it.
     */
    private var exitInProgress: Boolean = false
    private var callbacks: Application.ActivityLifecycleCallbacks? = null

    fun isExitInProgress(): Boolean = exitInProgress

    fun registerExitCallbacks() {
        if (isExitAdsDisabled()) {
            callbacks?.let { application.unregisterActivityLifecycleCallbacks(it) }
            callbacks = null
            return
        }

        // Registers only once, so repeated calls do not stack callbacks.
        if (callbacks == null) {
            val newCallbacks = object : ActivityLifecycleCallbacksAdapter() {
                override fun onActivityResumed(activity: Activity) {
                    if (isExitAdsDisabled()) {
                        callbacks?.let { application.unregisterActivityLifecycleCallbacks(it) }
                        callbacks = null
                        return
                    }

                    val mainActivityClass =
                        PremiumHelper.getInstance().configuration.appConfig.mainActivityClass
                    // An exact class match, so subclasses of the main activity never trigger a
                    // preload.
                    if (activity::class.java == mainActivityClass) {
                        if (activity is LifecycleOwner) {
                            // launchWhenResumed suspends the load while the activity is not
                            // resumed.
                            activity.lifecycleScope.launchWhenResumed {
                                exitViewContainer = loadAdIntoContainer(activity, false)
                            }
                        }
                    }
                }

            }
            callbacks = newCallbacks
            application.registerActivityLifecycleCallbacks(newCallbacks)
        }
    }


    fun resetExitShown() {
        exitInProgress = false
    }


    fun showExitAd(activity: Activity, isExitEnabled: Boolean) {
        if (isExitAdsDisabled() || exitInProgress) {
            return
        }
        exitInProgress = true

        // A preloaded view is used once and then dropped, so the same view is not handed out
        // again. Without one, a banner is loaded off the main thread and attached on Main.
        exitViewContainer?.let { exitContent ->
            showExitView(activity, exitContent)
            exitViewContainer = null
            trackExitAdShown(exitContent)
        } ?: CoroutineScope(Dispatchers.Default).launch {
            getBannerView(activity)?.takeIf { it.exitView != null }?.let { exitContent ->
                withContext(Dispatchers.Main) {
                    showExitView(activity, exitContent)
                }
                trackExitAdShown(exitContent)
            }
        }

        val closeAdView = activity.findViewById<ViewGroup?>(R.id.ph_ad_close_view)

        // The close sheet opens only in portrait, and only when the layout has the close view and
        // it is not already showing.
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT &&
            closeAdView != null && closeAdView.visibility != View.VISIBLE
        ) {
            val closeAdBackground = activity.findViewById<ViewGroup>(R.id.ph_ad_close_background)
            // show close dialog view
            closeAdBackground.post { closeAdBackground.animate().alpha(1f).setDuration(200).start() }
            closeAdView.post(ExitViewRunnable(closeAdView,closeAdBackground))

            activity.findViewById<TextView>(R.id.confirm_exit_text)
                .setOnClickListener {
                    activity.finish()
                    activity.findViewById<ViewGroup>(R.id.ph_ad_close_container).removeAllViews()
                    exitInProgress = false
                }
            closeAdBackground.setOnClickListener {
                closeAdBackground.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            closeAdBackground.visibility = View.GONE
                        }
                    }).start()

                // Cleared at the tap, not when the animations end, so showExitAd can run again
                // while the sheet is still sliding away.
                exitInProgress = false

                // Slides the sheet down by the background's height. It starts 200 ms after the
                // fade so the two overlap rather than run together.
                closeAdView.animate()
                    .translationY(closeAdBackground.height.toFloat())
                    .setStartDelay(200)
                    .setDuration(500)
                    .setInterpolator(ExitInterpolator())
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            val container = activity.findViewById<ViewGroup>(R.id.ph_ad_close_container)
                            container.removeAllViews()
                            closeAdView.visibility = View.GONE

                            // Keeps 250dp reserved while the next ad loads, so the sheet does not
                            // collapse. The progress view stays visible until showExitView hides
                            // it.
                            container.minimumHeight = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                250f,
                                activity.resources.displayMetrics
                            ).toInt()

                            if (activity is LifecycleOwner) {
                                activity.lifecycleScope.launchWhenResumed {
                                    // Loads the next ad for a later exit, this time passing the
                                    // caller's isExitEnabled.
                                    exitViewContainer = loadAdIntoContainer(activity, isExitEnabled)
                                }
                            }
                            val exitProgress = activity.findViewById<View>(R.id.ph_ad_close_progress)
                            exitProgress.visibility = View.VISIBLE
                        }
                    })
                    .start()
            }
        }
    }

    private fun showExitView(activity: Activity, exitContent: ExitViewContainer) {
        activity.findViewById<ViewGroup?>(R.id.ph_ad_close_container)?.let { container ->
            if (exitContent.exitView?.parent == null) {
                container.addView(exitContent.exitView)
            }
            val exitProgress = activity.findViewById<View>(R.id.ph_ad_close_progress)
            exitProgress.visibility = View.GONE
        }
    }

    private fun trackExitAdShown(container: ExitViewContainer) {
        // Native results are tracked as NATIVE and banner results as BANNER_MEDIUM_RECT.
        val adType = if (container.isNative) AdManager.AdType.NATIVE else AdManager.AdType.BANNER_MEDIUM_RECT

        PremiumHelper.getInstance().analytics.logAdShown(
            adType = adType,
            placement = "exit_ad"
        )
    }

    private suspend fun loadAdIntoContainer(activity: Activity, isExitEnabled: Boolean): ExitViewContainer? {

        val container = activity.findViewById<ViewGroup>(R.id.ph_ad_close_container)
        return getNativeAdView(activity, container, isExitEnabled)
    }

    private suspend fun getBannerView(activity: Activity): ExitViewContainer? {
        if (!adManager.isEnabled(AdManager.AdType.BANNER)) return null

        val bannerSize = PHAdSize.adaptiveBanner(activity, 250)
        val bannerSizeType = PHAdSize.SizeType.ADAPTIVE
        val bannerView = adManager.loadBanner(bannerSizeType, bannerSize, ExitBannerAdListener(), true)
        return ExitViewContainer(bannerView, false)
    }

    /**
     * Returns null when native ads are disabled, when the load does not succeed, or on any
     * exception.
     */
    private suspend fun getNativeAdView(context: Context?, container: ViewGroup?, isExitEnabled: Boolean): ExitViewContainer? = try {
        if (!adManager.isEnabled(AdManager.AdType.NATIVE)) {
            null
        } else {
            // With AppLovin as the provider, the view comes from loadAppLovinNativeView instead of
            // binding a loaded native ad.
            if (adManager.getProvider() == PremiumHelperKeys.AdProvider.APPLOVIN) {
                val nativeAppLovinView = createBannerView(context)
                ExitViewContainer(nativeAppLovinView, true)

            } else {
                val loadResult = adManager.loadNative(true, null)
                when(loadResult) {
                    is AdLoadResult.AdLoadSuccess -> {

                        // Inflated with attachToRoot false; the container supplies only layout
                        // params, and showExitView does the attaching.
                        val nativeAdView = LayoutInflater.from(context)
                            .inflate(R.layout.ph_exit_native_ad_layout, container, false) as NativeAdView
                        NativeAdBinder.bind(loadResult.nativeAd, nativeAdView)
                        ExitViewContainer(nativeAdView, true)
                    }
                    else -> null
                }
            }
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Wraps loadAppLovinNativeView in a suspending call. Failures are logged and turn into null.
     */
    private suspend fun createBannerView(context: Context?): View? = try {
        suspendCancellableCoroutine<View?> { continuation ->
            GlobalScope.launch  {
                continuation.resumeWith(runCatching { adManager.loadAppLovinNativeView(context) })
            }
        }
    } catch (e: Exception) {
        log.error(e)
        null
    }

    companion object {

        /**
         * Determines if exit ads are enabled
         */
        private fun shouldShowExitAds(): Boolean {
            val premiumHelper = PremiumHelper.getInstance()
            // Premium users never get exit ads, whatever the config flag says.
            return !premiumHelper.isPremium() &&
                    premiumHelper.configuration.getValue(PremiumHelperKeys.EXIT_ADS_ENABLED)
        }

        /**
         * Returns true if exit ads are disabled
         */
        fun isExitAdsDisabled(): Boolean = !shouldShowExitAds()
    }
}
