/*
 * Construction state of a building. Each update subtracts delta from the time kept on the
 * building's tree, writes the time back and maps the fraction done to one of four pictures. At
 * zero it finishes the tree, sets level 1 and fires the finish event.
 */
package com.jalnetor.game.stateMachine.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;

/**
 * The building is under construction. The tree's time to finish counts down; at zero the building
 * gets level 1 and the finish event fires.
 */
public class BuildingBeingBuiltState extends BuildingState {

    /**
     * Construction pictures, from the first stage to the last.
     */
    private static final String[] PROGRESS_TEXTURES = {Assets.BUILDING_BEING_BUILT_01,
            Assets.BUILDING_BEING_BUILT_02, Assets.BUILDING_BEING_BUILT_03,
            Assets.BUILDING_BEING_BUILT_04};

    private Event finishBuildingEvent;

    /**
     * Longest time to finish seen so far, taken as the whole build time for the pictures.
     */
    private float buildTime;

    public BuildingBeingBuiltState(ActorBuilding building) {
        super(building);
        this.id = StateID.BUILDING_BEING_BUILT_ID;

        this.finishBuildingEvent = new Event();
    }

    public Event getFinishBuildingEvent() {
        return finishBuildingEvent;
    }

    @Override
    public void start() {
        // Runs from the building's constructor, before init(), so only the texture and the smoke
        // are touched here.
        building.setTexture(PROGRESS_TEXTURES[0]);
        building.stopSmoke();
    }

    @Override
    public void update(float delta) {
        float timeToFinish = building.getTree().getTimeToFinishBuilding() - delta;
        // The first update sets buildTime to the time left, so a build resumed mid-way starts from
        // the first picture. buildTime is positive whenever the division below runs, because that
        // needs timeToFinish above zero.
        buildTime = Math.max(buildTime, timeToFinish);

        if (timeToFinish <= 0) {
            building.getTree().finishBuilding();
            building.getTree().setLevel(1);
            finishBuildingEvent.fireEvent();
            // Returns before writing the time back, so the tree never stores a negative value.
            return;
        }

        building.getTree().setTimeToFinishBuilding(timeToFinish);
        // Example: buildTime 100 with 40 left gives (1 - 0.4) * 4 = 2.4, which is cut to 2, the
        // third picture.
        int stage = (int) ((1 - timeToFinish / buildTime) * PROGRESS_TEXTURES.length);
        // The clamp keeps the index inside the array.
        building.setTexture(PROGRESS_TEXTURES[Math.min(stage, PROGRESS_TEXTURES.length - 1)]);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        building.drawBuilding(batch);
    }
}
