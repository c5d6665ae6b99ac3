// Stand-in for androidx.lifecycle (lifecycle-livedata) LiveData: a value holder; postValue sets the value on the main looper; an observer hears the newest value it has not seen whenever its owner is at least STARTED, until the owner is destroyed.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveData<T> {
    private volatile T value;
    private int version = -1;
    private final List<ObserverWrapper> observers = new ArrayList<>();

    public T getValue() {
        return value;
    }

    /**
     * No main-thread check is made here; androidx's setValue throws when called off the main
     * thread.
     */
    protected void setValue(T value) {
        this.value = value;
        version++;
        for (ObserverWrapper wrapper : new ArrayList<>(observers)) {
            wrapper.deliver();
        }
    }

    protected void postValue(T value) {
        // Each post queues its own setValue; androidx's LiveData keeps only the latest pending
        // value, so rapid posts deliver just the last one.
        new Handler(Looper.getMainLooper()).post(() -> setValue(value));
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        ObserverWrapper wrapper = new ObserverWrapper(owner, observer);
        observers.add(wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    private final class ObserverWrapper implements LifecycleEventObserver {
        private final LifecycleOwner owner;
        private final Observer<? super T> observer;
        private int seen = -1;

        ObserverWrapper(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        void deliver() {
            if (seen < version && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                seen = version;
                observer.onChanged(value);
            }
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                observers.remove(this);
                source.getLifecycle().removeObserver(this);
            } else {
                deliver();
            }
        }
    }
}
