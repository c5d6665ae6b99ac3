// Stand-in for androidx.lifecycle (lifecycle-process) ProcessLifecycleOwner: CREATED once it knows the app, STARTED while any activity is started.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ProcessLifecycleOwner implements LifecycleOwner {
    private static ProcessLifecycleOwner instance = new ProcessLifecycleOwner();

    private final LifecycleRegistry registry = new LifecycleRegistry(this);
    private Application application;
    private int startedCount;

    public static LifecycleOwner get() {
        Application current = currentApplication();
        if (instance.application != null && current != null && instance.application != current) {
            // A new Application (a new test run in the same JVM) gets a fresh owner.
            instance = new ProcessLifecycleOwner();
        }
        instance.attach(current);
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    // The real one is set up by a startup provider; here the running Application is found on first use.
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private void attach(Application current) {
        if (application != null || current == null) {
            return;
        }
        application = current;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // As in the real one: counted after the activity's onStart, so every onActivityStarted has run.
            @Override
            public void onActivityPostStarted(Activity activity) {
                if (++startedCount == 1) {
                    registry.setCurrentState(Lifecycle.State.STARTED);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedCount > 0 && --startedCount == 0) {
                    registry.setCurrentState(Lifecycle.State.CREATED);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        registry.setCurrentState(Lifecycle.State.CREATED);
    }
}
