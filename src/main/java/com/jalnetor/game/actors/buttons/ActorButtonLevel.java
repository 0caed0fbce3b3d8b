/*
 * Shows a level button in the game stage whose texture steps through four images by level range,
 * with a "lvl" caption and a number label drawn over it. update picks the image and changeTexture
 * swaps it with a pop: scale up to 1.2, switch the texture in the callback, then settle back to 1.
 * draw skips the button and both labels when it lies outside a window of 360 times the camera zoom
 * on either side of the game camera's x.
 */
package com.jalnetor.game.actors.buttons;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.camera.OrthoCamera;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorButtonLevel extends ActorPassingTouchButton {

    private ActorText text;

    private ActorText number;

    public ActorButtonLevel(float x, float y, ActionInterface action) {
        super("ui/button_level/button_level_0.png", x, y, action);
        // The button is registered on the game stage's input multiplexer, not the UI one.
        this.stage = Assets.getApplicationMain().getStageGame();
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(this);

        // The caption sits 50 px below the top and the number 30 px above the bottom, both centred
        // across the button's width.
        this.text = new ActorText(getX(), getTop() - 50, getWidth(), getHeight(), Assets.getLang().get("lvl"), Fonts.instance().getBoldFont26(), Align.center);
        this.number = new ActorText(getX(), getY() + 30, getWidth(), getHeight(), "", Fonts.instance().getBoldFont45(), Align.center);

    }

    /**
     * Last texture requested through changeTexture; it starts empty, so the first update pops even
     * for level 0.
     */
    private String newTexturePath = "";

    public void update(int level) {

        // Example: level 7 falls in 5 to 9 and picks button_level_2.png; 10 and above all use
        // button_level_3.png.
        if (level == 0) {
            changeTexture("ui/button_level/button_level_0.png");
        } else if (level < 5) {
            changeTexture("ui/button_level/button_level_1.png");
        } else if (level < 10) {
            changeTexture("ui/button_level/button_level_2.png");
        } else {
            changeTexture("ui/button_level/button_level_3.png");
        }

    }


    @Override
    public void draw(Batch batch, float parentAlpha) {

        OrthoCamera camera = Assets.getApplicationMain().getOrthoCameraGame();

        // skip drawing when the button is outside the visible part of the camera
        if (getRight() < camera.getPos().x - (camera.zoom * 360)) {
            return;
        } else if (getX() > camera.getPos().x + (camera.zoom * 360)) {
            return;
        } else {
            super.draw(batch, parentAlpha);
            text.draw(batch, parentAlpha);
            number.draw(batch, parentAlpha);
        }
    }

    /**
     * Changes only the number label; the texture changes separately through update.
     */
    public void setLevel(int level) {
        number.setStringToDraw(String.valueOf(level));
    }

    private void changeTexture(String newTexturePath) { // TODO - do fade

        if (this.newTexturePath.equals(newTexturePath))
            return; // nie ma sensu jeśli jest już ta tekstura

        this.newTexturePath = newTexturePath;

        // The texture is switched at the peak of the 0.12 s grow, and a second tween then shrinks
        // it back to scale 1.
        Timeline.createSequence().push(Tween.set(this, ActorTweenAccessor.SCALE).target(getScaleX()))
                .beginParallel()
                .push(Tween.to(this, ActorTweenAccessor.SCALE, 0.12f).ease(TweenEquations.easeOutBack).target(1.2f))
                .setCallback((type, source) -> {

                    // Reads the field rather than the argument, so if several changes overlap the
                    // latest requested path is the one applied.
                    texturePath = this.newTexturePath;

                    Timeline.createSequence()
                            .push(Tween.set(ActorButtonLevel.this, ActorTweenAccessor.SCALE).target(getScaleX()))
                            .beginParallel()
                            .push(Tween.to(ActorButtonLevel.this, ActorTweenAccessor.SCALE, 0.12f).ease(TweenEquations.easeOutBack).target(1f))
                            .start(Assets.getTweenManager());
                })
                .start(Assets.getTweenManager());
    }
}
