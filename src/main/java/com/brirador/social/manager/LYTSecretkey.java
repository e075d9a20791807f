/*
 * Holds a secret key string and a list of region names, exposed through plain getters and setters
 * that check nothing.
 */
package com.brirador.social.manager;

import java.util.List;

public class LYTSecretkey {
    private List<String> region;
    private String secretkey;

    public List<String> getRegion() {
        return region;
    }

    public String getSecretkey() {
        return secretkey;
    }

    public void setRegion(List<String> region) {
        this.region = region;
    }

    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }
}
