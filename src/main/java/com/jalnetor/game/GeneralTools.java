/*
 * Static helpers that format large numbers for display, turn a value into a logarithmic score and
 * detect the end-of-game state. roundToFloat rounds through the decimal text of a float and backs
 * the float formatter. Both getValueString overloads pick the largest suffix whose threshold the
 * value reaches and divide by it. checkAllLevels reads level caps from prefs and, once every
 * building, storehouse and storekeeper has reached its cap, runs the finish sequence.
 */
package com.jalnetor.game;

import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.events.logger.EventException;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.events.play_services.EventAchievementUnlocked;
import com.jalnetor.game.ui.GameOverDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.greenrobot.eventbus.EventBus;

public class GeneralTools implements Const{

    /**
     * Shorthand for two decimal places.
     */
    public static float roundToFloat(float floatValue) {
        return roundToFloat(floatValue, 2);
    }

    public static float roundToFloat(float floatValue, int scale) {
        try {
            // Building from Float.toString rounds the decimal digits the float prints as, not its
            // exact binary value; for example 1.25f becomes 1.3 at scale 1. NaN and infinities
            // have no decimal form, so the constructor throws, and the catch posts the exception
            // on the event bus and returns 0.
            BigDecimal bigDecimal = new BigDecimal(Float.toString(floatValue));
            bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.floatValue();
        } catch(Exception ex) {
            EventException ev = new EventException(ex);
            EventBus.getDefault().post(ev);
            return 0;
        }
    }

    /**
     * Values under 1000, including negatives, are shown with one decimal. Larger ones are divided
     * by the largest power of a thousand they reach and get a suffix: 1234.5f becomes 1.2345,
     * rounds to 1.2 and yields "1.2k".
     */
    public static String getValueString(float floatValue) {
        String value;

        if(floatValue < 1000)
            value = String.valueOf(roundToFloat(floatValue, 1));
        else if(floatValue < 1000000)
            value = String.valueOf(roundToFloat(floatValue / 1000f, 1)) + "k";
        else if(floatValue < 1000000000)
            value = String.valueOf(roundToFloat(floatValue / 1000000f, 1)) + "m";
        else if(floatValue < 1000000000000f)
            value = String.valueOf(roundToFloat(floatValue / 1000000000f, 1)) + "b";
        else
            value = String.valueOf(roundToFloat(floatValue / 1000000000000f, 1)) + "T";

        return value;
    }

    /**
     * Same scheme using exact decimal arithmetic and more suffixes; bdValue must not be null.
     * Every branch fixes the scale at 1, which keeps BigDecimal.toString in plain notation, so
     * 1234567 becomes "1.2m" and 5 becomes "5.0". Only the under-1000 branch uses HALF_DOWN, so
     * 2.25 shows as "2.2" there, while ties in the other branches round up.
     */
    public static String getValueString(BigDecimal bdValue) {
        String value;

        if(bdValue.compareTo(BIG_DECIMAL_K) < 0)
            value = bdValue.setScale(1, RoundingMode.HALF_DOWN).toString();
        else if(bdValue.compareTo(BIG_DECIMAL_M) < 0)
            value = bdValue.divide(BIG_DECIMAL_K, 1, RoundingMode.HALF_UP).toString() + "k";
        else if(bdValue.compareTo(BIG_DECIMAL_B) < 0)
            value = bdValue.divide(BIG_DECIMAL_M, 1, RoundingMode.HALF_UP).toString() + "m";
        else if(bdValue.compareTo(BIG_DECIMAL_T) < 0)
            value = bdValue.divide(BIG_DECIMAL_B, 1, RoundingMode.HALF_UP).toString() + "b";
        else if(bdValue.compareTo(BIG_DECIMAL_QA) < 0)
            value = bdValue.divide(BIG_DECIMAL_T, 1, RoundingMode.HALF_UP).toString() + "T";
        else if(bdValue.compareTo(BIG_DECIMAL_QI) < 0)
            value = bdValue.divide(BIG_DECIMAL_QA, 1, RoundingMode.HALF_UP).toString() + "Qa";
        else if(bdValue.compareTo(BIG_DECIMAL_SX) < 0)
            value = bdValue.divide(BIG_DECIMAL_QI, 1, RoundingMode.HALF_UP).toString() + "Qi";
        else if(bdValue.compareTo(BIG_DECIMAL_SP) < 0)
            value = bdValue.divide(BIG_DECIMAL_SX, 1, RoundingMode.HALF_UP).toString() + "Sx";
        else if(bdValue.compareTo(BIG_DECIMAL_OC) < 0)
            value = bdValue.divide(BIG_DECIMAL_SP, 1, RoundingMode.HALF_UP).toString() + "Sp";
        else if(bdValue.compareTo(BIG_DECIMAL_NO) < 0)
            value = bdValue.divide(BIG_DECIMAL_OC, 1, RoundingMode.HALF_UP).toString() + "Oc";
        else if(bdValue.compareTo(BIG_DECIMAL_DE) < 0)
            value = bdValue.divide(BIG_DECIMAL_NO, 1, RoundingMode.HALF_UP).toString() + "No";
        else
            value = bdValue.divide(BIG_DECIMAL_DE, 1, RoundingMode.HALF_UP).toString() + "De";

        return value;
    }

