package org.privemex.android.widget.refresh.internal;

import android.view.View;

/**
 * Simple Interface to allow setting an Empty View details.
 * It also allows callers to override methods so that they use an
 * external View.
 */
public interface EmptyViewMethodAccessor {

	public void setEmptyView(View newEmptyView);

	public void setEmptyViewInternal(View newEmptyView);
}
