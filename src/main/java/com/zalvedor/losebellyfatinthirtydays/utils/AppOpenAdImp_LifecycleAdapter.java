/*
 * Routes process lifecycle events to AppOpenAdImp. ON_START calls onStart and ON_STOP calls
 * onStop. Each call happens only on the specific-event pass, and only if the logger, when one is
 * supplied, approves it.
 */
package com.zalvedor.losebellyfatinthirtydays.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenAdImp_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenAdImp target;

    public AppOpenAdImp_LifecycleAdapter(AppOpenAdImp appOpenAdImp) {

        target = appOpenAdImp;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {

        boolean hasLogger = logger != null;
        // Neither target method is bound to ON_ANY, so the catch-all pass has nothing to call.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                target.onStart();
            }
            // An event matches at most one branch, so returning here skips the ON_STOP check.
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                target.onStop();
            }
        }
    }
}
