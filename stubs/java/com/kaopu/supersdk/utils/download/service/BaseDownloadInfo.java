/*
 * Stand-in for BaseDownloadInfo of the maker's download library
 * (com.kaopu.supersdk.utils.download.service), which no registry serves: what to download, where to
 * save it, which worker class does it, and the key that tells one download from another.
 */
package com.kaopu.supersdk.utils.download.service;

public class BaseDownloadInfo {

    private String url;
    private String saveDir;
    private String saveName;
    private String identification;
    private String downloadWorkerClassName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getDownloadWorkerClassName() {
        return downloadWorkerClassName;
    }

    public void setDownloadWorkerClassName(String downloadWorkerClassName) {
        this.downloadWorkerClassName = downloadWorkerClassName;
    }
}
