package com.daltario.clashfanartwallpapers.model;

/**
 * Mutable holder filled only through setters; label and description stay null until set, so
 * readers should expect null.
 */
public class Item {
    private int index;
    private String label;
    private String description;

    public Item() {
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public String getLabel() {
        return label;
    }

    public void setIndex(int anIndex) {
        index = anIndex;
    }

    public void setLabel(String anLabel) {
        label = anLabel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String anDescription) {
        description = anDescription;
    }
}
