/*
 * Adds two untouchable cloud images to the clouds stage for each new screen: a small one in the
 * screen's left half at height 850–1000 and a big one in the right half at 1000–1150. Left and
 * right expansion add clouds the same way, and the stage is the only state.
 */
package com.jalnetor.game.builders;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;

/**
 * Puts a small and a big cloud over every 720-wide screen the world gets, on the clouds stage,
 * whose camera follows the game camera at a fifth of its speed.
 */
public class CloudBuilder implements Const {

    private Stage stageClouds;

    public CloudBuilder(Stage stageClouds) {
        this.stageClouds = stageClouds;
    }

    /**
     * @param x left edge of the new screen
     */
    public void generateCloudsOnRight(float x) {
        generateClouds(x);
    }

    /**
     * @param x left edge of the new screen
     */
    public void generateCloudsOnLeft(float x) {
        generateClouds(x);
    }

    private void generateClouds(float x) {
        // For a screen starting at x = 720, the small cloud lands between 720 and 1080 and the big
        // one between 1080 and 1440.
        addCloud(Assets.CLOUD_SMALL, x + MathUtils.random(0f, WIDTH / 2), MathUtils.random(850f, 1000f));
        addCloud(Assets.CLOUD_BIG, x + MathUtils.random(WIDTH / 2, WIDTH), MathUtils.random(1000f, 1150f));
    }

    private void addCloud(String regionName, float x, float y) {
        Image cloud = new Image(Assets.getTextureAtlas(Assets.ATLAS_CLOUD).findRegion(regionName));
        cloud.setPosition(x, y);
        // Clouds take no input, so touches pass through to the stages below.
        cloud.setTouchable(Touchable.disabled);
        stageClouds.addActor(cloud);
    }
}
