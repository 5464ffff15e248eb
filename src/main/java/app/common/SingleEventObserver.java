package app.common;

import androidx.lifecycle.Observer;

/**
 * Forwards a change to the wrapped observer only while the owner's pending flag is set,
 * clearing the flag in the same step.
 */
public final class SingleEventObserver implements Observer {
    public final SingleLiveEvent owner;
    public final Observer observer;

    public SingleEventObserver(SingleLiveEvent owner, Observer observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object value) {
        SingleLiveEvent owner = this.owner;
        Observer observer = this.observer;
        // Test and clear happen as one atomic step, so when several observers share the flag only
        // the first to run receives the value.
        if (owner.eventPending.compareAndSet(true, false)) {
            observer.onChanged(value);
        }
    }
}
