/*
 * Serves both as a listener callback and as a name-to-value lookup over a captured controller. get
 * asks the controller's g for the name and returns the variable's c() value, or throws ma.b_2 when
 * there is none.
 */
package com.applovin.exoplayer2.a;

import l9.i_2;

public final class z0_2 implements com.applovin.exoplayer2.l.p_2.a_2, ma.m_2 {
    public final Object c;

    public z0_2(Object obj) {
        this.c = obj;
    }

    @Override
    public final Object get(String str) {
        i_2 variableController = (i_2) this.c;
        ed.m_2.f(variableController, "$variableController");
        ed.m_2.f(str, "name");
        la.d_2 variable = variableController.g(str);
        // A missing variable and a variable whose value is null both reach the throw, so get never
        // returns null.
        Object value = variable != null ? variable.c() : null;
        if (value != null) {
            return value;
        }
        throw new ma.b_2(ed.m_2.k(str, "Unknown variable "));
    }

    @Override
    public final void invoke(Object listener) {
        // Reads the same field c as a b_2.a_2 here, so only one of get and invoke can succeed for
        // a given instance.
        a_2.h((b_2.a_2) this.c, (b_2) listener);
    }
}
