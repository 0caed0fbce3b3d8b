/*
 * Working state of a built building. update() adds up time while the tree's store has room and
 * makes one batch each time the production time is reached. onClick() makes a batch at once and
 * doubles the smoke.
 */
package com.jalnetor.game.stateMachine.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.tree.ActorBuildingTree;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.stateMachine.general.StateID;

import java.math.BigDecimal;

/**
 * The building works: every production time it bakes one batch into its store, and a tap on a
 * window bakes one more at once. It smokes while the store is not full.
 */
public class BuildingBuiltState extends BuildingState {

    /**
     * Seconds since the last timed batch; reset after each batch and while the store is full.
     */
    private float timeFromLastProduction;

    public BuildingBuiltState(ActorBuilding building) {
        super(building);
        this.id = StateID.BUILDING_BUILT_ID;
    }

    @Override
    public void start() {
        setLevel(building.getTree().getLevel());
        building.changeVisibilityWindowButtons(true);
        building.getButtonLevel().setVisible(true);
    }

    @Override
    public void onClick() {
        // A tap does not reset the timer, so the next timed batch still comes on schedule.
        produce();
        building.startDoubleSmoke();
    }

    /**
     * Picture tiers: simple below level 50, regular below 100, advanced below 200, expert from 200.
     */
    @Override
    public void setLevel(int level) {
        int tier;
        if (level < 50) {
            tier = 0;
        } else if (level < 100) {
            tier = 1;
        } else if (level < 200) {
            tier = 2;
        } else {
            tier = 3;
        }
        // The texture table is indexed by building number, then tier; level 75, for example, gives
        // tier 1.
        building.setTexture(Assets.BUILDING[building.getNumber()][tier]);
    }

    @Override
    public void update(float delta) {
        if (building.getTree().isNotFull()) {
            building.startSmoke();
            timeFromLastProduction += delta;
            if (timeFromLastProduction >= building.getTree().getProductionTime()) {
                // Leftover time is dropped, so at most one batch is made per frame: with
                // production time 5 and 7.5 accumulated, one batch is made and the timer restarts
                // at 0.
                timeFromLastProduction = 0;
                produce();
            }
        } else {
            building.stopSmoke();
            // Resetting while full means the first batch after space frees up needs a whole
            // production time.
            timeFromLastProduction = 0;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        building.drawBuilding(batch);
    }

    /**
     * Adds one batch to the store, never above its maximum.
     */
    private void produce() {
        ActorBuildingTree tree = building.getTree();
        BigDecimal capacity = tree.getPackageInformation().getCurrentCapacity()
                .add(tree.getCurrentProductionCount());
        // Example: 90 held, 20 per batch and a maximum of 100 give min(110, 100) = 100.
        tree.setCapacity(capacity.min(tree.getPackageInformation().getMaxCapacity()));
    }
}
