package com.evvalio.unlock.obj;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One sub-task (mostly an app to install); broadcast maps a broadcast key to its reward rule.
 */
public class TaskData implements Serializable {
    private String id;
    private String name;
    private String detail;
    private String pkg;
    private String download;
    @SerializedName("icon")
    private String iconUrl;
    private String cv;
    private String version;
    private String checkid;
    private Integer price;
    private Integer dtype;
    private Integer limitOfShow;
    private Integer status;
    private float size;
    private List<String> thumbnails;
    private String thumbnailSavePath;
    @SerializedName("broadcast")
    private Map<String, Broadcast> broadcastMap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCv() {
        return cv;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCheckid(String checkid) {
        this.checkid = checkid;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setDtype(Integer dtype) {
        this.dtype = dtype;
    }

    public void setLimitOfShow(Integer limitOfShow) {
        this.limitOfShow = limitOfShow;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setThumbnailSavePath(String thumbnailSavePath) {
        this.thumbnailSavePath = thumbnailSavePath;
    }

    public Map<String, Broadcast> getBroadcastMap() {
        return broadcastMap;
    }

    public void setBroadcastMap(Map<String, Broadcast> broadcastMap) {
        this.broadcastMap = broadcastMap;
    }
}
