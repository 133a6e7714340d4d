/*
 * Holds a version record: remarks, a url, a version id and a version type, all as text. It has
 * only getters and setters, so any version comparison must parse versionId itself, and unset
 * fields read as null.
 */
package com.tellelor.xiucai.bean;

public class VersionEntity {
    private String remarks;
    private String url;
    private String versionId;
    private String versionType;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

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

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }
}
