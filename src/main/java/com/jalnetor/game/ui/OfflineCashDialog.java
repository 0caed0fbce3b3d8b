/*
 * Shows the cash earned while the player was offline and offers three ways to collect it: plain,
 * twice the amount after a rewarded ad, or three times the amount for 10 VIP cash. The constructor
 * builds the dialog and adds it to the UI stage already visible. show then starts the ad
 * availability check that enables the x2 button. Each successful path adds to the player's cash
 * and calls hide. hide makes the group invisible and opens a BonusCashDialog with the bonus array
 * given to the constructor.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorFont;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.interfaces.AdRewardActionListener;
import com.jalnetor.game.player.PlayerStats;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class OfflineCashDialog implements Const {
    private Group group;
    /**
     * Base reward; collect adds it once, collectX2 twice and collectX3 three times.
     */
    private BigDecimal money;
    private PlayerStats playerStats;
    private ActorCustomButton collectX2Button;
    /**
     * Not used here beyond being passed to the BonusCashDialog that hide opens.
     */
    private String[] bonus;

    public OfflineCashDialog(BigDecimal money, PlayerStats playerStats, long offlineTime, String[] bonus){
        this.money = money;
        this.playerStats = playerStats;
        this.bonus = bonus;
        group = new Group();
        // The group is put on the stage visible right away; show is still needed to start the ad
        // check.
        Assets.getApplicationMain().getStageUI().addActor(group);
        // The empty handler makes outside taps do nothing, so the dialog can only be left through
        // its buttons.
        group.addActor(new ActorActiveBackground("background_black_40.png", 0, 0, WIDTH, HEIGHT, () -> {

        }));

        Actor dialogBackground = new ActorDialogBackground(DIALOGS_X, 300, DIALOGS_WIDTH, 550, 732, false);
        group.addActor(dialogBackground);
        group.addActor(new ActorText(dialogBackground.getX(), dialogBackground.getY() + 485, 588, 30,
                Assets.getLang().get("offlineCashInfo").toUpperCase(), Fonts.instance().getCalibriBoldFont30(), Align.center));

        int offlineMultiplier = prefs.getInteger("pref_offline_multiply", 1);
        // Fills the message with the formatted offline time and the pref default_passive_cash_time
        // (default 2) times pref_offline_multiply (default 1), e.g. 2 * 3 = 6.
        final ActorFont offlineTimeInfo = new ActorFont(Assets.getLang().format("offlineCashInfo2", formatTime(offlineTime).toUpperCase(),
                prefs.getInteger("default_passive_cash_time", 2) * offlineMultiplier), dialogBackground.getX() + 38, dialogBackground.getY() + 430,
                Fonts.instance().getCalibriBoldFont30());
        // Centres the text on the dialog's 588-px width (294 is half) and moves it 27 px right to
        // make room for the clock icon placed 54 px to its left.
        offlineTimeInfo.setPosition(dialogBackground.getX() + 294 - offlineTimeInfo.getWidth() / 2 + 27, dialogBackground.getY() + 440);
        group.addActor(offlineTimeInfo);
        group.addActor(new ActorImage("ui/ikona_zegarek.png", offlineTimeInfo.getX() - 54, dialogBackground.getY() + 430));

        ActorImage offlineCashBG = new ActorImage("ui/background_offline_cash.png", dialogBackground.getX() + 8, dialogBackground.getY() + 330, 572, 80);
        group.addActor(offlineCashBG);
        ActorFont erned = new ActorFont(Assets.getLang().get("offlineErned").toUpperCase(), dialogBackground.getX() + 80, dialogBackground.getY() + 355, Fonts.instance().getCalibriBoldFont30());
        group.addActor(erned);
        ActorFont cash = new ActorFont(GeneralTools.getValueString(money) + "!", erned.getX() + erned.getWidth() + 10, dialogBackground.getY() + 355, Fonts.instance().getCambriaBoldFont50());
        group.addActor(cash);
        Actor cashIcon = new ActorImage("ui/top_panel/ikona_moneta.png", cash.getX() + cash.getWidth() + 10, dialogBackground.getY() + 350);
        group.addActor(cashIcon);

        // Centres the row of label, amount and coin icon: 20 covers the two 10-px gaps. With
        // widths 200, 150 and 50 the row is 420 wide, so x = (588 - 420) / 2 = 84.
        float x = (588 - (erned.getWidth() + cash.getWidth() + cashIcon.getWidth() + 20)) / 2;
        erned.setX(dialogBackground.getX() + x);
        cash.setX(erned.getX() + erned.getWidth() + 10);
        cashIcon.setX(cash.getX() + cash.getWidth() + 10);

        group.addActor(new ActorCustomButton(dialogBackground.getX() + 169, dialogBackground.getY() + 230, 250, 86,
                Assets.getLang().get("dailyRewardDialogButton").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.GREEN, () -> collect()));

        // The ad button starts disabled; only a successful checkAdRewards in show enables it.
        collectX2Button = new ActorCustomButton(dialogBackground.getX() + 169, dialogBackground.getY() + 130, 250, 86,
                Assets.getLang().get("watchAdText").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.AD,
                ActorCustomButton.ButtonColor.BLUE, () -> collectX2());

        collectX2Button.setWorking(false);
        group.addActor(collectX2Button);
        group.addActor(new ActorFont("x2", dialogBackground.getX() + 100, dialogBackground.getY() + 160, Fonts.instance().getCambriaBoldFont50()));
        group.addActor(new ActorImage("ui/top_panel/ikona_moneta.png", dialogBackground.getX() + 45, dialogBackground.getY() + 150));

        ActorCustomButton collectX3Button = new ActorCustomButton(dialogBackground.getX() + 169, dialogBackground.getY() + 30, 250, 86,
                Assets.getLang().format("collectForText", 10).toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.VIP,
                ActorCustomButton.ButtonColor.VIOLET, () -> collectX3());
        group.addActor(collectX3Button);
        group.addActor(new ActorFont("x3", dialogBackground.getX() + 100, dialogBackground.getY() + 60, Fonts.instance().getCambriaBoldFont50()));
        group.addActor(new ActorImage("ui/top_panel/ikona_moneta.png", dialogBackground.getX() + 45, dialogBackground.getY() + 50));

        // The VIP button is disabled when the player has fewer than 10 VIP cash at build time;
        // collectX3 checks the balance again on tap.
        if (playerStats.getVipCash().getAmount() < 10) {
            collectX3Button.setWorking(false);
        }

        // Closing the dialog with the exit button still collects the plain reward, so the offline
        // cash is never lost this way.
        group.addActor(new ActorButton("ui/button_exit.png", dialogBackground.getRight() - Assets.getTexture("ui/button_exit.png").getWidth() / 2,
                dialogBackground.getTop() - Assets.getTexture("ui/button_exit.png").getHeight() / 2,
                Assets.getTexture("ui/button_exit.png").getWidth(),
                Assets.getTexture("ui/button_exit.png").getHeight(), () -> collect()));
    }

    /**
     * Shows the button as loading and disabled while the check runs. Only a success enables it; a
     * failure or stop leaves it disabled.
     */
    private void checkAdRewardIsAvailable(ActorCustomButton adRewardButton) {
        adRewardButton.setLoading(true);
        adRewardButton.setWorking(false);
        Assets.getGameEventListener().checkAdRewards(new AdRewardActionListener() {
            @Override
            public void actionFailed() {
                adRewardButton.setLoading(false);
                adRewardButton.setWorking(false);
            }

            @Override
            public void actionSuccess() {
                adRewardButton.setLoading(false);
                adRewardButton.setWorking(true);
            }

            @Override
            public void actionStopped() {
                adRewardButton.setLoading(false);
                adRewardButton.setWorking(false);
            }
        });
    }

    private void collect() {
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.OFFLINE_CASH_DIALOG, "tap", "collect"));
        playerStats.getCash().addAmount(money);
        hide();
    }

    private void collectX2() {
        // The flag is written and flushed before the ad loads, so it is set whether or not the ad
        // succeeds.
        prefs.putBoolean("show_offline_cash", false).flush();
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.OFFLINE_CASH_DIALOG, "tap", "adreward"));
        Assets.getGameEventListener().loadAdRewards(new AdRewardActionListener() {
            @Override
            public void actionFailed() {
                // No reward is given; the button is disabled again until a new check finds an ad,
                // and the dialog stays open.
                checkAdRewardIsAvailable(collectX2Button);
            }

            @Override
            public void actionSuccess() {
                // Doubles the reward only after a completed ad, then closes the dialog.
                playerStats.getCash().addAmount(money.multiply(BIG_DECIMAL_TWO));
                hide();
            }

            @Override
            public void actionStopped() {
                // A stopped ad grants nothing either; the dialog stays open as after a failure.
                checkAdRewardIsAvailable(collectX2Button);
            }
        });
    }

    private void collectX3() {
        // The balance is checked again here, so a tap with fewer than 10 VIP cash does nothing and
        // the dialog stays open.
        if (playerStats.getVipCash().getAmount() >= 10) {
            EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.OFFLINE_CASH_DIALOG, "tap", "vip cash"));
            EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.VIPCASH_USE, "use", "triple"));
            // Takes 10 VIP cash, then adds three times the offline reward.
            playerStats.getVipCash().subAmount(10);
            playerStats.getCash().addAmount(money.multiply(BIG_DECIMAL_THREE));
            hide();
        }
    }

    /**
     * Shows only the largest unit that applies. For 3725 s: min = 62, hour = 1, min = 2, giving
     * "1h 2m". For 125 s it gives "2m", dropping the seconds. For 59 s it gives "59s".
     */
    private String formatTime(float seconds) {
        int sec = (int) seconds;
        int min = sec / 60;

        int hour = min / 60;
        min = min - hour * 60;

        String time = "";
        if (hour > 0) {
            time += String.valueOf(hour) + "h" +  " " + min + "m";
        } else if (min > 0){
            time += String.valueOf(min) + "m";
        } else {
            time += String.valueOf(sec) + "s";
        }

        return time;
    }

    private void showBonusCashDialog(PlayerStats playerStats) {
        new BonusCashDialog(bonus, playerStats);
    }

    public boolean getDialogIsVisible() {
        return group.isVisible();
    }

    /**
     * Hides the group but leaves it on the stage. Each call opens a new BonusCashDialog.
     */
    public void hide() {
        group.setVisible(false);
        showBonusCashDialog(playerStats);
    }

    public void show() {
        group.setVisible(true);
        // The x2 button becomes usable only once this check succeeds.
        checkAdRewardIsAvailable(collectX2Button);
    }

}