    /**
     * Thresholds and divisors for the suffixes, each 1000 times the previous one; the formatter
     * compares against them in ascending order.
     */
    public static final BigDecimal BIG_DECIMAL_K = new BigDecimal("1000");
    public static final BigDecimal BIG_DECIMAL_M = new BigDecimal("1000000");
    public static final BigDecimal BIG_DECIMAL_B = new BigDecimal("1000000000");
    public static final BigDecimal BIG_DECIMAL_T = new BigDecimal("1000000000000");
    public static final BigDecimal BIG_DECIMAL_QA = new BigDecimal("1000000000000000");
    public static final BigDecimal BIG_DECIMAL_QI = new BigDecimal("1000000000000000000");
    public static final BigDecimal BIG_DECIMAL_SX = new BigDecimal("1000000000000000000000");
    public static final BigDecimal BIG_DECIMAL_SP = new BigDecimal("1000000000000000000000000");
    public static final BigDecimal BIG_DECIMAL_OC = new BigDecimal("1000000000000000000000000000");
    public static final BigDecimal BIG_DECIMAL_NO = new BigDecimal("1000000000000000000000000000000");
    public static final BigDecimal BIG_DECIMAL_DE = new BigDecimal("1000000000000000000000000000000000");

    /**
     * Gives ten points for each division by ten needed to bring the rounded value down to ten or
     * below, plus what remains. For example, 12345 becomes 1235, 124, 12 and then 1 over four
     * steps, giving 40 + 1 = 41. Exactly 10 scores 10, and zero or negative values skip the loop
     * and return their rounded value.
     */
    public static long efficiencyToScore(BigDecimal bdValue) {
        long score = 0;

        // Scale 0 carries through the loop, because divide with only a rounding mode keeps the
        // dividend's scale, so every step yields a whole number.
        bdValue = bdValue.setScale(0, RoundingMode.HALF_DOWN);

        // Each order of magnitude above ten counts as ten points
        while (bdValue.compareTo(BIG_DECIMAL_TEN) > 0) {
            score += 10;
            bdValue = bdValue.divide(BIG_DECIMAL_TEN, RoundingMode.HALF_UP);
        }

        return score + bdValue.longValue();
    }

    /**
     * Returns false at the first actor still below its cap, so the finish sequence runs only when
     * every actor of all three kinds has reached it; empty lists count as complete. Each call that
     * finds everything capped repeats the sound, events and dialog.
     */
    public static boolean checkAllLevels() {
        // Caps come from prefs, with defaults of 200 for buildings and 50 for storehouses and
        // storekeepers; a level at or above the cap counts as done.
        int maxBuildingLevel = prefs.getInteger("building_max_level", 200);
        for (ActorBuilding building : Assets.getApplicationMain().getWorldBuilder().getListActorBuildings()) {
            if(building.getTree().getLevel() < maxBuildingLevel)
                return false;
        }

        int maxStorehouseLevel = prefs.getInteger("storehouse_extra_max_level", 50);
        for (ActorStorehouse storehouse : Assets.getApplicationMain().getWorldBuilder().getListActorStorehouse()) {
            if(storehouse.getTree().getLevel() < maxStorehouseLevel)
                return false;
        }

        int maxStorekeeperLevel = prefs.getInteger("storekeeper_max_level", 50);
        for (ActorStorekeeper storekeeper : Assets.getApplicationMain().getWorldBuilder().getListActorStorekeepers()) {
            if(storekeeper.getTree().getLevel() < maxStorekeeperLevel)
                return false;
        }

        // Finish sequence: applause, then the achievement event and a FabricEvent posted to the
        // default EventBus, then the game-over dialog.
        SoundManager.instance().getMusic("sounds/AUDIENCE_Claps_and_Cheers_stereo.mp3", false).play();

        EventAchievementUnlocked event = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.BAKEHOUSE_TYCOON);
        EventBus.getDefault().post(event);

        EventBus.getDefault().post(new FabricEvent("Finish_game", "event", "finish"));

        GameOverDialog gameOverDialog = new GameOverDialog();
        gameOverDialog.show();

        return true;
    }
}
