package app.common;

import b.q.t;

/**
 * Forwards a change to the wrapped observer only while the owner's pending flag is set,
 * clearing the flag in the same step.
 */
public final class SingleEventObserver implements t {
    public final SingleLiveEvent owner;
    public final t observer;

    public SingleEventObserver(SingleLiveEvent owner, t observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public final void a(Object value) {
        SingleLiveEvent owner = this.owner;
        t observer = this.observer;
        // Test and clear happen as one atomic step, so when several observers share the flag only
        // the first to run receives the value.
        if (owner.eventPending.compareAndSet(true, false)) {
            observer.a(value);
        }
    }
}
