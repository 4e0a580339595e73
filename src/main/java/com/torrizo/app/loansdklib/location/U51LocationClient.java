package com.torrizo.app.loansdklib.location;

/**
 * A location source: the host app's own, or the SDK's (U51LoanLocation).
 */
public interface U51LocationClient {

    void registerLocationListener(U51LocationResultListener listener);

    void start();

    void stop();

    void requestLocation();
}
