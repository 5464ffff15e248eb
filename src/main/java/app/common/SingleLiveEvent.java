/*
 * MutableLiveData subclass that keeps an atomic pending flag, raises it on every setValue and
 * wraps each observer passed to observe in a SingleEventObserver that is given this event.
 */
package app.common;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleLiveEvent<T> extends MutableLiveData<T> {
    public final AtomicBoolean eventPending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // Only a warning is logged; the new observer is still registered below.
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        // The wrapper receives this event together with the caller's observer, and LiveData
        // registers the wrapper rather than the observer itself.
        super.observe(owner, new SingleEventObserver(this, observer));
    }

    @Override
    public void setValue(T value) {
        // Raised before super.setValue, so the flag is already set by delivery.
        this.eventPending.set(true);
        // MutableLiveData.setValue must be called on the main thread.
        super.setValue(value);
    }
}
