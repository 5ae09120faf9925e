/*
 * No-argument function that, when invoked, launches InitLaunchContinuation for its AdManager as a
 * coroutine and returns the unit value from the same call.
 */
package ads;

import com.android.billingclient.api.m0_2;

import core.UnitValue;
import functions.NoArgFunction;
import kotlinx.coroutines.u0_2;
import runtime.FunctionBase;

final class InitLaunchLambda extends FunctionBase implements NoArgFunction {
    final AdManager owner;

    InitLaunchLambda(AdManager adManager) {
        super(0);
        this.owner = adManager;
    }

    @Override
    public final Object invoke() {
        int c = u0_2.c;
        kotlinx.coroutines.g_2.b(m0_2.a(kotlinx.coroutines.internal.o_2.a), null, new InitLaunchContinuation(this.owner, null), 3);
        return UnitValue.INSTANCE;
    }
}
