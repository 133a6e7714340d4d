/*
 * Nine menu categories, each pairing a position with the entry at that same index in the
 * MenuViewIDS and MenuViewDatas arrays from Constant.
 */
package com.tellelor.xiucai.common;

import static com.tellelor.xiucai.common.Constant.MenuViewDatas;
import static com.tellelor.xiucai.common.Constant.MenuViewIDS;

public enum Type {

    /**
     * ALL through XX read indices 0 to 8, so both arrays need at least nine entries or loading
     * this enum fails.
     */
    ALL(0, MenuViewIDS[0], MenuViewDatas[0]),
    PJ(1, MenuViewIDS[1], MenuViewDatas[1]),
    SZ(2, MenuViewIDS[2], MenuViewDatas[2]),
    RZ(3, MenuViewIDS[3], MenuViewDatas[3]),
    YS(4, MenuViewIDS[4], MenuViewDatas[4]),
    ZC(5, MenuViewIDS[5], MenuViewDatas[5]),
    ST(6, MenuViewIDS[6], MenuViewDatas[6]),
    TD(7, MenuViewIDS[7], MenuViewDatas[7]),
    XX(8, MenuViewIDS[8], MenuViewDatas[8]);

    private Type(int position, String mark, String desc) {

        this.position = position;
        this.mark = mark;
        this.desc = desc;
    }


    private int position;
    private String mark;
    private String desc;

    /**
     * Yields the constant name, such as "PJ", not its desc.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    public int getPosition() {
        return position;
    }

    /**
     * Each constant is one shared instance, so a setter changes its value for every user of that
     * constant.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
