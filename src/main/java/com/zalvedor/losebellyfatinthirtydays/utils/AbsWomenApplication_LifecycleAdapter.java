/*
 * Forwards process lifecycle events to the application object. Only an ON_START event on the
 * specific-event pass calls target.onMoveToForeground(). When a logger is supplied, it must
 * approve the call first, which lets it suppress a repeat call for the same event.
 */
package com.zalvedor.losebellyfatinthirtydays.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AbsWomenApplication_LifecycleAdapter implements GeneratedAdapter {

    public final AbsWomenApplication target;

    public AbsWomenApplication_LifecycleAdapter(AbsWomenApplication absWomenApplication) {

        target = absWomenApplication;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {

        boolean hasLogger = logger != null;
        // onMoveToForeground is bound only to ON_START, so the catch-all pass has nothing to call.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                target.onMoveToForeground();
            }
        }
    }
}
