/*
 * Builds a top menu of up to four tabs from an inflated layout, reports which tab was tapped to an
 * ITabTopMenuListener, and recolors the titles and underline images so the tapped tab stands out.
 * The constructor inflates the layout into this view, looks up every child view, then attaches the
 * click handlers, so the lookups must come first. Callers set the titles, the height and how many
 * tabs show through chained setters that each return this. A tap only notifies anyone and changes
 * the highlight once a listener has been set through setiTabTopMenuListener.
 */
package com.tellelor.xiucai.view.custom.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.interfaces.ITabTopMenuListener;

public class TabTopMenuView extends RelativeLayout {

    /**
     * Receives tab taps; it is null until setiTabTopMenuListener is called, and while it is null
     * the click handlers do nothing at all.
     */
    public ITabTopMenuListener iTabTopMenuListener;

    /**
     * Replaces any previous listener; passing null turns off both the callbacks and the
     * highlighting again.
     */
    public void setiTabTopMenuListener(ITabTopMenuListener iTabTopMenuListener) {
        this.iTabTopMenuListener = iTabTopMenuListener;
    }

    /**
     * Clickable containers for tabs one to four; the click handlers are attached to these, and
     * setShowItemNum toggles their visibility.
     */
    RelativeLayout rlOneItem;
    RelativeLayout rlTowItem;
    RelativeLayout rlThreeItem;
    RelativeLayout rlForeItem;
    LinearLayout llContent;

    /**
     * Further containers paired with each tab, hidden and shown by setShowItemNum together with
     * the items, except in its default branch, which leaves them as they were.
     */
    RelativeLayout rl1;
    RelativeLayout rl2;
    RelativeLayout rl3;
    RelativeLayout rl4;

    TextView tvTitle1;
    TextView tvTitle2;
    TextView tvTitle3;
    TextView tvTitle4;

    /**
     * Underline images under each tab; setStyle gives the selected one the highlight image and
     * sets each of the others to a plain background color.
     */
    ImageView rlOneLine;
    ImageView rlTowLine;
    ImageView rlThreeLine;
    ImageView rlForeLine;

    public TabTopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as the root attaches the layout's views as children of this view, so
        // the findViewById calls in initView can find them.
        LayoutInflater.from(context).inflate(R.layout.tabtopmenuview,this);

        initView();

