/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: only the members the project calls. */
package com.meicam.sdk;

public class NvsCaption extends NvsFx {
    String text;
    float fontSize = 50;
    String fontFamily = "";

    NvsCaption(String text, String styleId) {
        super(styleId);
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }
}
