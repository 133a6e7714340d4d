/*
 * Holds a list of goods entries under data, alongside what BaseEntity adds. Each DataBean gives an
 * amount, an image, a title and a url, all as text.
 */
package com.tellelor.xiucai.bean;

import java.util.List;

public class showindex extends BaseEntity {
    /**
     * Null rather than an empty list until set, so readers should check for null before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The amount is kept as text, so showing it needs no conversion but arithmetic does.
         */
        private String goodsAmount;
        private String goodsImg;
        private String goodsTitle;
        private String goodsUrl;

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getGoodsTitle() {
            return goodsTitle;
        }

        public void setGoodsTitle(String goodsTitle) {
            this.goodsTitle = goodsTitle;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public void setGoodsUrl(String goodsUrl) {
            this.goodsUrl = goodsUrl;
        }
    }
}
