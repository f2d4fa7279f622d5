/*
 * Receives the parsed personal-center model from getUserInfo; there is no failure path.
 */
package com.td.cdispirit2017.cd.net.callback;

import com.td.cdispirit2017.cd.net.model.CdMinetModel;

public interface MineCallback {
    void onSuccess(CdMinetModel model);
}
