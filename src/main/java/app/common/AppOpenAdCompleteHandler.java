package app.common;

import app.base.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public final class AppOpenAdCompleteHandler implements AppOpenAdManager.OnShowAdCompleteListener {

    @Override
    public void onShowAdComplete() {
        // Each completed app open ad sends a new MessageEvent through EventBus.getDefault().
        EventBus.getDefault().post(new MessageEvent());
    }
}
