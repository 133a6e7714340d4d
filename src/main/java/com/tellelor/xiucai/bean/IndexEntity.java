/*
 * Holds three independent lists: BannerListBean entries with two URL strings, NoticeListBean
 * entries with title, content, createDate and noticeUrl, and RecommendListBean entries keyed by
 * productId. No list has an initializer, so each stays null until its setter runs, and each getter
 * returns the stored ArrayList itself. Every field of the three nested types is a String,
 * including createDate and productExpectedRate, so sorting or arithmetic on them needs parsing
 * first.
 */
package com.tellelor.xiucai.bean;

import java.util.ArrayList;

public class IndexEntity {
    /**
     * Null until set. A caller that shows all three lists needs a separate null check for each,
     * since one can be set while another is not.
     */
    private ArrayList<BannerListBean> bannerList;
    private ArrayList<NoticeListBean> noticeList;
    private ArrayList<RecommendListBean> recommendList;

    /**
     * Returns the stored ArrayList itself, so changes made by the caller are seen by every other
     * holder of this entity.
     */
    public ArrayList<BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public ArrayList<NoticeListBean> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(ArrayList<NoticeListBean> noticeList) {
        this.noticeList = noticeList;
    }

    public ArrayList<RecommendListBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(ArrayList<RecommendListBean> recommendList) {
        this.recommendList = recommendList;
    }

    public static class BannerListBean {
        /**
         * bannerUrl and imgUrl are separate Strings, and either can be null or empty independently
         * of the other.
         */
        private String bannerUrl;
        private String imgUrl;

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    public static class NoticeListBean {
        /**
         * createDate is text, so ordering notices by String.compareTo compares characters, not
         * dates, unless the value is parsed first.
         */
        private String createDate;
        private String noticeContent;
        private String noticeTitle;
        private String noticeUrl;

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public String getNoticeUrl() {
            return noticeUrl;
        }

        public void setNoticeUrl(String noticeUrl) {
            this.noticeUrl = noticeUrl;
        }
    }

    public static class RecommendListBean {
        /**
         * newPeople is a String rather than a boolean, so a test on it compares text and must
         * allow for null.
         */
        private String newPeople;
        private String productAreaName;
        /**
         * A String here, like the rate in ProductChannelResultVOListBean, so it must be parsed
         * before any arithmetic.
         */
        private String productExpectedRate;
        private String productId;
        private String productTerm;
        private String startAmount;

        public String getNewPeople() {
            return newPeople;
        }

        public void setNewPeople(String newPeople) {
            this.newPeople = newPeople;
        }

        public String getProductAreaName() {
            return productAreaName;
        }

        public void setProductAreaName(String productAreaName) {
            this.productAreaName = productAreaName;
        }

        public String getProductExpectedRate() {
            return productExpectedRate;
        }

        public void setProductExpectedRate(String productExpectedRate) {
            this.productExpectedRate = productExpectedRate;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductTerm() {
            return productTerm;
        }

        public void setProductTerm(String productTerm) {
            this.productTerm = productTerm;
        }

        public String getStartAmount() {
            return startAmount;
        }

        public void setStartAmount(String startAmount) {
            this.startAmount = startAmount;
        }
    }
}
