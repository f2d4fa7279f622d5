/*
 * Callback the edit screen implements to receive a loaded profile.
 */
package com.td.cdispirit2017.module.cd.user.info.edit.view;

import com.td.cdispirit2017.cd.net.model.CdMinetModel;

public interface EditMineInfoView {
    void showUserInfo(CdMinetModel cdMinetModel);
}
