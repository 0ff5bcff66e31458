/*
 * Immutable holder of a label's text, text colour and background, set once in the constructor and
 * only read afterwards through the getters.
 */
package com.dalveno.cloud.java.bean;

/**
 * A label with its text colour and background.
 */
public class Txt {
    private final String text;
    private final int textColor;
    private final int bg;

    public Txt(String text, int textColor, int bg) {
        this.text = text;
        this.textColor = textColor;
        this.bg = bg;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBg() {
        return bg;
    }
}
