/*
 * Holds one fix as it reaches a U51LocationResultListener: a city, which may be null, and the
 * coordinates. Only the city can change after construction.
 */
package com.torrizo.app.loansdklib.location;

public class U51LocationData {

    private String city;
    private double latitude;
    private double longitude;

    public U51LocationData(String city, double latitude, double longitude) {
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