        // Must run after initView, because it calls setOnClickListener on the item containers that
        // initView looked up.
        Listener();
    }


    /**
     * Caches every child view once; each id must exist in the inflated layout, or the field stays
     * null and the first later call on it throws.
     */
    private void initView() {
        rlOneItem=((RelativeLayout)findViewById(R.id.rlOneItem));
        rlTowItem=((RelativeLayout)findViewById(R.id.rlTowItem));
        rlThreeItem=((RelativeLayout)findViewById(R.id.rlThreeItem));
        rlForeItem=((RelativeLayout)findViewById(R.id.rlForeItem));
        llContent=((LinearLayout)findViewById(R.id.llContent));

        tvTitle1=(TextView) findViewById(R.id.tvTitle1);
        tvTitle2=(TextView) findViewById(R.id.tvTitle2);
        tvTitle3=(TextView) findViewById(R.id.tvTitle3);
        tvTitle4=(TextView) findViewById(R.id.tvTitle4);

        rlOneLine=((ImageView) this.findViewById(R.id.rlOneLine));
        rlTowLine=((ImageView) this.findViewById(R.id.rlTowLine));
        rlThreeLine=((ImageView) this.findViewById(R.id.rlThreeLine));
        rlForeLine=((ImageView) this.findViewById(R.id.rlForeLine));

        rl1=(RelativeLayout) findViewById(R.id.rl1);
        rl2=(RelativeLayout) findViewById(R.id.rl2);
        rl3=(RelativeLayout) findViewById(R.id.rl3);
        rl4=(RelativeLayout) findViewById(R.id.rl4);
    }

    private void Listener() {
        rlOneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback and the highlight change sit under the same null check, so with no
                // listener the tab looks unchanged after a tap.
                if(iTabTopMenuListener!=null){
                    iTabTopMenuListener.setITabTopMenuOneListener();
                    // The highlight is changed after the callback returns, so a listener that
                    // throws leaves the old highlight in place.
                    setStyle(1);
                }
            }
        });
        rlTowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iTabTopMenuListener!=null){
                    iTabTopMenuListener.setITabTopMenuTowListener();
                    setStyle(2);
                }
            }
        });
        rlThreeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iTabTopMenuListener!=null){
                    iTabTopMenuListener.setITabTopMenuThreeListener();
                    setStyle(3);
                }
            }
        });
        rlForeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iTabTopMenuListener!=null){
                    iTabTopMenuListener.setITabTopMenuFourListener();
                    setStyle(4);
                }
            }
        });

    }

    /**
     * Highlights one tab: for state 1 to 4 it gives that title the highlight color and its
     * underline the highlight image, and gives every other title the grey color and its underline
     * the other background color. Any other value matches no case and changes nothing. Only the
     * click handlers call this, so no tab is highlighted until the first tap with a listener set.
     */
    private void setStyle(int state){
        switch (state){
            case 1:
                tvTitle1.setTextColor(getResources().getColor(R.color.colorMenuhong));
                rlOneLine.setBackgroundResource(R.mipmap.ic_hongline);
                tvTitle2.setTextColor(getResources().getColor(R.color.color808080));
                rlTowLine.setBackgroundColor(getResources().getColor(R.color.transition));
                tvTitle3.setTextColor(getResources().getColor(R.color.color808080));
                rlThreeLine.setBackgroundColor(getResources().getColor(R.color.transition));
                tvTitle4.setTextColor(getResources().getColor(R.color.color808080));
                rlForeLine.setBackgroundColor(getResources().getColor(R.color.transition));
                break;
            case 2:
                tvTitle1.setTextColor(getResources().getColor(R.color.color808080));
                rlOneLine.setBackgroundColor(getResources().getColor(R.color.transition));
                tvTitle2.setTextColor(getResources().getColor(R.color.colorMenuhong));
                rlTowLine.setBackgroundResource(R.mipmap.ic_hongline);
                tvTitle3.setTextColor(getResources().getColor(R.color.color808080));
                rlThreeLine.setBackgroundColor(getResources().getColor(R.color.transition));
                tvTitle4.setTextColor(getResources().getColor(R.color.color808080));
                rlForeLine.setBackgroundColor(getResources().getColor(R.color.transition));
                break;
            case 3:
                tvTitle1.setTextColor(getResources().getColor(R.color.color808080));
                rlOneLine.setBackgroundColor(getResources().getColor(R.color.transition));
                tvTitle2.setTextColor(getResources().getColor(R.color.color808080));
                rlTowLine.setBackgroundColor(getResources().getColor(R.color.transition));
                tvTitle3.setTextColor(getResources().getColor(R.color.colorMenuhong));
                rlThreeLine.setBackgroundResource(R.mipmap.ic_hongline);
                tvTitle4.setTextColor(getResources().getColor(R.color.color808080));
                rlForeLine.setBackgroundColor(getResources().getColor(R.color.transition));
                break;
            case 4:
                tvTitle1.setTextColor(getResources().getColor(R.color.color808080));
                rlOneLine.setBackgroundColor(getResources().getColor(R.color.transition));
                tvTitle2.setTextColor(getResources().getColor(R.color.color808080));
                rlTowLine.setBackgroundColor(getResources().getColor(R.color.transition));
                tvTitle3.setTextColor(getResources().getColor(R.color.color808080));
                rlThreeLine.setBackgroundColor(getResources().getColor(R.color.transition));
                tvTitle4.setTextColor(getResources().getColor(R.color.colorMenuhong));
                rlForeLine.setBackgroundResource(R.mipmap.ic_hongline);
                break;
        }
    }

    /**
     * Sets the content row's height to twice the argument, in pixels; for example p = 45 gives a
     * height of 90. The cast requires llContent's parent to be a LinearLayout, otherwise a
     * ClassCastException is thrown, and calling setLayoutParams again requests the relayout that
     * changing the height field alone would not.
     */
    public TabTopMenuView setHeight(int p){
        LinearLayout.LayoutParams rpParams= (LinearLayout.LayoutParams) llContent.getLayoutParams();
        rpParams.height=p*2;
        llContent.setLayoutParams(rpParams);
        return this;
    }

    /**
     * Each of the four title setters writes straight to its TextView and returns this, so calls
     * chain, e.g. setOneItemTitile(a).setTowItemTitile(b).
     */
    public TabTopMenuView setOneItemTitile(String oneItemTitle){
        tvTitle1.setText(oneItemTitle);
        return this;
    }

    public TabTopMenuView setTowItemTitile(String towItemTitle){
        tvTitle2.setText(towItemTitle);
        return this;
    }

    public TabTopMenuView setThreeItemTitile(String threeItemTitle){
        tvTitle3.setText(threeItemTitle);
        return this;
    }

    public TabTopMenuView setFourItemTitile(String fourItemTitle){
        tvTitle4.setText(fourItemTitle);
        return this;
    }

    /**
     * Shows the first itemNum tabs with their underlines and paired containers and hides the rest
     * with GONE, so hidden tabs take up no space. For example, 2 shows tabs one and two and hides
     * three and four.
     */
    public TabTopMenuView setShowItemNum(int itemNum){
        switch (itemNum){
            case 1:
                rlOneItem.setVisibility(VISIBLE);
                rlOneLine.setVisibility(VISIBLE);
                rlTowItem.setVisibility(GONE);
                rlTowLine.setVisibility(GONE);
                rlThreeItem.setVisibility(GONE);
                rlThreeLine.setVisibility(GONE);
                rlForeItem.setVisibility(GONE);
                rlForeLine.setVisibility(GONE);

                rl1.setVisibility(VISIBLE);
                rl2.setVisibility(GONE);
                rl3.setVisibility(GONE);
                rl4.setVisibility(GONE);

                break;
            case 2:
                rlOneItem.setVisibility(VISIBLE);
                rlOneLine.setVisibility(VISIBLE);
                rlTowItem.setVisibility(VISIBLE);
                rlTowLine.setVisibility(VISIBLE);
                rlThreeItem.setVisibility(GONE);
                rlThreeLine.setVisibility(GONE);
                rlForeItem.setVisibility(GONE);
                rlForeLine.setVisibility(GONE);

                rl1.setVisibility(VISIBLE);
                rl2.setVisibility(VISIBLE);
                rl3.setVisibility(GONE);
                rl4.setVisibility(GONE);

                break;
            case 3:
                rlOneItem.setVisibility(VISIBLE);
                rlOneLine.setVisibility(VISIBLE);
                rlTowItem.setVisibility(VISIBLE);
                rlTowLine.setVisibility(VISIBLE);
                rlThreeItem.setVisibility(VISIBLE);
                rlThreeLine.setVisibility(VISIBLE);
                rlForeItem.setVisibility(GONE);
                rlForeLine.setVisibility(GONE);

                rl1.setVisibility(VISIBLE);
                rl2.setVisibility(VISIBLE);
                rl3.setVisibility(VISIBLE);
                rl4.setVisibility(GONE);
                break;
            case 4:
                rlOneItem.setVisibility(VISIBLE);
                rlOneLine.setVisibility(VISIBLE);
                rlTowItem.setVisibility(VISIBLE);
                rlTowLine.setVisibility(VISIBLE);
                rlThreeItem.setVisibility(VISIBLE);
                rlThreeLine.setVisibility(VISIBLE);
                rlForeItem.setVisibility(VISIBLE);
                rlForeLine.setVisibility(VISIBLE);

                rl1.setVisibility(VISIBLE);
                rl2.setVisibility(VISIBLE);
                rl3.setVisibility(VISIBLE);
                rl4.setVisibility(VISIBLE);
                break;
            // Zero collapses the whole menu, the paired containers included.
            case 0:
                rlOneItem.setVisibility(GONE);
                rlOneLine.setVisibility(GONE);
                rlTowItem.setVisibility(GONE);
                rlTowLine.setVisibility(GONE);
                rlThreeItem.setVisibility(GONE);
                rlThreeLine.setVisibility(GONE);
                rlForeItem.setVisibility(GONE);
                rlForeLine.setVisibility(GONE);

                rl1.setVisibility(GONE);
                rl2.setVisibility(GONE);
                rl3.setVisibility(GONE);
                rl4.setVisibility(GONE);
                break;
            // Any other value, such as 5 or -1, shows all four items and underlines but leaves rl1
            // to rl4 in whatever state they had.
            default:
                rlOneItem.setVisibility(VISIBLE);
                rlOneLine.setVisibility(VISIBLE);
                rlTowItem.setVisibility(VISIBLE);
                rlTowLine.setVisibility(VISIBLE);
                rlThreeItem.setVisibility(VISIBLE);
                rlThreeLine.setVisibility(VISIBLE);
                rlForeItem.setVisibility(VISIBLE);
                rlForeLine.setVisibility(VISIBLE);
                break;
        }

        return this;
    }
}
