/*
 * Lists PDF documents by name in a RecyclerView. Tapping a row opens PDFActivity with that
 * document's URL and name. The list is only set in the constructor. There is no update method, so
 * any change to the data must come through the same list object.
 */
package com.tellelor.xiucai.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.PDFEntity;
import com.tellelor.xiucai.view.acty.product.PDFActivity;

import java.util.ArrayList;

public class AdapterPDF extends RecyclerView.Adapter<AdapterPDF.ViewHodler> {
    Activity activity;
    ArrayList<PDFEntity> pdfEntityArrayList;

    public AdapterPDF(Activity activity, ArrayList<PDFEntity> pdfEntityArrayList) {
        this.activity = activity;
        this.pdfEntityArrayList = pdfEntityArrayList;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapterpsf, parent, false);
        ViewHodler viewHodler = new ViewHodler(view);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, final int position) {
        // Wraps the document name in 《》 brackets, so a name "X" shows as 《X》.
        holder.tvShuomingshu.setText("《" + pdfEntityArrayList.get(position).getName() + "》");

        // The listener captures the bound position and reads the list again when tapped, passing
        // the URL first and the name second.
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PDFActivity.start(activity, pdfEntityArrayList.get(position).getUrl(), pdfEntityArrayList.get(position).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return pdfEntityArrayList == null ? 0 : pdfEntityArrayList.size();
    }

    class ViewHodler extends RecyclerView.ViewHolder {
        TextView tvShuomingshu;
        LinearLayout llContent;

        public ViewHodler(View itemView) {
            super(itemView);
            llContent = (LinearLayout) itemView.findViewById(R.id.llContent);
            tvShuomingshu = (TextView) itemView.findViewById(R.id.tvShuomingshu);
        }
    }
}
