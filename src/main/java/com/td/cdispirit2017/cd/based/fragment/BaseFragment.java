/*
 * Abstract Fragment whose onCreateView inflates getLayoutId's layout, passes the root to initView,
 * then runs initData and returns that root. A fresh root is inflated on every onCreateView call.
 */
package com.td.cdispirit2017.cd.based.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment{
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflateView();
        return rootView;
    }

    private void inflateView() {
        beforeInflate();
        // A null parent means the root's XML layout params are dropped.
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        initView(rootView);
        initData();
    }

    //布局文件id
    public abstract int getLayoutId();

    //初始化布局文件
    public abstract void initView(View rootView);

    //初始化数据
    public abstract void initData();

    private void beforeInflate(){}

}
