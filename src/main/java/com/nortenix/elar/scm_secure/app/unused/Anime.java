package com.nortenix.elar.scm_secure.app.unused;

/**
 * Body and answer of mobile_api/speedtest.
 */
public class Anime {

    private String securityKey;

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

}
