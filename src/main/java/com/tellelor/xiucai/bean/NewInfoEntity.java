/*
 * Holds a total as a String and a list of ListBean items. Every item field (id, title, content,
 * readStatus and sendTime) is a String, and nothing links total to the list's size.
 */
package com.tellelor.xiucai.bean;

import java.util.List;

public class NewInfoEntity {
    private String total;
    /**
     * Has no initializer, so getList returns null until setList runs. After that it returns the
     * stored list itself.
     */
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String content;
        private String id;
        /**
         * readStatus is text, not a boolean, so checks on it compare strings and must allow for
         * null.
         */
        private String readStatus;
        private String sendTime;
        private String title;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getReadStatus() {
            return readStatus;
        }

        public void setReadStatus(String readStatus) {
            this.readStatus = readStatus;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
