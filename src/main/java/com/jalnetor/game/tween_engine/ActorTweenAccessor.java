/*
 * Lets the Universal Tween Engine animate a scene2d Actor by copying chosen properties into and
 * out of a float array. A tween type id chooses the property: getValues fills the array and
 * reports how many slots it used, and setValues writes the interpolated values back from the same
 * slots.
 */
package com.jalnetor.game.tween_engine;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorTweenAccessor implements TweenAccessor<Actor> {
    /**
     * Each id must use the same array slots in getValues and setValues, for example slot 0 for x
     * and slot 1 for y under POSITION_XY.
     */
    public static final int POSITION_X = 1;
    public static final int POSITION_Y = 2;
    public static final int POSITION_XY = 3;
    public static final int ALPHA = 4;
    public static final int SCALE = 5;
    public static final int ROTATION = 6;
    public static final int WIDTH_HEIGHT = 7;

    @Override
    public int getValues(Actor target, int tweenType, float[] returnValues) {
        // Returns the number of components written, 1 or 2, which the engine uses to size the
        // tween; an unknown type writes nothing and returns -1.
        switch (tweenType) {
            case POSITION_X:
                returnValues[0] = target.getX();
                return 1;
            case POSITION_Y:
                returnValues[0] = target.getY();
                return 1;
            case POSITION_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            case SCALE:
                // Only scaleX is read, and setValues applies the value to both axes, so an actor
                // scaled 2 by 1 becomes uniformly scaled once a SCALE tween runs.
                returnValues[0] = target.getScaleX();
                return 1;
            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;
            case WIDTH_HEIGHT:
                returnValues[0] = target.getWidth();
                returnValues[1] = target.getHeight();
                return 2;
            default: return -1;
        }
    }

    @Override
    public void setValues(Actor target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POSITION_X:
                target.setX(newValues[0]);
                break;
            case POSITION_Y:
                target.setY(newValues[0]);
                break;
            case POSITION_XY:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;
            case ALPHA:
                // Alpha is written straight into the Color instance the actor returns, since Actor
                // has no separate alpha setter.
                target.getColor().a = newValues[0];
                break;
            case SCALE:
                target.setScale(newValues[0]);
                break;
            case ROTATION:
                target.setRotation(newValues[0]);
                break;
            case WIDTH_HEIGHT:
                target.setWidth(newValues[0]);
                target.setHeight(newValues[1]);
                break;
            // Unknown tween types are ignored, so the actor is left unchanged.
            default: break;
        }
    }
}
