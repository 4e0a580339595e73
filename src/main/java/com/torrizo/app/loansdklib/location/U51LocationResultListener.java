/*
 * Receives each fix that a U51LocationClient delivers, with the city when one was found.
 */
package com.torrizo.app.loansdklib.location;

public interface U51LocationResultListener {

    void onReceiveLocation(U51LocationData locationData);
}
