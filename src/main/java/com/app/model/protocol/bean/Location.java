/*
 * Holds a latitude and longitude pair with a city name; the coordinates are doubles and read 0.0
 * until set.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * A position; city is the name shown to the user.
 */
public class Location extends CoreProtocol {
    /**
     * A freshly built Location reads 0.0 here, so 0.0 alone cannot tell an unset point from a real
     * one at zero latitude.
     */
    private double latitude;
    private double longitude;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
