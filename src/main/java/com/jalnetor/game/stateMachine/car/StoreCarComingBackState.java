/*
 * Moves the unloaded store car right each frame at its speed until it reaches its storehouse's x.
 * It then pins the car there and fires the came-back event, which ends the trip; drawing is just
 * the car.
 */
package com.jalnetor.game.stateMachine.car;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnetor.game.actors.world.ActorStoreCar;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;

/**
 * After the sale the empty car comes back to its storehouse, which ends its trip.
 */
public class StoreCarComingBackState extends StoreCarState {

    private Event cameBackEvent;

    public StoreCarComingBackState(ActorStoreCar car) {
        super(car);
        this.id = StateID.STORE_CAR_COMING_BACK_ID;

        this.cameBackEvent = new Event();
    }

    public Event getCameBackEvent() {
        return cameBackEvent;
    }

    @Override
    public void update(float delta) {
        car.setX(car.getX() + car.getSpeed() * delta);

        float storehouseX = car.getStorehouse().getX();
        // Reaching or passing the storehouse both count, and the snap undoes any overshoot: a car
        // at 395 stepping to 405, with the storehouse at 400, ends at 400.
        if (car.getX() >= storehouseX) {
            car.setX(storehouseX);
            cameBackEvent.fireEvent();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        car.renderCar(batch);
    }
}
