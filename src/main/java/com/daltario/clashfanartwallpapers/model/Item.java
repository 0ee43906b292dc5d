package com.daltario.clashfanartwallpapers.model;

/**
 * Mutable holder filled only through setters; url and credits stay null until set, so
 * readers should expect null.
 */
public class Item {
    private int id;
    private String url;
    private String credits;

    public Item() {
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public String getUrl() {
        return url;
    }

    public void setId(int anId) {
        id = anId;
    }

    public void setUrl(String anUrl) {
        url = anUrl;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String anCredits) {
        credits = anCredits;
    }
}
