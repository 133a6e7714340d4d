/*
 * Holds a url and a version id under one nested data field, alongside what BaseEntity adds. It has
 * only getters and setters, and data is null until set.
 */
package com.tellelor.xiucai.bean;

public class updata extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String url;
        private String versionId;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVersionId() {
            return versionId;
        }

        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }
    }
}
