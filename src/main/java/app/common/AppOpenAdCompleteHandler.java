package app.common;

import app.base.MessageEvent;

import l.a.a.c_2;

public final class AppOpenAdCompleteHandler implements AppOpenAdManager.OnShowAdCompleteListener {

    @Override
    public void onShowAdComplete() {
        // Each completed app open ad sends a new MessageEvent through c_2.b().
        c_2.b().f(new MessageEvent());
    }
}
