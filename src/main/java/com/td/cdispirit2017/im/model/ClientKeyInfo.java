/*
 * A plain bean serialised to JSON by ClientKeyMessage; its property names become the JSON keys, so
 * renaming a getter changes what the server receives.
 */
package com.td.cdispirit2017.im.model;

/**
 * The client's half of the IM key exchange: who it is and its public key (Base64).
 */
public class ClientKeyInfo {
    private String username;
    private String pubkey;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPubkey() {
        return pubkey;
    }

    public void setPubkey(String pubkey) {
        this.pubkey = pubkey;
    }
}
