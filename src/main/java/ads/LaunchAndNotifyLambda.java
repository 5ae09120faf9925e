/*
 * One-argument function that ignores its argument. It launches LaunchAndNotifyContinuation for its
 * AdManager as a coroutine and then, in the same call, invokes onDone before returning the unit
 * value.
 */
package ads;

import com.android.billingclient.api.m0_2;

import core.UnitValue;
import functions.NoArgFunction;
import functions.OneArgFunction;
import kotlinx.coroutines.u0_2;
import runtime.FunctionBase;

final class LaunchAndNotifyLambda extends FunctionBase implements OneArgFunction {
    final NoArgFunction<UnitValue> onDone;
    final AdManager owner;

    LaunchAndNotifyLambda(NoArgFunction<UnitValue> onDone, AdManager adManager) {
        super(1);
        this.onDone = onDone;
        this.owner = adManager;
    }

    @Override
    public final Object invoke(Object it) {
        kotlinx.coroutines.g_2.b(m0_2.a(u0_2.b()), null, new LaunchAndNotifyContinuation(this.owner, null), 3);
        this.onDone.invoke();
        return UnitValue.INSTANCE;
    }
}
