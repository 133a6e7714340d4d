/*
 * Downloads the PDF named by the "url" extra with xUtils into a timestamped file in the cache
 * directory, showing a loading indicator until the request ends. On success showPages opens the
 * file with PdfRenderer and sets an adapter that renders a page at screen width each time its row
 * is requested. The renderer is kept in a field because the adapter reads it on every getView, and
 * onDestroy closes it. The static start method builds the intent with both extras and plays the
 * page animation.
 */
package com.tellelor.xiucai.view.acty.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.File;

/**
 * Shows a contract or product PDF: the file at "url" is downloaded to the cache and each page is
 * drawn as an image when its row is shown, under a title bar with the document's "name".
 */
public class PDFActivity extends BaseActivity {
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.lvPdfPages)
    ListView lvPdfPages;
    private PdfRenderer renderer;

    /**
     * Callers give the PDF's url and the title to show; the page animation runs right after the
     * start request.
     */
    public static void start(Activity atx, String url, String name) {
        atx.startActivity(new Intent(atx, PDFActivity.class).putExtra("url", url).putExtra("name", name));
        AnimationUtils.animPage(atx, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_pdf;
    }

    @Override
    protected void initView() {
        // Concatenating with "" turns a missing "name" extra into the text "null" rather than
        // passing null to setTitle.
        mDtoolsBar.setTitle("" + getIntent().getStringExtra("name"));
    }

    @Override
    protected void initDate() {
        showLoading();
        RequestParams params = new RequestParams(getIntent().getStringExtra("url"));
        // The millisecond timestamp gives each download its own file name, so two openings do not
        // write to the same file; nothing here deletes these files later.
        params.setSaveFilePath(new File(getCacheDir(), "pdf_" + System.currentTimeMillis() + ".pdf").getAbsolutePath());
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                showPages(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(PDFActivity.this, "文件加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so the loading indicator is
                // dismissed in every case.
                dissLoading();
            }
        });
    }

    private void showPages(File file) {
        try {
            // If the file cannot be opened as a PDF, the exception is caught below, a toast is
            // shown and the list gets no adapter.
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            final int width = getResources().getDisplayMetrics().widthPixels;
            // Only the rows on screen hold a page's bitmap; the renderer stays open until destroy.
            lvPdfPages.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return renderer.getPageCount();
                }

                @Override
                public Object getItem(int i) {
                    return i;
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View convertView, ViewGroup parent) {
                    // PdfRenderer allows only one open page at a time, so the page is closed right
                    // after rendering, before the next getView call opens another.
                    PdfRenderer.Page page = renderer.openPage(i);
                    // The height keeps the page's aspect ratio at screen width: a 600 by 800 page
                    // on a 1080-pixel-wide screen gives 1080 * 800 / 600 = 1440 pixels; the
                    // integer division drops any fraction.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // A new bitmap starts fully transparent, so it is filled white first and blank
                    // areas of the page show as white.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
                    // A recycled row is reused as the ImageView, but a fresh bitmap is still
                    // rendered on every call.
                    ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(PDFActivity.this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(bitmap);
                    return imageView;
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "文件加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // renderer stays null when the download failed or the file could not be opened, so it is
        // only closed when it exists.
        if (renderer != null) {
            renderer.close();
        }
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
