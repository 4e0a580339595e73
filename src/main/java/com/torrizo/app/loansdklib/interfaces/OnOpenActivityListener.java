package com.torrizo.app.loansdklib.interfaces;

/**
 * The host opens one of its own activities for a page; its result comes back with requestCode.
 */
public interface OnOpenActivityListener {
    void onOpen(int requestCode, String url);
}
