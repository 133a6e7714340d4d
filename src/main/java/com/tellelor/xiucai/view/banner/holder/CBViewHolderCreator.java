/*
 * A factory interface whose single method returns a new instance of the holder type.
 */
package com.tellelor.xiucai.view.banner.holder;

public interface CBViewHolderCreator<Holder> {
    public Holder createHolder();
}
