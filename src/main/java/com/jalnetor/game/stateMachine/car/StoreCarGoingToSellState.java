/*
 * Drives the loaded store car left each frame until the whole car is past the world's left edge.
 * It then pays the player for the load, empties the car and fires the sold event. The cash goes to
 * the player stats reached through the storehouse's tree.
 */
package com.jalnetor.game.stateMachine.car;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.world.ActorStoreCar;
import com.jalnetor.game.data.PackageInformation;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;

import java.math.BigDecimal;

/**
 * The loaded car drives left out of the world and sells its packages there: each package pays its
 * price times the main bonus and the storehouse token's efficiency boost, as the sell button shows.
 */
public class StoreCarGoingToSellState extends StoreCarState implements Const {

    private Event soldEvent;

    public StoreCarGoingToSellState(ActorStoreCar car) {
        super(car);
        this.id = StateID.STORE_CAR_GOING_TO_SELL_ID;

        this.soldEvent = new Event();
    }

    public Event getSoldEvent() {
        return soldEvent;
    }

    @Override
    public void update(float delta) {
        car.setX(car.getX() - car.getSpeed() * delta);

        // The right edge is compared, so the sale waits until the entire car, not just its left
        // side, has left the world.
        if (car.getRight() < Assets.getApplicationMain().getWorldBuilder().getLeftWorldX()) {
            PackageInformation packageInformation = car.getPackageInformation();
            // Pays capacity × (price × main bonus × efficiency boost): 10 packages at price 2,
            // with bonus 1.5 and boost 1.2, pay 10 × 3.6 = 36.
            car.getStorehouse().getTree().getPlayerStats().getCash().addAmount(
                    packageInformation.getCurrentCapacity().multiply(packageInformation.getPrice()
                            .multiply(BigDecimal.valueOf(Assets.getApplicationMain().getMainBonusPercentage()))
                            .multiply(BigDecimal.valueOf(car.getStorehouse().getToken().getEfficiencyBoost()))));
            // Zeroed after paying, so a second sale from the same load adds no cash.
            packageInformation.setCurrentCapacity(BIG_DECIMAL_ZERO);
            soldEvent.fireEvent();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        car.renderCar(batch);
    }
}
