package ads.exitads

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import insets.ViewInsetsListener
import premium.offer.R

/**
 * Continuation for [ExitAds.loadExitAd].
 */
internal class LoadExitAdContinuation(
    private val exitAds: ExitAds,
    private val activity: Activity,
    private val forceReload: Boolean
) {
    /**
     * One-shot listener: it detaches on the first layout, then copies the view's height to the
     * group's minimum height. A null group is left untouched.
     */
    private class MinHeightLayoutListener(private val group: ViewGroup?) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int,
            bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            v.removeOnLayoutChangeListener(this)
            group?.minimumHeight = v.height
        }
    }

    /**
     * The background and close views are added once per content view. The ad loads only while the
     * close container has no child.
     */
    suspend operator fun invoke() {
        val group = activity.findViewById(android.R.id.content) as ViewGroup
        var shouldShow: Boolean

        // Add ad close view
        if (group.findViewById<View?>(R.id.ph_ad_close_view) == null) {
            // Create the close ad view
            val closeView = LayoutInflater.from(activity).inflate(R.layout.ph_ad_close_view, group, false)
            // Add a background view
            LayoutInflater.from(activity).inflate(R.layout.ph_ad_close_background, group, false).also {
                // Added before the close view, so it is drawn beneath it.
                group.addView(it)
            }
            // Add the close view
            group.addView(closeView)
            ViewCompat.setOnApplyWindowInsetsListener(closeView, ViewInsetsListener(closeView))
            shouldShow = true
        } else {
            // If the close container has no child, load the ad
            shouldShow = (group.findViewById(R.id.ph_ad_close_container) as ViewGroup).childCount == 0
        }

        // There is already a close ad view showing, or an ad loaded, or is loading
        if (!shouldShow) return
        // Load exit ad
        val adcv = exitAds.loadAdIntoContainer(activity, forceReload)
        // Set the loaded ad as the exit container
        exitAds.setExitViewContainer(adcv?.takeIf { it.getView() != null })
        // Get the close container
        val container = activity.findViewById(R.id.ph_ad_close_container) as ViewGroup?
        // Get the ad view layout
        val layout = adcv?.getView()?.layoutParams as FrameLayout.LayoutParams?
        layout?.gravity = Gravity.CENTER
        // The height is valid only once the view is laid out with no pending request. Otherwise it
        // is read after the next layout.
        adcv?.getView()?.also { v ->
            // Set the correct min height to avoid add moving position on the view
            if (ViewCompat.isLaidOut(v) && !v.isLayoutRequested) {
                container?.minimumHeight = v.height
            } else {
                v.addOnLayoutChangeListener(MinHeightLayoutListener(container))
            }
        }
    }
}
