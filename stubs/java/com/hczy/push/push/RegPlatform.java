/*
 * Stand-in for the push SDK's registration platform (com.hczy.push, not served): the vendor push
 * services a device token can come from, with the value the IM server is told.
 */
package com.hczy.push.push;

public enum RegPlatform {
    Xiaomi("xiaomi"),
    Meizu("meizu");

    private final String value;

    RegPlatform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
