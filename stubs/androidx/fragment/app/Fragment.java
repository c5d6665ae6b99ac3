// Stand-in for androidx.fragment's Fragment: a piece of an activity's screen that its FragmentManager moves through the lifecycle.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class Fragment implements LifecycleOwner {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int state = INITIALIZING;
    FragmentActivity host;
    int containerId;
    // Set for a pager's pages: the view group they are shown in, instead of a container id.
    ViewGroup pageContainer;
    // The highest state the manager lets this fragment reach (a pager keeps pages off screen at STARTED).
    int maxState = RESUMED;
    private View view;
    private Bundle arguments;
    private LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    public Fragment() {
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public final FragmentActivity requireActivity() {
        if (host == null) {
            throw new IllegalStateException(this + " has no activity");
        }
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public View getView() {
        return view;
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    // Each step up below runs the callback first, then tells the lifecycle; each step down tells it first.
    void performCreate(FragmentActivity activity) {
        host = activity;
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            lifecycle = new LifecycleRegistry(this);
        }
        // The saved state is always null here and nothing checks that overrides call super,
        // whereas the library passes restored state and throws SuperNotCalledException when an
        // override skips super.
        onAttach(activity);
        onCreate(null);
        state = CREATED;
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
    }

    void performCreateView(ViewGroup parent) {
        view = onCreateView(LayoutInflater.from(host), parent, null);
        state = VIEW_CREATED;
        if (view != null) {
            if (parent != null) {
                parent.addView(view);
            }
            onViewCreated(view, null);
        }
    }

    void performStart() {
        onStart();
        state = STARTED;
        lifecycle.setCurrentState(Lifecycle.State.STARTED);
    }

    void performResume() {
        onResume();
        state = RESUMED;
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
    }

    void performPause() {
        lifecycle.setCurrentState(Lifecycle.State.STARTED);
        onPause();
        state = STARTED;
    }

    void performStop() {
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
        onStop();
        state = VIEW_CREATED;
    }

    void performDestroyView() {
        onDestroyView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        state = CREATED;
    }

    void performDestroy() {
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        onDestroy();
        state = INITIALIZING;
        host = null;
    }
}
