/*
 * Holds the text, image address and download details of a push entry, plus a visibility flag. The
 * class is Serializable, so it can be passed whole where Java serialization is used.
 */
package com.evvalio.unlock.obj;

import java.io.Serializable;

public class ChannelPush implements Serializable {
    private String channels_name;
    private String push_img_show_url;
    private String push_download_url;
    private String push_content_txt;
    private String push_download_name;
    /**
     * Defaults to false; it is read through isShow and written through setIsShow.
     */
    private boolean isshow;

    public boolean isShow() {
        return isshow;
    }

    public void setIsShow(boolean isshow) {
        this.isshow = isshow;
    }

    public String getChannels_name() {
        return channels_name;
    }

    public void setChannels_name(String channels_name) {
        this.channels_name = channels_name;
    }

    public String getPush_img_show_url() {
        return push_img_show_url;
    }

    public void setPush_img_show_url(String push_img_show_url) {
        this.push_img_show_url = push_img_show_url;
    }

    public String getPush_download_url() {
        return push_download_url;
    }

    public void setPush_download_url(String push_download_url) {
        this.push_download_url = push_download_url;
    }

    public String getPush_content_txt() {
        return push_content_txt;
    }

    public void setPush_content_txt(String push_content_txt) {
        this.push_content_txt = push_content_txt;
    }

    public String getPush_download_name() {
        return push_download_name;
    }

    public void setPush_download_name(String push_download_name) {
        this.push_download_name = push_download_name;
    }

}
