/*
 * Maps each slideshow theme to the ordered list of transitions it cycles through. custom8 uses
 * every TransitionEffect in declaration order. All themes share one preview drawable.
 */
package app.video.theme;

import app.video.R;
import app.video.effects.TransitionThemes.TransitionEffect;

import java.util.Arrays;
import java.util.List;

/**
 * Slideshow themes: the transitions used between pictures, in turn, with the theme's picture.
 */
public enum PieceType {
    custom1(TransitionEffect.FADE),
    custom2(TransitionEffect.SLIDE_LEFT),
    custom3(TransitionEffect.SLIDE_UP),
    custom4(TransitionEffect.ZOOM_IN),
    custom5(TransitionEffect.WIPE_RIGHT),
    custom6(TransitionEffect.SLIDE_LEFT, TransitionEffect.SLIDE_UP),
    custom7(TransitionEffect.ZOOM_IN, TransitionEffect.FADE),
    custom8(TransitionEffect.values());

    private final List<TransitionEffect> effects;

    PieceType(TransitionEffect... effects) {
        // Arrays.asList keeps the varargs order and returns a fixed-size list, so callers cannot
        // add or remove effects from it.
        this.effects = Arrays.asList(effects);
    }

    public List<TransitionEffect> getEffects() {
        return effects;
    }

    public int getFrameImage() {
        return R.drawable.custom_new;
    }
}
