/*
 * Pairs a count, kept as a string, with a list of HongBaoEntity.ListBean items so both travel
 * together in one message.
 */
package com.tellelor.xiucai.bean;

import java.util.ArrayList;

public class GiftEventMessage {

    private String num;
    private ArrayList<HongBaoEntity.ListBean> listBeans;

    public GiftEventMessage(String num, ArrayList<HongBaoEntity.ListBean> listBeans) {
        this.num = num;
        // Stores the caller's list itself, so later changes the caller makes to that list are
        // visible here.
        this.listBeans = listBeans;
    }

    public ArrayList<HongBaoEntity.ListBean> getListBeans() {
        return listBeans;
    }

    public void setListBeans(ArrayList<HongBaoEntity.ListBean> listBeans) {
        this.listBeans = listBeans;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
