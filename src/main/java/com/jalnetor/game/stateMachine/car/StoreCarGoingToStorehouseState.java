/*
 * Drives the store car right each frame until it reaches its storehouse's x, then snaps it there
 * and fires the start-loading event; only the car is drawn.
 */
package com.jalnetor.game.stateMachine.car;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnetor.game.actors.world.ActorStoreCar;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;

/**
 * The car drives right, from beyond the left edge of the world, to its storehouse.
 */
public class StoreCarGoingToStorehouseState extends StoreCarState {

    private Event startLoadingEvent;

    public StoreCarGoingToStorehouseState(ActorStoreCar car) {
        super(car);
        this.id = StateID.STORE_CAR_GOING_TO_STOREHOUSE_ID;

        this.startLoadingEvent = new Event();
    }

    public Event getStartLoadingEvent() {
        return startLoadingEvent;
    }

    @Override
    public void update(float delta) {
        car.setX(car.getX() + car.getSpeed() * delta);

        float storehouseX = car.getStorehouse().getX();
        // Reaching or passing the storehouse counts; the snap to storehouseX keeps a large frame
        // step from parking the car beyond it.
        if (car.getX() >= storehouseX) {
            car.setX(storehouseX);
            startLoadingEvent.fireEvent();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        car.renderCar(batch);
    }
}
