/*
 * Creates four shared groups once and attaches them to their stages in the constructor, so the
 * application's stages must exist before one is built; buildings and storehouses then add their
 * actors into these groups. The three background groups share one stage, and their order of
 * attachment is their drawing order.
 */
package com.jalnetor.game.builders;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnetor.game.Assets;

/**
 * Layers shared by the world's buildings, attached here to the stages that draw them: the street
 * and the chimney smoke behind the buildings, the level buttons over the world.
 */
public class GroupsContainer {

    private Group streetGroup;
    private Group smokeGroup;
    private Group doubleSmokeGroup;
    private Group buttonLevelGroup;

    public GroupsContainer() {
        streetGroup = new Group();
        smokeGroup = new Group();
        doubleSmokeGroup = new Group();
        buttonLevelGroup = new Group();

        // Added in this order, the smoke draws over the street, and the double smoke over both.
        Assets.getApplicationMain().getStageBackgroundBuildings().addActor(streetGroup);
        Assets.getApplicationMain().getStageBackgroundBuildings().addActor(smokeGroup);
        Assets.getApplicationMain().getStageBackgroundBuildings().addActor(doubleSmokeGroup);
        // Level buttons go on the world UI stage so they draw above the world stages.
        Assets.getApplicationMain().getStageWorldUI().addActor(buttonLevelGroup);
    }

    public Group getStreetGroup() {
        return streetGroup;
    }

    public Group getSmokeGroup() {
        return smokeGroup;
    }

    public Group getDoubleSmokeGroup() {
        return doubleSmokeGroup;
    }

    public Group getButtonLevelGroup() {
        return buttonLevelGroup;
    }
}
