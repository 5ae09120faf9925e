/*
 * Wraps a Google Mobile Ads banner inside a LinearLayout and ties it to the static
 * AdManager.adsRemoved flag. loadAd and reloadAd each either hide the layout and tear down the
 * current banner when ads are removed, or create a BANNER-sized AdView, add it as a child and
 * request an ad; reloadAd also destroys the previous banner and clears the children first. pause,
 * resume and destroy forward to the current banner held in adView and do nothing while it is null.
 */
package com.solleria.headphonetools.utils.sub1;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class HPAdView extends LinearLayout {

    /**
     * The banner currently shown; null before the first load and after ads are removed or destroy
     * runs.
     */
    private AdView adView;

    public HPAdView(Context context) {
        // Every constructor passes the application context up, so getContext() later returns it
        // and the banner is built on it rather than on an Activity.
        super(context.getApplicationContext());
    }

    public HPAdView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
    }

    @TargetApi(11)
    public HPAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context.getApplicationContext(), attrs, defStyleAttr);
    }

    public final void loadAd(){
            if (AdManager.adsRemoved){
                setVisibility(GONE);

                if (adView != null){
                    ViewParent parent = adView.getParent();
                    if (parent != null && parent instanceof ViewGroup)
                        ((ViewGroup) parent).removeView(adView);
                        adView.destroy();
                    }

                    // Nulling the field makes pause, resume and destroy skip the torn-down banner.
                    adView = null;

            } else {
                adView = new AdView(getContext().getApplicationContext());

                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

                addView(adView);

                //Creates an AdRequest which will then be sent to the adView
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("F35D127C0FBD35D4EB26B3ACBA249999")
                        .addTestDevice("319CC528B116468956D3090033295FEC")
                        .addTestDevice("AB8AC50F099EF444DA4D73DD1EFC4B2A")
                        .build();

                adView.loadAd(adRequest);}}

    public final void reloadAd(){
        if (AdManager.adsRemoved){
            setVisibility(GONE);

            if (adView != null){
                ViewParent parent = adView.getParent();
                if (parent != null && parent instanceof ViewGroup)
                    ((ViewGroup) parent).removeView(adView);
                adView.destroy();
            }

            adView = null;

        } else {
            // The old banner is destroyed before being replaced; its view is then dropped by
            // removeAllViews below.
            if (adView != null)
                adView.destroy();
            adView = new AdView(getContext().getApplicationContext());

            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


            // Clearing the children keeps the layout holding only the new banner.
            if (getChildCount() != 0){
                removeAllViews();
            }

            addView(adView);



            //Creates an AdRequest which will then be sent to the adView
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("F35D127C0FBD35D4EB26B3ACBA249999")
                    .addTestDevice("319CC528B116468956D3090033295FEC")
                    .addTestDevice("2E7BBBA3219A41C63AF326B659E3F456")
                    .addTestDevice("907BD26CC515EDDA3EC11536A9620DE9")

                    .build();

            adView.loadAd(adRequest);
        }
    }

    public final void pause(){
        if (adView != null)
            adView.pause();
    }

    public final void resume(){
        if (adView != null)
            adView.resume();
    }

    public final void destroy(){
        if (adView != null){
            adView.destroy();}
        // Cleared after destroy so later pause or resume calls do nothing until a load creates a
        // new banner.
        adView = null;
    }
}
