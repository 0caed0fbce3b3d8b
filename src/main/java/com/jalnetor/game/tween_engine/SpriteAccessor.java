/*
 * Maps one tween type id to a Sprite's scale, so the tween engine can tween x and y scale
 * together.
 */
package com.jalnetor.game.tween_engine;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Lets the tween engine read and write a Sprite's scale (x and y).
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {
    public static final int SCALE_XY = 1;

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            // Two values are written here; any other type returns -1, and setValues ignores it.
            case SCALE_XY:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                return 2;
            default: return -1;
        }
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case SCALE_XY:
                target.setScale(newValues[0], newValues[1]);
                break;
            default: break;
        }
    }
}
