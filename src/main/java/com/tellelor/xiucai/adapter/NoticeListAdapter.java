/*
 * Lists notices with an unread dot, a send date and a title, and a tap opens NoticeDtlActivity
 * with the row's id, title, send time and content. The type value from the constructor or from
 * updata is passed through to that activity unchanged, and updata sets the list and the type
 * together.
 */
package com.tellelor.xiucai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.NewInfoEntity;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.view.acty.my.NoticeDtlActivity;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class NoticeListAdapter  extends RecyclerView.Adapter<NoticeListAdapter.MyViewHolder> {
    /**
     * Passed to NoticeDtlActivity on each click; updata replaces it along with the list.
     */
    int type=1;
    private Context context;
    private List<NewInfoEntity.ListBean> mDatas;

    public NoticeListAdapter(Context context, List<NewInfoEntity.ListBean> datas,int type) {
        this.context = context;
        this.mDatas = datas;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_notice,
                parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Read status "1" ends up INVISIBLE through the switch below, which keeps the dot's space,
        // while "0" and any other non-null value show the dot. A null status throws here, because
        // this code is outside the try.
        if (mDatas.get(position).getReadStatus().equals("1")) {
            holder.ivDot.setVisibility(View.GONE);
        }else {
            holder.ivDot.setVisibility(View.VISIBLE);
        }
        switch (mDatas.get(position).getReadStatus()) {
            case "0":
                holder.ivDot.setVisibility(View.VISIBLE);

                break;
            case "1":
                holder.ivDot.setVisibility(View.INVISIBLE);
                break;
        }
        try {
            // Takes the first 11 characters of the send time. A null or shorter value jumps to the
            // catch, which blanks the date and skips setting the title for this bind.
            holder.tvNoticeDate.setText(Utils.isNull(mDatas.get(position).getSendTime().substring(0, 11)));
            holder.tvNoticeTitle.setText(""+mDatas.get(position).getTitle());

        }  catch (Exception ex) {
            LogUtil.d(ex.getMessage());
            holder.tvNoticeDate.setText("");

        }

        holder.reNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read at click time from the current list, using the captured
                // position.
                NoticeDtlActivity.start(context,type,mDatas.get(position).getId(),
                        mDatas.get(position).getTitle(),
                        mDatas.get(position).getSendTime(),
                        mDatas.get(position).getContent());
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    //刷新数据
    public void updata(List<NewInfoEntity.ListBean> mDatas,int type){

        this.mDatas = mDatas;

        this.type = type;

        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * These initializers run after super(view) has set itemView.
         */
        RelativeLayout reNotice= itemView.findViewById(R.id.reNotice);
        ImageView ivDot = itemView.findViewById(R.id.ivDot);
        TextView tvNoticeTitle = itemView.findViewById(R.id.tvNoticeTitle);
        TextView tvNoticeDate = itemView.findViewById(R.id.tvNoticeDate);

        public MyViewHolder(View view) {
            super(view);

        }
    }
}
