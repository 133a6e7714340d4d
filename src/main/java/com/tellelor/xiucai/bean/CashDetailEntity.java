/*
 * Wraps a list of entries, each pairing an expectedTime with a waitInterest, both kept as text
 * with no parsing.
 */
package com.tellelor.xiucai.bean;

import java.util.List;

public class CashDetailEntity {
    /**
     * Null until set and returned by reference, so callers check for null, and changes to the
     * returned list show here.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String expectedTime;
        private String waitInterest;

        public String getExpectedTime() {
            return expectedTime;
        }

        public void setExpectedTime(String expectedTime) {
            this.expectedTime = expectedTime;
        }

        public String getWaitInterest() {
            return waitInterest;
        }

        public void setWaitInterest(String waitInterest) {
            this.waitInterest = waitInterest;
        }
    }
}
