package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.support.v7.preference.Preference;
import android.webkit.WebView;

import com.afollestad.materialdialogs.i;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.views.DialogStyler;

/**
 * On click, styles a new i with DialogStyler, sets the terms_tit title, an OK label and a
 * PrivacyDismissCallback, and embeds a WebView that loads the privacy policy page. It then calls
 * show() on what e() returns.
 */
final class PrivacyClickListener implements Preference.OnPreferenceClickListener {

    PrivacyClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        i dialog = new i(fragment.getActivity());
        // Styling goes in first, before the title, label and callback are set.
        DialogStyler.style(dialog, fragment.getActivity());
        dialog.a(R.string.terms_tit);
        dialog.f(android.R.string.ok);
        dialog.a(new PrivacyDismissCallback(this));
        WebView view = new WebView(fragment.getActivity());
        view.loadUrl("https://www.iubenda.com/privacy-policy/PRIVACY_POLICY_ID");
        // The WebView is built on the activity context and passed together with true.
        dialog.a(view, true);
        dialog.e().show();
        // False: the click is not reported as consumed.
        return false;
    }

    final SettingsFragment fragment;
}
