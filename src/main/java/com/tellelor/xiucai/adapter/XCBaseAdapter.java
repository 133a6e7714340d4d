/*
 * Base for list adapters that also offer clean() to empty their rows.
 */
package com.tellelor.xiucai.adapter;

import android.widget.BaseAdapter;

public abstract  class XCBaseAdapter extends BaseAdapter {
    public abstract void clean();
}
