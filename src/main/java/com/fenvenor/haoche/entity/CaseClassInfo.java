package com.fenvenor.haoche.entity;

public class CaseClassInfo {
    public String title;
    public String faultVideo;

    public String getFaultVideo() {
        return faultVideo;
    }

    public String getTitle() {
        return title;
    }

    public void setFaultVideo(String faultVideo) {
        this.faultVideo = faultVideo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
