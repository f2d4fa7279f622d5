/*
 * A plain bean serialised to JSON by PubKeyMessage; its property names become the JSON keys, so
 * renaming a getter changes what the server receives.
 */
package com.td.cdispirit2017.im.model;

/**
 * The IM login sent once the key is agreed: the user's name and password.
 */
public class PubKeyRequest {
    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
