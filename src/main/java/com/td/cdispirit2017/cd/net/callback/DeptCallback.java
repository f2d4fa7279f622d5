/*
 * Receives departments from getDepartments together with the dept_id and dept_name of the same
 * response, or an error message.
 */
package com.td.cdispirit2017.cd.net.callback;

import com.td.cdispirit2017.cd.net.model.CdDeptModel;

import java.util.List;

public interface DeptCallback {
    void onSuccess(List<CdDeptModel.DataBean> data, String deptId, String deptName);

    void onFailure(String msg);
}
