// Stand-in for androidx.fragment's FragmentManager: keeps an activity's added fragments in step with it, runs transactions on the main looper, and a back stack.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity host;
    private final List<Fragment> added = new ArrayList<>();
    private final List<FragmentTransaction> backStack = new ArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int hostState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public int getBackStackEntryCount() {
        return backStack.size();
    }

    public void popBackStack() {
        enqueue(() -> {
            if (!backStack.isEmpty()) {
                backStack.remove(backStack.size() - 1).reverse();
            }
        });
    }

    void enqueue(Runnable action) {
        pending.add(action);
        if (pending.size() == 1) {
            handler.post(this::execPendingActions);
        }
    }

    void execPendingActions() {
        while (!pending.isEmpty()) {
            pending.remove(0).run();
        }
    }

    void addToBackStack(FragmentTransaction transaction) {
        backStack.add(transaction);
    }

    List<Fragment> fragmentsIn(int containerId) {
        List<Fragment> result = new ArrayList<>();
        for (Fragment f : added) {
            if (f.containerId == containerId) {
                result.add(f);
            }
        }
        return result;
    }

    void addFragment(Fragment fragment) {
        // Adding a fragment that is already added only re-drives its state here, which the pager
        // adapter relies on to apply a new maxState; androidx throws IllegalStateException when a
        // transaction adds an already-added fragment.
        if (!added.contains(fragment)) {
            added.add(fragment);
        }
        moveToState(fragment, hostState);
    }

    void removeFragment(Fragment fragment) {
        added.remove(fragment);
        moveToState(fragment, Fragment.INITIALIZING);
    }

    // Called by FragmentActivity as the activity moves: CREATED after onCreate, STARTED, RESUMED, and back down.
    void dispatchState(int state) {
        hostState = state;
        if (state >= Fragment.STARTED) {
            execPendingActions();
        }
        for (Fragment f : new ArrayList<>(added)) {
            moveToState(f, state);
        }
    }

    void moveToState(Fragment f, int target) {
        if (added.contains(f)) {
            target = Math.min(target, f.maxState);
        } else {
            target = Fragment.INITIALIZING;
        }
        while (f.state < target) {
            switch (f.state) {
                case Fragment.INITIALIZING:
                    f.performCreate(host);
                    break;
                case Fragment.CREATED:
                    f.performCreateView(containerFor(f));
                    break;
                case Fragment.VIEW_CREATED:
                    f.performStart();
                    break;
                default:
                    f.performResume();
                    break;
            }
        }
        while (f.state > target) {
            switch (f.state) {
                case Fragment.RESUMED:
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.VIEW_CREATED:
                    f.performDestroyView();
                    break;
                default:
                    f.performDestroy();
                    break;
            }
        }
    }

    private ViewGroup containerFor(Fragment f) {
        if (f.pageContainer != null || f.containerId == 0) {
            return f.pageContainer;
        }
        ViewGroup container = host.findViewById(f.containerId);
        if (container == null) {
            throw new IllegalArgumentException(f + ": the activity has no container view " + f.containerId);
        }
        return container;
    }
}
