package app.common;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Raises eventPending on every value set, for the wrapping observer to consult.
 */
public final class SingleLiveEvent<T> extends b.q.s<T> {
    public final AtomicBoolean eventPending = new AtomicBoolean(false);

    @Override
    public void d(b.q.m_2 owner, b.q.t<? super T> observer) {
        h.x.c.j_2.e(owner, "owner");
        h.x.c.j_2.e(observer, "observer");
        // This only logs; the registration below still happens.
        if (d > 0) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        // Passing this gives the wrapper access to eventPending.
        super.d(owner, new SingleEventObserver(this, observer));
    }

    @Override
    public void h(T value) {
        // Raised before super.h, so the flag is already set by delivery.
        this.eventPending.set(true);
        super.h(value);
    }
}
