/*
 * On create, builds a WebView with JavaScript turned on. It creates each class taken from
 * WebInterfaceManager through its no-argument constructor and adds it under its name as a
 * JavaScript interface. Then it loads the intent's data address, and it calls the close listener
 * when destroyed.
 */
package com.xm.ark.adcore.web;

import android.os.Bundle;
import android.webkit.WebView;

import com.xm.ark.base.BaseActivity;

import java.util.Map;

import unnamed.WebInterfaceManager;

/**
 * SDK 自带的网页：打开传入的网址，注入 WebInterfaceManager 登记的 JS 接口，关闭时回调一次
 */
public class CommonWebViewActivity extends BaseActivity {

    private WebInterfaceManager.OnCloseListener onCloseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        WebInterfaceManager manager = WebInterfaceManager.getInstance();
        for (Map.Entry<String, Class<?>> entry : manager.takeInterfaces().entrySet()) {
            try {
                // A class without an accessible no-argument constructor fails here; the failure is
                // logged and skipped, so the other interfaces still load.
                webView.addJavascriptInterface(entry.getValue().newInstance(), entry.getKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Taken once at creation, so this page keeps the listener that was pending when it opened.
        onCloseListener = manager.takeOnCloseListener();
        setContentView(webView);
        webView.loadUrl(getIntent().getDataString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (onCloseListener != null) {
            onCloseListener.onClose();
            // Cleared after the call so the listener is never run twice.
            onCloseListener = null;
        }
    }
}
