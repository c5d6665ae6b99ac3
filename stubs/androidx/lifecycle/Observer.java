// Stand-in for androidx.lifecycle (lifecycle-livedata-core) Observer: is told the values of a LiveData it observes.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
