// Stand-in for androidx.lifecycle (lifecycle-livedata) MutableLiveData: a LiveData whose value anyone may post.
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
