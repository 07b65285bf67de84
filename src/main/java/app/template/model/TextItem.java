/*
 * Holds one text layer of a template as Gson reads it from JSON: the text with its font color,
 * size, style and background, and a box given by x, y, width and height. Every field is a nullable
 * boxed or String type that stays null when its key is absent, and the setters only assign.
 */
package app.template.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextItem implements Serializable {

    @SerializedName("fontcolor")
    @Expose
    public String fontColor;
    /**
     * A Float, so a fractional size such as 14.5 is kept; a null size must be checked before
     * unboxing to float.
     */
    @SerializedName("fontsize")
    @Expose
    public Float fontSize;
    /**
     * Read from the JSON key spelled "fontstayle"; the annotation string, not the field name,
     * decides the match.
     */
    @SerializedName("fontstayle")
    @Expose
    public String fontStyle;
    @SerializedName("font_bg")
    @Expose
    public String fontBg;
    @SerializedName("height")
    @Expose
    public Integer height;
    @SerializedName("text")
    @Expose
    public String text;
    /**
     * Maps the JSON key "wight" to width, as the image and background items do.
     */
    @SerializedName("wight")
    @Expose
    public Integer width;
    @SerializedName("x")
    @Expose
    public Integer x;
    @SerializedName("y")
    @Expose
    public Integer y;

    public String getFontBg() {
        return fontBg;
    }

    public String getFontColor() {
        return fontColor;
    }

    public Float getFontSize() {
        return fontSize;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public Integer getHeight() {
        return height;
    }

    public String getText() {
        return text;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getX() {
        return x;
    }

    public Integer getY() {
        return y;
    }

    public void setFontBg(String fontBg) {
        this.fontBg = fontBg;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(Float fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public void setY(Integer y) {
        this.y = y;
    }
}
