/*
 * Callback the read-only profile screen implements to receive a loaded profile.
 */
package com.td.cdispirit2017.module.cd.user.info.info.view;

import com.td.cdispirit2017.cd.net.model.CdMinetModel;

public interface CdMineInfoView {
    void showUserInfo(CdMinetModel cdMinetModel);
}
