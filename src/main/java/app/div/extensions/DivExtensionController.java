/*
 * Routes four div lifecycle callbacks (preprocess, before-bind, bind and unbind) to the registered
 * handlers. Each dispatch method first calls hasExtensions. So no handler is reached when the
 * div's extension collection is null or empty, or when no handler is registered. Otherwise every
 * handler is asked matches, and each one that agrees gets the call, in list order, so several
 * handlers may act on one div.
 */
package app.div.extensions;

import android.view.View;

import hb.d_2;

import java.util.Collection;
import java.util.List;

import kb.b0_2;

import x9.l_2;

public final class DivExtensionController {
    private final List<DivExtensionHandler> extensionHandlers;

    public DivExtensionController(List<? extends DivExtensionHandler> extensionHandlers) {
        // The list is kept as passed in, not copied, so later changes the caller makes to it
        // change which handlers are consulted.
        this.extensionHandlers = (List<DivExtensionHandler>) extensionHandlers;
    }

    // True only when the div declares extensions and at least one handler is registered.
    private boolean hasExtensions(b0_2 divBase) {
        Collection<?> extensions = divBase.m();
        return extensions != null && !extensions.isEmpty() && !extensionHandlers.isEmpty();
    }

    public void dispatchBeforeBindView(l_2 divView, View view, b0_2 div) {
        if (!hasExtensions(div)) {
        } else {
            // The loop does not stop at the first match; the other three dispatch methods follow
            // the same pattern.
            for (DivExtensionHandler next : this.extensionHandlers) {
                if (next.matches(div)) {
                    next.beforeBindView(divView, view, div);
                }
            }
        }
    }

    public void dispatchBindView(l_2 divView, View view, b0_2 div) {
        if (!hasExtensions(div)) {
        } else {
            for (DivExtensionHandler next : this.extensionHandlers) {
                if (next.matches(div)) {
                    next.bindView(divView, view, div);
                }
            }
        }
    }

    public void dispatchPreprocess(b0_2 div, d_2 resolver) {
        if (!hasExtensions(div)) {
        } else {
            for (DivExtensionHandler next : this.extensionHandlers) {
                if (next.matches(div)) {
                    next.preprocess(div, resolver);
                }
            }
        }
    }

    public void dispatchUnbindView(l_2 divView, View view, b0_2 div) {
        if (!hasExtensions(div)) {
        } else {
            for (DivExtensionHandler next : this.extensionHandlers) {
                if (next.matches(div)) {
                    next.unbindView(divView, view, div);
                }
            }
        }
    }
}
