/*
 * Shows the overview of one product and lists its attached files in a two-column grid. The
 * overview arrives as a serializable extra under the key "pdf", and start copies the caller's
 * Bundle into the Intent, so callers must put the overview under that key. initDate fills one text
 * per section and hides a section's row when its value is null. The file list is a JSON string
 * decoded with Gson into PDFEntity items for AdapterPDF.
 */
package com.tellelor.xiucai.view.acty.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.adapter.AdapterPDF;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.FainancingDetailEntity;
import com.tellelor.xiucai.bean.PDFEntity;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class ProductDesActivity extends BaseActivity {
    @ViewInject(R.id.tvIssuser)
    TextView tvIssuser;
    @ViewInject(R.id.tvGuarantor)
    TextView tvGuarantor;
    @ViewInject(R.id.tvFiduciary)
    TextView tvFiduciary;
    @ViewInject(R.id.tvFundsUse)
    TextView tvFundsUse;
    @ViewInject(R.id.tvTrust)
    TextView tvTrust;
    @ViewInject(R.id.llIssuser)
    LinearLayout llIssuser;
    @ViewInject(R.id.llGuarantor)
    LinearLayout llGuarantor;
    @ViewInject(R.id.llFiduciary)
    LinearLayout llFiduciary;
    @ViewInject(R.id.llFundsUse)
    LinearLayout llFundsUse;
    @ViewInject(R.id.llTrust)
    LinearLayout llTrust;
    @ViewInject(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.mDtoolsBar)
    private DtoolsBar mDtoolsBar;

    public static void start(Activity aty, Bundle b) {
        aty.startActivity(new Intent(aty, ProductDesActivity.class).putExtras(b));
        AnimationUtils.animPage(aty, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_product_des;
    }

    @Override
    protected void initView() {
        mDtoolsBar.setTitle("产品详情");
        // The list starts empty and stays empty when the overview has no files, since no adapter
        // is attached to the grid in that case.
        list = new ArrayList<>();
    }

    ArrayList<PDFEntity> list;
    AdapterPDF adapterPDF;

    @Override
    protected void initDate() {
        FainancingDetailEntity.ProductOverviewResultVOBean pdf = (FainancingDetailEntity.ProductOverviewResultVOBean) getIntent().getSerializableExtra("pdf");
        // Without an overview every text is cleared, but all section rows stay visible.
        if (pdf == null) {
            tvIssuser.setText("");
            tvGuarantor.setText("");
            tvFiduciary.setText("");
            tvFundsUse.setText("");
            tvTrust.setText("");
        } else {
            if (pdf.getIssuer() == null) {
                llIssuser.setVisibility(View.GONE);
            } else {
                // Appending an empty string turns the value into its string form before it is
                // shown.
                tvIssuser.setText(pdf.getIssuer() + "");
            }

            if (pdf.getGuarantor() == null) {
                llGuarantor.setVisibility(View.GONE);
            } else {
                tvGuarantor.setText(pdf.getGuarantor() + "");
            }

            // Unlike the other sections, a null fiduciary does not hide its row; the row stays
            // visible with its text left unchanged.
            if (pdf.getFiduciary() != null) {
                tvFiduciary.setText(pdf.getFiduciary() + "");
            }

            if (pdf.getFundsUse() == null) {
                llFundsUse.setVisibility(View.GONE);
            } else {
                tvFundsUse.setText(pdf.getFundsUse() + "");
            }

            if (pdf.getTrust() == null) {
                llTrust.setVisibility(View.GONE);
            } else {
                tvTrust.setText(pdf.getTrust() + "");
            }

            if (pdf.getFiles() != null) {
                // The anonymous TypeToken subclass keeps the generic type ArrayList<PDFEntity> at
                // runtime, so Gson builds PDFEntity objects instead of generic maps.
                Type ty = new TypeToken<ArrayList<PDFEntity>>() {
                }.getType();
                Gson gson = new Gson();
                list = gson.fromJson(pdf.getFiles(), ty);
                adapterPDF = new AdapterPDF(ProductDesActivity.this, list);
                // The grid lays the files out two per row.
                mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                mRecyclerView.setAdapter(adapterPDF);
            }
        }

    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
