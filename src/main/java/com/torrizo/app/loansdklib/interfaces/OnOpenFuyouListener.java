package com.torrizo.app.loansdklib.interfaces;

/**
 * The host opens the Fuyou payment page at url.
 */
public interface OnOpenFuyouListener {
    void onOpenFuyou(String url);
}
