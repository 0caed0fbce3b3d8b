/*
 * Holds the store car at the storehouse while a timer runs from zero to the load time; the timer
 * restarts on each entry. At the end it moves the storehouse tree's done packages onto the car and
 * fires the go-to-sell event. Drawing shows the car and a progress bar of the elapsed share.
 */
package com.jalnetor.game.stateMachine.car;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.tree.ActorStorehouseTree;
import com.jalnetor.game.actors.world.ActorStoreCar;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;

/**
 * The car stands at the storehouse for the load time, showing its progress, and then takes every
 * package the storehouse holds.
 */
public class StoreCarLoadingState extends StoreCarState implements Const {

    private Event goToSellEvent;
    /**
     * Read once at construction from prefs, or 10 when the key is absent; it uses the same time
     * units as update's delta.
     */
    private float loadTime;
    private float elapsedTime;

    public StoreCarLoadingState(ActorStoreCar car) {
        super(car);
        this.id = StateID.STORE_CAR_LOADING_ID;

        this.goToSellEvent = new Event();
        this.loadTime = prefs.getFloat(RM_STORE_CAR_LOAD_TIME, 10);
    }

    public Event getGoToSellEvent() {
        return goToSellEvent;
    }

    @Override
    public void start() {
        // Reset on entry, so each visit waits the full load time.
        elapsedTime = 0;
    }

    @Override
    public void update(float delta) {
        elapsedTime += delta;
        if (elapsedTime >= loadTime) {
            // Taken at the end, so a car restored from a save keeps the load it was given.
            ActorStorehouseTree tree = car.getStorehouse().getTree();
            car.getPackageInformation().addToCurrentCapacity(
                    tree.getDonePackages(tree.getPackageInformation().getCurrentCapacity()));
            goToSellEvent.fireEvent();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        car.renderCar(batch);
        // Clamped to 1 because elapsedTime passes loadTime on the last frame: 4 of 10 draws 0.4,
        // and 10.3 of 10 draws 1.
        car.renderProgressBar(batch, Math.min(elapsedTime / loadTime, 1));
    }
}
