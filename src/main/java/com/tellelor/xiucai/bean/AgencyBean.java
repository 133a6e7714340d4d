/*
 * A reply that carries four int counters in a nested DataBean; this class's own data field is the
 * one a JSON mapper fills, because BaseEntity's field of the same name is transient.
 */
package com.tellelor.xiucai.bean;

public class AgencyBean extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Takes a DataBean, so it overloads rather than overrides BaseEntity's setData(String), and
     * both setters exist on this class.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Counters read 0 when never set, since ints cannot be null.
     */
    public static class DataBean {
        private int cancelCount;
        private int noCommentCount;
        private int noFaHuoCount;
        private int noMoneyCount;

        public int getCancelCount() {
            return cancelCount;
        }

        public void setCancelCount(int cancelCount) {
            this.cancelCount = cancelCount;
        }

        public int getNoCommentCount() {
            return noCommentCount;
        }

        public void setNoCommentCount(int noCommentCount) {
            this.noCommentCount = noCommentCount;
        }

        public int getNoFaHuoCount() {
            return noFaHuoCount;
        }

        public void setNoFaHuoCount(int noFaHuoCount) {
            this.noFaHuoCount = noFaHuoCount;
        }

        public int getNoMoneyCount() {
            return noMoneyCount;
        }

        public void setNoMoneyCount(int noMoneyCount) {
            this.noMoneyCount = noMoneyCount;
        }
    }
}
