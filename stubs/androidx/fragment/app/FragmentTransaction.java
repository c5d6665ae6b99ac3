// Stand-in for androidx.fragment's FragmentTransaction: add/replace steps run together on commit, and undone on a back-stack pop.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Op> ops = new ArrayList<>();
    private boolean addToBackStack;

    private static final class Op {
        final int containerId;
        final Fragment fragment;
        final boolean replace;
        final List<Fragment> removed = new ArrayList<>();

        Op(int containerId, Fragment fragment, boolean replace) {
            this.containerId = containerId;
            this.fragment = fragment;
            this.replace = replace;
        }
    }

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        // The tag is ignored, so a fragment added here cannot be found by tag as it can in
        // androidx.
        ops.add(new Op(containerViewId, fragment, false));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        ops.add(new Op(containerViewId, fragment, true));
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        // The name is ignored; androidx keeps it on the back-stack entry.
        addToBackStack = true;
        return this;
    }

    // Runs on the main looper like the real one; no back-stack ids are kept, so it returns -1.
    public int commit() {
        manager.enqueue(this::run);
        return -1;
    }

    private void run() {
        for (Op op : ops) {
            if (op.replace) {
                for (Fragment f : manager.fragmentsIn(op.containerId)) {
                    op.removed.add(f);
                    manager.removeFragment(f);
                }
            }
            op.fragment.containerId = op.containerId;
            manager.addFragment(op.fragment);
        }
        if (addToBackStack) {
            manager.addToBackStack(this);
        }
    }

    void reverse() {
        for (int i = ops.size() - 1; i >= 0; i--) {
            Op op = ops.get(i);
            manager.removeFragment(op.fragment);
            for (Fragment f : op.removed) {
                manager.addFragment(f);
            }
        }
    }
}
