package com.torrizo.app.loansdklib.interfaces;

/**
 * The host opens its mail bill import.
 */
public interface OnOpenMailImportListener {
    void onOpen();
}
