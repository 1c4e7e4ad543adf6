/*
 * Fan-out listener: each ad event goes first to the inner listener, if set, then to every listener
 * in the list, in list order. The inner listener can be swapped while the wrapper lives, which
 * redirects later events. The listener list is held as given and must not be null.
 */
package com.xm.ark.adcore.ad.listener;

import com.xm.ark.adcore.core.IAdListener;
import com.xm.ark.adcore.core.IAdListener2;
import com.xm.ark.adcore.core.bean.ErrorInfo;

import java.util.List;

/**
 * 把广告回调转发给外部回调及附加的通知监听
 */
public class AdListenerWrapper implements IAdListener2 {

    private IAdListener innerListener;
    private final List<IAdListener> listeners;

    public AdListenerWrapper(IAdListener innerListener, List<IAdListener> listeners) {
        this.innerListener = innerListener;
        this.listeners = listeners;
    }

    /**
     * Replaces the inner target for later events; null stops inner delivery while the list
     * listeners still get events.
     */
    public void setInnerListener(IAdListener innerListener) {
        this.innerListener = innerListener;
    }

    @Override
    public void onAdLoaded() {
        if (innerListener != null) {
            innerListener.onAdLoaded();
        }
        for (IAdListener listener : listeners) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onAdFailed(String msg) {
        if (innerListener != null) {
            innerListener.onAdFailed(msg);
        }
        for (IAdListener listener : listeners) {
            listener.onAdFailed(msg);
        }
    }

    @Override
    public void onAdShowed() {
        if (innerListener != null) {
            innerListener.onAdShowed();
        }
        for (IAdListener listener : listeners) {
            listener.onAdShowed();
        }
    }

    @Override
    public void onAdClicked() {
        if (innerListener != null) {
            innerListener.onAdClicked();
        }
        for (IAdListener listener : listeners) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        if (innerListener != null) {
            innerListener.onAdClosed();
        }
        for (IAdListener listener : listeners) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onAdShowFailed() {
        if (innerListener != null) {
            innerListener.onAdShowFailed();
        }
        for (IAdListener listener : listeners) {
            listener.onAdShowFailed();
        }
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        // The detailed error goes only to an inner listener that implements IAdListener2; list
        // listeners receive only the plain show-failure.
        if (innerListener instanceof IAdListener2) {
            ((IAdListener2) innerListener).onAdShowFailed(errorInfo);
        }
        // Then the plain event goes to everyone, so an IAdListener2 inner listener sees both the
        // detailed and the plain show-failure call.
        onAdShowFailed();
    }

    @Override
    public void onRewardFinish() {
        if (innerListener != null) {
            innerListener.onRewardFinish();
        }
        for (IAdListener listener : listeners) {
            listener.onRewardFinish();
        }
    }
}
