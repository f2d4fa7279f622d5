/*
 * Outcome of calls that report only success, or failure with the server's message.
 */
package com.td.cdispirit2017.cd.net.callback;

public interface ResultCallback {
    void onSuccess();

    void onFailure(String msg);
}
