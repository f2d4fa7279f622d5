/*
 * Drives a contacts screen with a department list and a user list, loading both through
 * ApiRequests and showing the current department or whole-staff count in the title. The fields
 * keyword, scope, deptId and deptName are shared state. Department taps, search, the scope filter
 * and pull-to-refresh each change some of them and then call loadUsers, which sends whatever they
 * hold. setupDeptList and setupUserList must run before loadDepts, because its callbacks use the
 * stored recycler views. loadDepts takes the starting department from the server's reply and then
 * loads its users, and tapping a user opens a contact detail screen.
 */
package com.td.cdispirit2017.module.cd.contacts.deptlist;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hb.dialog.myDialog.ActionSheetDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.td.cdispirit2017.cd.net.api.ApiRequests;
import com.td.cdispirit2017.cd.net.callback.DeptCallback;
import com.td.cdispirit2017.cd.net.callback.UserListCallback;
import com.td.cdispirit2017.cd.net.model.CdDeptModel;
import com.td.cdispirit2017.cd.net.model.CdUserModel;
import com.td.cdispirit2017.module.cd.contacts.adapter.DeptAdapter;
import com.td.cdispirit2017.module.cd.contacts.adapter.UserAdapter;
import com.td.cdispirit2017.module.cd.user.lxr.view.UserLxrInfoActivity;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.List;

public class DeptUserPresenter {
    private Context context;
    private TextView title;

    private XRecyclerView deptRecycler, userRecycler;
    private DeptAdapter deptAdapter;
    private UserAdapter userAdapter;

    private ActionSheetDialog filterDialog;

    public DeptUserPresenter(Context context, TextView title) {
        this.context = context;
        this.title = title;
    }

    /**
     * Reset to empty on a department tap and on refresh, so a search applies only until one of
     * those happens.
     */
    private String keyword = "";
    /**
     * Holds either "dept" or "all" and is changed only by the scope filter. loadUsers titles the
     * list with deptName only when it is "dept".
     */
    private String scope = "dept"; //范围
    /**
     * Stays "0" until loadDepts succeeds. It then holds the department from the server's reply,
     * and later whichever department is tapped.
     */
    private String deptId = "0";
    private String deptName = "";

    /**
     * The department list neither pages nor refreshes, so it is filled only through loadDepts.
     */
    public void setupDeptList(XRecyclerView deptRecyclerView) {
        deptRecyclerView.setLoadingMoreEnabled(false);
        deptRecyclerView.setPullRefreshEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        deptRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        deptRecycler = deptRecyclerView;
    }

    public void setupUserList(XRecyclerView userRecyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        userRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Pull-to-refresh clears the search keyword but keeps the scope and department, so it
        // reloads the unfiltered list for the current selection. Load-more is disabled below, so
        // onLoadMore is never needed.
        userRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                keyword = "";
                loadUsers();
            }

            @Override
            public void onLoadMore() {

            }
        });
        userRecyclerView.setLoadingMoreEnabled(false);

        userRecycler = userRecyclerView;
    }


    public void loadDepts() {
        ApiRequests.getDepartments(context, new DeptCallback() {
            @Override
            public void onSuccess(List<CdDeptModel.DataBean> depts, String myDeptId, String myDeptName) {
                // The server's reply sets the starting department and overrides any earlier
                // selection.
                deptId = myDeptId;
                deptName = myDeptName;
                // The adapter and its click listener are created only on the first success. Later
                // calls just pass the returned departments to the existing adapter.
                if (deptAdapter == null) {
                    deptAdapter = new DeptAdapter(context, deptId);
                    deptAdapter.setOnItemClickListener(new DeptAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            keyword = "";
                            deptAdapter.notifyDataSetChanged();
                            // The tapped item's id and name replace the current department, so the
                            // next load and its title follow the tap.
                            deptId = deptAdapter.getItem(position).getDept_id();
                            deptName = deptAdapter.getItem(position).getDept_name();
                            loadUsers();
                        }
                    });
                    deptRecycler.setAdapter(deptAdapter);
                }
                deptAdapter.addDepts(depts);
                loadUsers();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort("获取部门失败");
            }
        });
    }

    public void loadUsers() {
        ApiRequests.getUsers(context, scope, deptId, keyword, new UserListCallback() {
            @Override
            public void onSuccess(List<CdUserModel.DataBean> users) {
                // Called on both success and failure so the pull-to-refresh indicator always
                // stops.
                userRecycler.refreshComplete();

                // For example, deptName "Finance" with 12 users gives "Finance(12)". In the "all"
                // scope the label 全员 is shown with the count.
                if (scope.equals("dept")) {
                    title.setText(deptName + "(" + users.size() + ")");
                } else {
                    title.setText("全员" + "(" + users.size() + ")");
                }

                // Created once. The click listener reads the tapped user from the adapter at click
                // time, so it sees the latest loaded list.
                if (userAdapter == null) {
                    userAdapter = new UserAdapter(context);
                    userAdapter.setOnItemClickListener(new UserAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(context, UserLxrInfoActivity.class);
                            // The detail screen receives the phone, name, department, avatar and
                            // position under these extra keys.
                            intent.putExtra("phone", userAdapter.getItem(position).getMOBIL_NO());
                            intent.putExtra("name", userAdapter.getItem(position).getUSER_NAME());
                            intent.putExtra("dept", userAdapter.getItem(position).getDEPT_NAME());
                            intent.putExtra("head", userAdapter.getItem(position).getAVATAR());
                            intent.putExtra("zw", userAdapter.getItem(position).getPRIV_NAME());
                            ActivityUtils.startActivity(intent);
                        }
                    });
                    userRecycler.setAdapter(userAdapter);
                }
                // Clearing before adding makes each load replace the list instead of appending to
                // it.
                userAdapter.clear();
                userAdapter.addUsers(users);
            }

            @Override
            public void onFailure(String msg) {
                userRecycler.refreshComplete();

                ToastUtils.showShort("获取用户失败");
            }
        });
    }

    public void bindSearch(ImageView searchImage, final FragmentManager fragmentManager) {
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchFragment searchFragment = SearchFragment.newInstance();
                searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
                    @Override
                    public void OnSearchClick(String keywrods) {
                        // A search keeps the current scope and department and only adds the
                        // entered text as the keyword.
                        keyword = keywrods;
                        loadUsers();
                    }
                });
                searchFragment.showFragment(fragmentManager, "SearchFragment");
            }
        });
    }

    /**
     * Choosing an entry changes scope and the label, then reloads the list and title for the new
     * scope.
     */
    public void bindScopeFilter(final TextView scopeText) {
        scopeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new sheet is built on each click and replaces the one held in filterDialog.
                filterDialog = new ActionSheetDialog(context)
                        .builder()
                        .setTitle("请选择")
                        .addSheetItem("本部门", null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                scope = "dept";
                                scopeText.setText("本部门");
                                loadUsers();
                            }
                        })
                        .addSheetItem("全员", null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Switching to "all" keeps deptId and keyword, so an earlier
                                // search still narrows the whole-staff list.
                                scope = "all";
                                scopeText.setText("全员");
                                loadUsers();
                            }
                        });
                filterDialog.show();
            }
        });
    }
}
