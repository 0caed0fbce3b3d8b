/*
 * Schedules and spawns loot carriers. The constructor loads the parameters, puts two particle
 * pools on the store-car stage and adds the generator to the world UI stage, so act() runs every
 * frame. drawNewTime() arms a countdown, and act() runs it down. When the countdown crosses zero,
 * generate() builds one of four carriers with loot from drawLoot() and hooks drawNewTime() to that
 * carrier's finish event. The next countdown therefore starts only after the carrier is gone.
 */
package com.jalnetor.game.loot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.player.Inventory;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.token.Token;

/**
 * Sends a loot carrier (airship, bird, plane or tramp) at a random time once the tutorial is
 * finished. Only one carrier is out at a time; the next time is drawn when it has gone.
 * Parameters (remote "loot_generator_parameters", else json/lootGeneratorParameters.json): minTime
 * and maxTime in seconds between carriers, cashChance and vipCashChance in percent (the rest gives
 * a token), cashAmount in minutes of income and vipCashAmount.
 */
public class LootBoxGenerator extends Actor implements Const {

    private PlayerStats playerStats;
    private ParticleContainer particlesFeatherFallPool;
    private ParticleContainer particlePlaneExhaustPool;
    private JsonValue parameters;

    /** Seconds left to the next carrier; below zero while none is due */
    private float timeToNextLoot = -1;

    public LootBoxGenerator(Tree tree, PlayerStats playerStats, ParticleContainer particleRunRightPool) {
        this.playerStats = playerStats;

        // The remote string is tried first; any exception, from parsing or from the probe below,
        // falls back to the bundled file.
        try {
            parameters = new JsonReader().parse(prefs.getString("loot_generator_parameters"));
            // Reads a required key only so that parameters without minTime fail here, inside the
            // try.
            parameters.getFloat("minTime");
        } catch (Exception e) {
            parameters = new JsonReader().parse(Gdx.files.internal("json/lootGeneratorParameters.json"));
        }

        particlesFeatherFallPool = new ParticleContainer("particles/feather-fall.part", "particles", 4);
        Assets.getApplicationMain().getStageStoreCar().addActor(particlesFeatherFallPool);
        particlePlaneExhaustPool = new ParticleContainer("particles/plane-exhaust.part", "particles", 2);
        Assets.getApplicationMain().getStageStoreCar().addActor(particlePlaneExhaustPool);

        // Being on a stage is what makes the stage call act() each frame.
        Assets.getApplicationMain().getStageWorldUI().addActor(this);
    }

    /**
     * Draws the time to the next carrier. Nothing is drawn before the tutorial is finished.
     */
    public void drawNewTime() {
        // Before the tutorial ends the countdown is left as it is, normally below zero. No carrier
        // comes until drawNewTime() is called again later.
        if (playerStats.getTutorialManager().isTutorialFinished()) {
            // Uniform float between the bounds: with minTime 60 and maxTime 180, the next carrier
            // comes 60 to 180 seconds later.
            timeToNextLoot = MathUtils.random(parameters.getFloat("minTime"), parameters.getFloat("maxTime"));
        }
    }

    @Override
    public void act(float delta) {
        // A negative countdown means nothing is due. It crosses zero once and calls generate()
        // once, then stays idle until a finish event redraws it. Example: 0.01 left with delta
        // 0.016 gives -0.006 and one carrier.
        if (timeToNextLoot >= 0) {
            timeToNextLoot -= delta;
            if (timeToNextLoot < 0) {
                generate();
            }
        }
    }

    /**
     * Sends a carrier at once and centres the camera on it where it can be.
     */
    public void generateNow() {
        // Disarms any pending countdown first so the scheduled carrier does not also appear; the
        // new carrier's finish event rearms it.
        timeToNextLoot = -1;
        Actor carrier = generate();
        if (carrier instanceof LootElement) {
            ((LootElement) carrier).setToCenter();
        }
    }

    private Actor generate() {
        Loot loot = drawLoot();
        // random(3) is inclusive and returns 0 to 3, so each of the four carriers has a
        // one-in-four chance, and default covers 3.
        switch (MathUtils.random(3)) {
            case 0:
                Airship airship = new Airship(loot);
                airship.getOnFinishEvent().addListener(this::drawNewTime);
                return airship;
            case 1:
                Bird bird = new Bird(loot, particlesFeatherFallPool);
                bird.getOnFinishEvent().addListener(this::drawNewTime);
                return bird;
            case 2:
                Plane plane = new Plane(loot, particlePlaneExhaustPool);
                plane.getOnFinishEvent().addListener(this::drawNewTime);
                return plane;
            default:
                Menel menel = new Menel(loot);
                menel.getOnFinishEvent().addListener(this::drawNewTime);
                return menel;
        }
    }

    private Loot drawLoot() {
        // random(99) returns one of 100 values, so the percentages map straight to bands. With
        // cashChance 50 and vipCashChance 10, 0-49 gives cash, 50-59 gives VIP cash and 60-99
        // gives a token.
        int chance = MathUtils.random(99);
        if (chance < parameters.getInt("cashChance")) {
            return new Loot(playerStats, LootType.CASH, parameters.getInt("cashAmount"));
        } else if (chance < parameters.getInt("cashChance") + parameters.getInt("vipCashChance")) {
            return new Loot(playerStats, LootType.VIP_CASH, parameters.getInt("vipCashAmount"));
        }
        Inventory inventory = playerStats.getInventory();
        Token[] tokens = {inventory.getInstantCashV0Token(), inventory.getInstantCashV1Token(), inventory.getInstantCashV2Token(),
                inventory.getInstantCashV3Token(), inventory.getInstantCashV4Token(), inventory.getInstantCashV5Token(),
                inventory.getLowerStorehouseUpgradeCostV0Token(), inventory.getLowerStorehouseUpgradeCostV1Token(),
                inventory.getLowerStorehouseUpgradeCostV2Token()};
        // random(8) is inclusive, so each of the nine inventory tokens is equally likely.
        return new Loot(playerStats, tokens[MathUtils.random(tokens.length - 1)]);
    }
}
