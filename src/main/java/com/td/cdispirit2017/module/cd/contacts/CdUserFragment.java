/*
 * Shows a contacts screen with a department list and a user list, handing loading, search and
 * filtering to a DeptUserPresenter. initData uses the views that initView looks up, so initView
 * has to run first. The presenter gets the title view when it is built, and the two lists, the
 * search icon and the status text afterwards.
 */
package com.td.cdispirit2017.module.cd.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.cd.based.fragment.BaseFragment;
import com.td.cdispirit2017.module.cd.contacts.deptlist.DeptUserPresenter;

public class CdUserFragment extends BaseFragment{
    private XRecyclerView deptList;
    private DeptUserPresenter presenter;
    private XRecyclerView userList;
    private TextView titleView;
    private TextView statusView;
    private ImageView searchView;
    @Override
    public void initView(View view) {
        deptList = view.findViewById(R.id.deptList);
        userList = view.findViewById(R.id.userList);
        titleView = view.findViewById(R.id.title);
        statusView = view.findViewById(R.id.statusTV);
        searchView = view.findViewById(R.id.searchIV);
    }

    @Override
    public void initData() {

        presenter = new DeptUserPresenter(getContext(),titleView);
        presenter.setupDeptList(deptList);
        presenter.setupUserList(userList);

        presenter.loadDepts();
        // The child fragment manager makes any fragment opened from search belong to this fragment
        // rather than to the activity.
        presenter.bindSearch(searchView,getChildFragmentManager());
        presenter.bindScopeFilter(statusView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cd_user;
    }
}
