/*
 * Shows product areas as a RecyclerView of sections. Each section has a title, a divider view and
 * a nested YListView backed by its own Adapterprd. When a product is clicked, the nested adapter's
 * callback passes the product bean up through `IAdapterProListener` to whoever registered it.
 * Sections without products collapse by hiding their title and divider and detaching the nested
 * adapter. The list is held by reference, so `clear` empties the caller's list too.
 */
package com.tellelor.xiucai.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.FainancingEntity;
import com.tellelor.xiucai.view.custom.weight.YListView;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

public class AdapterMatter extends RecyclerView.Adapter<AdapterMatter.ViewHodler> {
    Activity activity;
    ArrayList<FainancingEntity> fainancingEntityArrayList;

    /**
     * Replaced on every bind, so it only refers to the nested adapter of the most recently bound
     * section.
     */
    Adapterprd adapterprd = null;

    public void setIAdapterProListener(IAdapterProListener iAdapterProListener) {
        this.iAdapterProListener = iAdapterProListener;
    }

    /**
     * May stay null. It is read at click time, so it can be set after rows are already bound.
     */
    public IAdapterProListener iAdapterProListener;

    public interface IAdapterProListener {
        void setIAdapterProListener(FainancingEntity.ProductChannelResultVOListBean productChannelResultVOListBean);
    }


    public AdapterMatter(Activity activity, ArrayList<FainancingEntity> fainancingEntityArrayList) {
        this.activity = activity;
        this.fainancingEntityArrayList = fainancingEntityArrayList;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adaptermatter, parent, false);
        ViewHodler viewHodler = new ViewHodler(view);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {

        // Any exception while binding is logged and swallowed, which leaves the row partly
        // updated.
        try {
            if (fainancingEntityArrayList.get(position).getProductChannelResultVOList() != null && fainancingEntityArrayList.get(position).getProductChannelResultVOList().size() != 0) {
                // Only the first section can hide its title, and only when its first product has
                // newPeople "1". Every other non-empty section shows its area name.
                if (position == 0) {
                    if ("1".equals(fainancingEntityArrayList.get(0).getProductChannelResultVOList().get(0).getNewPeople())) {//这个是新人专享
                        holder.tvTitle.setVisibility(View.GONE);
                    } else {
                        holder.tvTitle.setVisibility(View.VISIBLE);
                        holder.tvTitle.setText("" + fainancingEntityArrayList.get(position).getAreaName());
                    }
                } else {
                    holder.tvTitle.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText("" + fainancingEntityArrayList.get(position).getAreaName());
                }
                // A fresh nested adapter is built for each bind, so a recycled row never keeps the
                // previous section's products.
                adapterprd = new Adapterprd(activity, fainancingEntityArrayList.get(position).getProductChannelResultVOList());
                adapterprd.setiAdapterPRDListener(new Adapterprd.IAdapterPRDListener() {
                    @Override
                    public void setIAdapterPRDListener(FainancingEntity.ProductChannelResultVOListBean productChannelResultVOListBean) {
                        // Forwards the clicked product only if a listener is registered. Otherwise
                        // the click is ignored.
                        if (iAdapterProListener != null)
                            iAdapterProListener.setIAdapterProListener(productChannelResultVOListBean);
                    }
                });
                holder.view.setVisibility(View.VISIBLE);
                holder.mYListView.setAdapter(adapterprd);
            } else {
                holder.tvTitle.setVisibility(View.GONE);
                holder.view.setVisibility(View.GONE);
                holder.mYListView.setAdapter(null);
            }
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return fainancingEntityArrayList == null ? 0 : fainancingEntityArrayList.size();
    }

    class ViewHodler extends RecyclerView.ViewHolder {
        TextView tvTitle;
        YListView mYListView;
        View view;

        public ViewHodler(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            view = itemView.findViewById(R.id.view);
            mYListView = (YListView) itemView.findViewById(R.id.mYListView);
        }
    }

    /**
     * Also swaps the Activity that later binds use for inflating and for the nested adapters.
     */
    public void updata(Activity activity, ArrayList<FainancingEntity> fainancingEntityArrayList) {
        this.activity = activity;
        this.fainancingEntityArrayList = fainancingEntityArrayList;
        notifyDataSetChanged();
    }

    /**
     * Clears the held list in place, which is the same object the caller passed in, then redraws.
     * A null list is left null.
     */
    public void clear() {
        if (fainancingEntityArrayList != null)
            fainancingEntityArrayList.clear();
        notifyDataSetChanged();
    }
}
