/*
 * Has no fields of its own; only the static nested BanerEntity carries data: a banner's title,
 * bannerUrl and image path, all as Strings.
 */
package com.tellelor.xiucai.bean;

public class BanerListEntity {

    /**
     * Static nested, so a mapper can create it without a BanerListEntity instance.
     */
    public static class BanerEntity {
        private String bannerTitle;
        private String bannerUrl;
        private String imgPath;

        public String getBannerTitle() {
            return bannerTitle;
        }

        public void setBannerTitle(String bannerTitle) {
            this.bannerTitle = bannerTitle;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }
    }
}
