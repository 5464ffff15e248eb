/*
 * Implements f_2 like DeferredCallback but never inspects the response. a completes the deferred
 * with the y response itself, whatever it holds, and b completes it exceptionally with the
 * Throwable.
 */
package net.eltaria.deferred;

import h.x.c.j_2;

import kotlinx.coroutines.CompletableDeferred;

import m.f_2;
import m.y;

public final class PassThroughCallback implements f_2 {
    public final CompletableDeferred deferred;

    public PassThroughCallback(CompletableDeferred completableDeferred) {
        deferred = completableDeferred;
    }

    @Override
    public final void a(m.d_2 call, y response) {
        j_2.f(call, "call");
        j_2.f(response, "response");
        deferred.complete(response);
    }

    @Override
    public final void b(m.d_2 call, Throwable th) {
        j_2.f(call, "call");
        j_2.f(th, "t");
        deferred.completeExceptionally(th);
    }
}
