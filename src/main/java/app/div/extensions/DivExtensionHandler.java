/*
 * Contract for one div extension: matches decides whether a div is handled, and
 * DivExtensionController calls the four lifecycle methods only when it returns true.
 */
package app.div.extensions;

import android.view.View;

import hb.d_2;

import kb.b0_2;

import x9.l_2;

public interface DivExtensionHandler {
    void beforeBindView(l_2 divView, View view, b0_2 divBase);

    void bindView(l_2 divView, View view, b0_2 divBase);

    boolean matches(b0_2 divBase);

    void preprocess(b0_2 divBase, d_2 expressionResolver);

    void unbindView(l_2 divView, View view, b0_2 divBase);
}
