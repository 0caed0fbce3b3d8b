/*
 * Looping animated actor that adds itself to the background-buildings stage when constructed, so
 * callers never add it.
 */
package com.jalnetor.game.loot;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.general.ActorAnimation;

/**
 * Swaying tree at the right end of the street, one screen right of the construction site.
 */
public class Tree extends ActorAnimation {

    public Tree(float x, float y) {
        super("animation/tree/tree.atlas", x, y);
        setPlayMode(Animation.PlayMode.LOOP);
        Assets.getApplicationMain().getStageBackgroundBuildings().addActor(this);
    }
}
