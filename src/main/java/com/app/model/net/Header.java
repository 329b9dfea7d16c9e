package com.app.model.net;

/**
 * One HTTP header, name and value, as sent with a request or read from a response.
 */
public class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Example: "Accept: text/html"; a null value prints as "null".
        return name + ": " + value;
    }
}
