/*
 * Lets the tween engine animate a TextureRegion's width or height, picked by the tween type
 * constant. Values are read as floats and written back as whole pixels.
 */
package com.jalnetor.game.tween_engine;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import aurelienribon.tweenengine.TweenAccessor;

public class TextureRegionTweenAccessor implements TweenAccessor<TextureRegion> {
    public static final int WIDTH = 0;
    public static final int HEIGHT = 1;

    public int getValues(TextureRegion target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case WIDTH:
                returnValues[0] = target.getRegionWidth();
                // Returns the count of values written, which is always one for the supported
                // types.
                return 1;
            case HEIGHT:
                returnValues[0] = target.getRegionHeight();
                return 1;
            default:
                // Unknown tween types write nothing and return -1.
                return -1;
        }
    }

    public void setValues(TextureRegion target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case WIDTH:
                // The cast truncates the tweened value, so 12.7 becomes a region width of 12.
                target.setRegionWidth((int)newValues[0]);
                break;
            case HEIGHT:
                target.setRegionHeight((int)newValues[0]);
                // Unknown tween types are ignored here.
                break;
        }
    }

}
