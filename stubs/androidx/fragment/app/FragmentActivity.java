// Stand-in for androidx.fragment's FragmentActivity: an Activity that is a LifecycleOwner and hosts fragments through getSupportFragmentManager().
package androidx.fragment.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

public class FragmentActivity extends Activity implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentActivity() {
        // The activity's own pre/post callbacks give the real order: ON_CREATE, ON_START and ON_RESUME
        // after the activity's method, ON_PAUSE, ON_STOP and ON_DESTROY before it.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
                // The saved Bundle is ignored here, so no fragments are restored when the activity
                // is re-created; androidx's FragmentActivity restores its FragmentManager's
                // fragments from savedInstanceState.
                ProcessLifecycleOwner.get();
                lifecycle.setCurrentState(Lifecycle.State.CREATED);
                fragmentManager.dispatchState(Fragment.VIEW_CREATED);
            }

            @Override
            public void onActivityPostStarted(Activity activity) {
                lifecycle.setCurrentState(Lifecycle.State.STARTED);
                fragmentManager.dispatchState(Fragment.STARTED);
            }

            @Override
            public void onActivityPostResumed(Activity activity) {
                lifecycle.setCurrentState(Lifecycle.State.RESUMED);
                fragmentManager.dispatchState(Fragment.RESUMED);
            }

            @Override
            public void onActivityPrePaused(Activity activity) {
                fragmentManager.dispatchState(Fragment.STARTED);
                lifecycle.setCurrentState(Lifecycle.State.STARTED);
            }

            @Override
            public void onActivityPreStopped(Activity activity) {
                fragmentManager.dispatchState(Fragment.VIEW_CREATED);
                lifecycle.setCurrentState(Lifecycle.State.CREATED);
            }

            @Override
            public void onActivityPreDestroyed(Activity activity) {
                fragmentManager.dispatchState(Fragment.INITIALIZING);
                lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            // Nothing is written to outState here, so fragment state is not saved; androidx's
            // FragmentActivity saves its fragments' state for re-creation.
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }
}
