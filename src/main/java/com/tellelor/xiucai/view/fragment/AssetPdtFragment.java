/*
 * Shows the user's held products in a RecyclerView whose layout is injected by xUtils in
 * onCreateView. onActivityCreated gives the list a vertical linear layout manager, and the caller
 * later supplies the data through Inerface, which builds the adapter from that list. setShow
 * passes an edit flag to the adapter and redraws the rows. Until Inerface has run there is no
 * adapter, so setShow does nothing.
 */
package com.tellelor.xiucai.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.adapter.AssetPdtListAdapter;
import com.tellelor.xiucai.bean.OrderEntity;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//持有产品
@ContentView(R.layout.fragment_list_recycler_view)
public class AssetPdtFragment extends Fragment {

    private final static String TAG = AssetPdtFragment.class.getSimpleName();

    private Activity mActivity;
    /**
     * Filled by the xUtils inject call in onCreateView, so it is null before the view exists.
     */
    @ViewInject(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private List<OrderEntity.ListBean> listBeans;
    private AssetPdtListAdapter mAdapter;
    //初始化
    public void Inerface(List<OrderEntity.ListBean> listBean) {
        mActivity=getActivity();
        //初始化视图控件
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//创建
        mAdapter = new AssetPdtListAdapter(getActivity(),listBean);//将数据传入
        mRecyclerView.setAdapter(mAdapter);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity= getActivity();
        //初始化视图控件
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void setShow(boolean isEdit){
        // notifyDataSetChanged rebinds every row, so the new flag reaches rows that are already on
        // screen.
        if(mAdapter!=null) {
            mAdapter.setShow(isEdit);
            mAdapter.notifyDataSetChanged();
        }
    }

}
