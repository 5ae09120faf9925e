package com.solleria.headphonetools.utils.sub1;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

/**
 * Layout that hosts the AdView it creates; callers drive it through loadAd or reloadAd and forward
 * pause, resume and destroy.
 */
public class HPAdView extends LinearLayout {

    private AdView adView;

    /**
     * Every constructor passes the application context up, so this view holds no reference to the
     * Activity that inflated it.
     */
    public HPAdView(Context context) {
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
            // When AdManager.adsRemoved is set, the view collapses (GONE takes no layout space)
            // and any existing AdView is detached and the field cleared.
            if (AdManager.adsRemoved){
                setVisibility(GONE);

                if (adView != null){
                    ViewParent parent = adView.getParent();
                    if (parent != null && parent instanceof ViewGroup)
                        ((ViewGroup) parent).removeView(adView);
                        adView.e();
                    }

                    adView = null;

            } else {
                // loadAd adds the new AdView without removing earlier children, so each call adds
                // one more child.
                adView = new AdView(getContext().getApplicationContext());

                adView.a(com.google.android.gms.ads.f.g);
                adView.a("ca-app-pub-0000000000000000/0000000000");

                addView(adView);

                //Creates an AdRequest which will then be sent to the adView
                com.google.android.gms.ads.d adRequest = new com.google.android.gms.ads.e()
                        .b("B3EEABB8EE11C2BE770B684D95219ECB")
                        .b("F3742B64B53F29049902BE8B4054EA99")
                        .b("31F4185FA3DCC2A82D2513E7F77DD0C3")
                        .b("AB81B0405498DF18AB573FEA0D91EFE2")
                        .a();

                adView.a(adRequest);}}

    public final void reloadAd(){
        if (AdManager.adsRemoved){
            setVisibility(GONE);

            if (adView != null){
                ViewParent parent = adView.getParent();
                if (parent != null && parent instanceof ViewGroup)
                    ((ViewGroup) parent).removeView(adView);
                adView.e();
            }

            adView = null;

        } else {
            adView = new AdView(getContext().getApplicationContext());

            adView.a(com.google.android.gms.ads.f.g);
            adView.a("ca-app-pub-0000000000000000/0000000000");


            // Earlier children are removed here, so the layout holds only the new AdView after
            // each reload.
            if (getChildCount() != 0){
                removeAllViews();
            }

            addView(adView);



            //Creates an AdRequest which will then be sent to the adView
            com.google.android.gms.ads.d adRequest = new com.google.android.gms.ads.e()
                    .b("B3EEABB8EE11C2BE770B684D95219ECB")
                    .b("F3742B64B53F29049902BE8B4054EA99")
                    .b("31F4185FA3DCC2A82D2513E7F77DD0C3")
                    .b("2E4AA082457FE5F3F2C8A5DAE6844E86")
                    .b("901EDE3E7BDCD9D94E4E0ACFD8E53B8F")

                    .a();

            adView.a(adRequest);
        }
    }

    /**
     * pause and resume do nothing before the first load or after destroy, because adView is null
     * then.
     */
    public final void pause(){
        if (adView != null)
            adView.b();
    }

    public final void resume(){
        if (adView != null)
            adView.c();
    }

    /**
     * Can be called more than once; the cleared field makes later pause, resume and destroy calls
     * do nothing.
     */
    public final void destroy(){
        if (adView != null){
            adView.e();}
        adView = null;
    }
}
