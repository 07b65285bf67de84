/*
 * Holds color-adjustment filter settings as process-wide static strings, so every caller reads and
 * writes one shared state. Setters turn floats into Java decimal text, and the range setters join
 * two values with a space. The fields start null until restoreDefaults or resetAll fills them.
 */
package app.filter;

public class ColorAdjustValues {
    //Filter values
    public static String lowZ,highZ,lowX,highX,lowY,highY,offsetRange,scaleRange, highT;
    public static String curveData;

    public static void resetAll() {
        restoreDefaults();
    }

    /**
     * The parameter is a boxed Float, so a null argument becomes the text "null" instead of
     * throwing.
     */
    public static void setLowZ(Float f) {
        lowZ      = f + "";
    }

    public static void setLowX(Float f) {
        lowX      = f + "";
    }

    public static void setHighX(Float f) {
        highX     = f + "";
    }

    public static void setHighZ(float f) {
        highZ = f + "";
    }

    public static void setHighT(float f) {
        highT = f + "";
    }

    public static void setCurveValue(float f) {
        curveData = f + "";
    }

    public static void restoreDefaults() {
        lowZ      = "0.0";
        highZ     = "0.0";
        lowX      = "0.0";
        highX     = "1.0";
        lowY      = "0.0";
        highY     = "1.0";
        highT     = "1.0";
        offsetRange = "0.0 0.0";
        scaleRange  = "0.0 1.0";
        curveData   = "0.0";
    }

    public static void setCurveDefault(float f) {
        curveData   = "R(5, 49)(85, 173)(184, 249)G(23, 35)(65, 76)(129, 145)(255, 199)B(74, 69)(158, 107)(255, 126)";
    }

    public static void setHighY(Float f){
        highY = f + "";
    }

    /**
     * Stores "from to"; for example, setOffsetRange(0.5f, 2f) gives "0.5 2.0".
     */
    public static void setOffsetRange(float from, float to) {
        offsetRange = from+" "+to;
    }

    public static void setLowY(Float f){
        lowY = f + "";
    }

    public static void setScaleRange(float from, float to) {
        scaleRange = from+" "+to;
    }
}
