/*
 * Function object that links a CompletableDeferred to an m.d_2 $call. invoke ignores its argument,
 * decides only by $deferred.isCancelled(), and always returns p.a.
 */
package net.eltaria.deferred;

import h.p;
import h.x.b.l_2;
import h.x.c.k_2;

import kotlinx.coroutines.CompletableDeferred;

// Cancels the call once the deferred has been cancelled.
public final class CancelCallOnCancel extends k_2 implements l_2 {
    public final m.d_2 $call;
    public final CompletableDeferred $deferred;

    public CancelCallOnCancel(CompletableDeferred completableDeferred, m.d_2 callVar) {
        super(1);
        $deferred = completableDeferred;
        $call = callVar;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast accepts null, but a non-Throwable argument throws ClassCastException.
        Throwable it = (Throwable) obj;
        if ($deferred.isCancelled()) $call.cancel();
        return p.a;
    }
}
