/*
 * Shows a seven-day login reward panel on the UI stage and launches a VIP-cash reward actor for
 * each day of a streak that the player collects. The constructor builds every widget once into a
 * hidden group and reads the reward multiplier. show() re-runs checkDailyRewards(), paints the
 * collected days from the stored count, and then either makes today's tile tappable or starts a
 * countdown to local midnight. Tapping that tile runs getDailyReward(), whose animation callback
 * spawns the reward and calls setNewDailyReward() to advance the count, store the collection day
 * and restart the countdown, which act() ticks down. The state that lasts across sessions lives in
 * prefs under "daily_rewards_count" and "last_login_day".
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorButtonWithoutAnimation;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorRewardDaily;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Extends Actor so that act() can tick the countdown; prefs, WIDTH and HEIGHT are reached through
 * Const.
 */
public class DailyRewardDialog extends Actor implements Const{

    /**
     * Days in one streak cycle; it sizes every per-day array, and the stored count wraps back to 0
     * once it would go past NUMBER_OF_DAYS - 1.
     */
    private static final int NUMBER_OF_DAYS = 7;
    /**
     * Read only to withhold rewards until the tutorial is finished.
     */
    private PlayerStats playerStats;
    /**
     * Its startAction() runs after each collection is stored and before the countdown starts.
     */
    private ActionInterface actionInterface;

    /**
     * Set to the current time before each day-of-year check and before "last_login_day" is stored,
     * so a dialog kept open across midnight uses the new day.
     */
    private GregorianCalendar calendar;

    /**
     * Root of every dialog widget, added to the UI stage in the constructor; its visibility is the
     * dialog's visibility, set by show() and hide().
     */
    private Group group;

    /**
     * Added to the stage directly rather than to group, so hide() leaves star effects that are
     * already playing visible.
     */
    private ParticleContainer particleStarsContainer;

    private ActorImage titleImage;

    private ActorText titleText;

    /**
     * Day header plates, indexed 0 to 6 like every per-day array; indices 0 to 3 form the upper
     * row and 4 to 6 the lower row.
     */
    private ActorImage[] dayImages;

    /**
     * Each tile calls getDailyReward with its own index, but show() enables touch only on the tile
     * at the stored count.
     */
    private ActorButtonWithoutAnimation[] rewardBackgrounds;
    private ActorImage[] rewardIcons;
    /**
     * Fixed labels 1 to 6 and 10, set once and never scaled by rewardMultiplier.
     */
    private ActorText[] rewardText;
    /**
     * Shows OK, or the countdown while showTimer is set; tapping it hides the dialog.
     */
    private ActorButtonWithText rewardButton;
    /**
     * Seconds left until the next local midnight, set by showTimer() and reduced by act().
     */
    private float time;
    private boolean showTimer;

    /**
     * Read once from prefs in the constructor, with 1 as the default; a later change to the pref
     * only affects a dialog built afterwards.
     */
    private int rewardMultiplier;

    /**
     * VIP cash for each day index, derived from rewardMultiplier in the constructor.
     */
    private int[] rewardValues;

    /**
     * True while today's reward can be collected; set by checkDailyRewards() and cleared both at
     * the tap and when the collection is stored.
     */
    private boolean isNewReward = false;

    /**
     * Builds every widget once at fixed offsets from the panel, in a state where only day 1 looks
     * available and no tile accepts touch; show() later corrects the textures and touch from
     * prefs.
     */
    public DailyRewardDialog(PlayerStats playerStats, ActionInterface actionInterface){

        this.playerStats = playerStats;
        this.actionInterface = actionInterface;
        calendar = new GregorianCalendar();
        calendar.setTime(new Date());

        group = new Group();
        Assets.getApplicationMain().getStageUI().addActor(group);
        group.setVisible(false);

        if (particleStarsContainer == null) {
            particleStarsContainer = new ParticleContainer("particles/stars.part","particles", 20);
        }
        // Added to the stage after group, so the effects draw on top of the dialog.
        Assets.getApplicationMain().getStageUI().addActor(particleStarsContainer);

        // Full-screen dim layer behind the panel; a tap on it hides the dialog.
        ActorActiveBackground background = new ActorActiveBackground("background_black_40.png", 0, 0, WIDTH, HEIGHT, this::hide );
        group.addActor(background);

        // The panel is centered on the point (360, 640) using its texture size, and every later
        // widget is placed relative to its x and y.
        ActorActiveBackground panelBackground = new ActorActiveBackground("ui/dialogs/daily_reward/background.png", 360.0F - Assets.getTexture("ui/dialogs/daily_reward/background.png").getWidth() / 2.0F, 640.0F - Assets.getTexture("ui/dialogs/daily_reward/background.png").getHeight() / 2.0F, Assets.getTexture("ui/dialogs/daily_reward/background.png").getWidth(), Assets.getTexture("ui/dialogs/daily_reward/background.png").getHeight());
        group.addActor(panelBackground);

        titleImage = new ActorImage("ui/dialogs/daily_reward/title_image.png", panelBackground.getX() + 62, panelBackground.getY() + 472);
        // Decorative widgets are set untouchable so that taps fall through to the actors beneath
        // them.
        titleImage.setTouchable(Touchable.disabled);
        group.addActor(titleImage);

        final int textHeight = 72;
        // The title text sits over titleImage, 23 units higher, in a 550 by 72 box.
        titleText = new ActorText(panelBackground.getX() + 62, panelBackground.getY() + 495, 550, textHeight, Assets.getLang().get("dailyRewardDialogTitle").toUpperCase(), Fonts.instance().getCambriaBoldFontWhite50(), 1);
        group.addActor(titleText);

        // Day 1 starts with the enabled plate and the others start disabled; show() repaints them
        // from the stored count.
        dayImages = new ActorImage[NUMBER_OF_DAYS];
        dayImages[0] = new ActorImage("ui/dialogs/daily_reward/day_background_enabled.png", panelBackground.getX() + 33, panelBackground.getY() + 413);
        dayImages[1] = new ActorImage("ui/dialogs/daily_reward/day_background_disabled.png", panelBackground.getX() + 188, panelBackground.getY() + 413);
        dayImages[2] = new ActorImage("ui/dialogs/daily_reward/day_background_disabled.png", panelBackground.getX() + 344, panelBackground.getY() + 413);
        dayImages[3] = new ActorImage("ui/dialogs/daily_reward/day_background_disabled.png", panelBackground.getX() + 499, panelBackground.getY() + 413);
        dayImages[4] = new ActorImage("ui/dialogs/daily_reward/day_background_disabled.png", panelBackground.getX() + 111, panelBackground.getY() + 210);
        dayImages[5] = new ActorImage("ui/dialogs/daily_reward/day_background_disabled.png", panelBackground.getX() + 266, panelBackground.getY() + 210);
        dayImages[6] = new ActorImage("ui/dialogs/daily_reward/day_background_disabled.png", panelBackground.getX() + 421, panelBackground.getY() + 210);

        for (int i = 0; i < NUMBER_OF_DAYS; i++) {
            dayImages[i].setTouchable(Touchable.disabled);
            group.addActor(dayImages[i]);
        }

        // Each label fills its plate's box, raised 13 units, and joins the localized word for day
        // with a fixed number.
        Actor dayText1 = new ActorText(dayImages[0].getX(), dayImages[0].getY() + 13, dayImages[0].getWidth(), dayImages[0].getHeight(), Assets.getLang().get("dailyRewardDialogDay") + " 1", Fonts.instance().getCalibriBoldFontWhite28(), 1);
        Actor dayText2 = new ActorText(dayImages[1].getX(), dayImages[1].getY() + 13, dayImages[1].getWidth(), dayImages[1].getHeight(), Assets.getLang().get("dailyRewardDialogDay") + " 2", Fonts.instance().getCalibriBoldFontWhite28(), 1);
        Actor dayText3 = new ActorText(dayImages[2].getX(), dayImages[2].getY() + 13, dayImages[2].getWidth(), dayImages[2].getHeight(), Assets.getLang().get("dailyRewardDialogDay") + " 3", Fonts.instance().getCalibriBoldFontWhite28(), 1);
        Actor dayText4 = new ActorText(dayImages[3].getX(), dayImages[3].getY() + 13, dayImages[3].getWidth(), dayImages[3].getHeight(), Assets.getLang().get("dailyRewardDialogDay") + " 4", Fonts.instance().getCalibriBoldFontWhite28(), 1);
        Actor dayText5 = new ActorText(dayImages[4].getX(), dayImages[4].getY() + 13, dayImages[4].getWidth(), dayImages[4].getHeight(), Assets.getLang().get("dailyRewardDialogDay") + " 5", Fonts.instance().getCalibriBoldFontWhite28(), 1);
        Actor dayText6 = new ActorText(dayImages[5].getX(), dayImages[5].getY() + 13, dayImages[5].getWidth(), dayImages[5].getHeight(), Assets.getLang().get("dailyRewardDialogDay") + " 6", Fonts.instance().getCalibriBoldFontWhite28(), 1);
        Actor dayText7 = new ActorText(dayImages[6].getX(), dayImages[6].getY() + 13, dayImages[6].getWidth(), dayImages[6].getHeight(), Assets.getLang().get("dailyRewardDialogDay") + " 7", Fonts.instance().getCalibriBoldFontWhite28(), 1);

        dayText1.setTouchable(Touchable.disabled);
        dayText2.setTouchable(Touchable.disabled);
        dayText3.setTouchable(Touchable.disabled);
        dayText4.setTouchable(Touchable.disabled);
        dayText5.setTouchable(Touchable.disabled);
        dayText6.setTouchable(Touchable.disabled);
        dayText7.setTouchable(Touchable.disabled);

        group.addActor(dayText1);
        group.addActor(dayText2);
        group.addActor(dayText3);
        group.addActor(dayText4);
        group.addActor(dayText5);
        group.addActor(dayText6);
        group.addActor(dayText7);

        rewardBackgrounds = new ActorButtonWithoutAnimation[NUMBER_OF_DAYS];
        // All tiles start untouchable, so no tap works until show() enables one.
        rewardBackgrounds[0] = new ActorButtonWithoutAnimation("ui/dialogs/daily_reward/day_reward_background_new.png", panelBackground.getX() + 33, panelBackground.getY() + 271, () -> getDailyReward(0));
        rewardBackgrounds[1] = new ActorButtonWithoutAnimation("ui/dialogs/daily_reward/day_reward_background_disabled.png", panelBackground.getX() + 188, panelBackground.getY() + 271, () -> getDailyReward(1));
        rewardBackgrounds[2] = new ActorButtonWithoutAnimation("ui/dialogs/daily_reward/day_reward_background_disabled.png", panelBackground.getX() + 344, panelBackground.getY() + 271, () -> getDailyReward(2));
        rewardBackgrounds[3] = new ActorButtonWithoutAnimation("ui/dialogs/daily_reward/day_reward_background_disabled.png", panelBackground.getX() + 499, panelBackground.getY() + 271, () -> getDailyReward(3));
        rewardBackgrounds[4] = new ActorButtonWithoutAnimation("ui/dialogs/daily_reward/day_reward_background_disabled.png", panelBackground.getX() + 111, panelBackground.getY() + 68, () -> getDailyReward(4));
        rewardBackgrounds[5] = new ActorButtonWithoutAnimation("ui/dialogs/daily_reward/day_reward_background_disabled.png", panelBackground.getX() + 266, panelBackground.getY() + 68, () -> getDailyReward(5));
        rewardBackgrounds[6] = new ActorButtonWithoutAnimation("ui/dialogs/daily_reward/day_reward_background_disabled.png", panelBackground.getX() + 421, panelBackground.getY() + 68, () -> getDailyReward(6));

        for(int i = 0; i < NUMBER_OF_DAYS; i++){
            rewardBackgrounds[i].setTouchable(Touchable.disabled);
            group.addActor(rewardBackgrounds[i]);
        }

        rewardIcons = new ActorImage[NUMBER_OF_DAYS];
        // Each icon is centered horizontally on its tile using the width of the disabled icon
        // texture, and sits 40 units above the tile's bottom.
        rewardIcons[0] = new ActorImage("ui/dialogs/daily_reward/day_0_reward_icon_new.png", rewardBackgrounds[0].getX() + rewardBackgrounds[0].getWidth() / 2 - Assets.getTexture("ui/dialogs/daily_reward/day_0_reward_icon_disabled.png").getWidth() / 2.0F, rewardBackgrounds[0].getY() + 40);
        rewardIcons[1] = new ActorImage("ui/dialogs/daily_reward/day_1_reward_icon_disabled.png", rewardBackgrounds[1].getX() + rewardBackgrounds[1].getWidth() / 2 - Assets.getTexture("ui/dialogs/daily_reward/day_1_reward_icon_disabled.png").getWidth() / 2.0F, rewardBackgrounds[1].getY() + 40);
        rewardIcons[2] = new ActorImage("ui/dialogs/daily_reward/day_2_reward_icon_disabled.png", rewardBackgrounds[2].getX() + rewardBackgrounds[2].getWidth() / 2 - Assets.getTexture("ui/dialogs/daily_reward/day_2_reward_icon_disabled.png").getWidth() / 2.0F, rewardBackgrounds[2].getY() + 40);
        rewardIcons[3] = new ActorImage("ui/dialogs/daily_reward/day_3_reward_icon_disabled.png", rewardBackgrounds[3].getX() + rewardBackgrounds[3].getWidth() / 2 - Assets.getTexture("ui/dialogs/daily_reward/day_3_reward_icon_disabled.png").getWidth() / 2.0F, rewardBackgrounds[3].getY() + 40);
        rewardIcons[4] = new ActorImage("ui/dialogs/daily_reward/day_4_reward_icon_disabled.png", rewardBackgrounds[4].getX() + rewardBackgrounds[4].getWidth() / 2 - Assets.getTexture("ui/dialogs/daily_reward/day_4_reward_icon_disabled.png").getWidth() / 2.0F, rewardBackgrounds[4].getY() + 40);
        rewardIcons[5] = new ActorImage("ui/dialogs/daily_reward/day_5_reward_icon_disabled.png", rewardBackgrounds[5].getX() + rewardBackgrounds[5].getWidth() / 2 - Assets.getTexture("ui/dialogs/daily_reward/day_5_reward_icon_disabled.png").getWidth() / 2.0F, rewardBackgrounds[5].getY() + 40);
        rewardIcons[6] = new ActorImage("ui/dialogs/daily_reward/day_6_reward_icon_disabled.png", rewardBackgrounds[6].getX() + rewardBackgrounds[6].getWidth() / 2 - Assets.getTexture("ui/dialogs/daily_reward/day_6_reward_icon_disabled.png").getWidth() / 2.0F, rewardBackgrounds[6].getY() + 40);

        for(int i = 0; i < NUMBER_OF_DAYS; i++){
            rewardIcons[i].setTouchable(Touchable.disabled);
            group.addActor(rewardIcons[i]);
        }

        rewardText = new ActorText[NUMBER_OF_DAYS];
        // Labels sit 14 units above each tile's bottom, in a 42-unit strip as wide as the tile.
        rewardText[0] = new ActorText(rewardBackgrounds[0].getX(), rewardBackgrounds[0].getY() + 14, rewardBackgrounds[0].getWidth(), 42, "1", Fonts.instance().getOpenSansExtraFont35(), 1);
        rewardText[1] = new ActorText(rewardBackgrounds[1].getX(), rewardBackgrounds[1].getY() + 14, rewardBackgrounds[1].getWidth(), 42, "2", Fonts.instance().getOpenSansExtraFont35(), 1);
        rewardText[2] = new ActorText(rewardBackgrounds[2].getX(), rewardBackgrounds[2].getY() + 14, rewardBackgrounds[2].getWidth(), 42, "3", Fonts.instance().getOpenSansExtraFont35(), 1);
        rewardText[3] = new ActorText(rewardBackgrounds[3].getX(), rewardBackgrounds[3].getY() + 14, rewardBackgrounds[3].getWidth(), 42, "4", Fonts.instance().getOpenSansExtraFont35(), 1);
        rewardText[4] = new ActorText(rewardBackgrounds[4].getX(), rewardBackgrounds[4].getY() + 14, rewardBackgrounds[4].getWidth(), 42, "5", Fonts.instance().getOpenSansExtraFont35(), 1);
        rewardText[5] = new ActorText(rewardBackgrounds[5].getX(), rewardBackgrounds[5].getY() + 14, rewardBackgrounds[5].getWidth(), 42, "6", Fonts.instance().getOpenSansExtraFont35(), 1);
        rewardText[6] = new ActorText(rewardBackgrounds[6].getX(), rewardBackgrounds[6].getY() + 14, rewardBackgrounds[6].getWidth(), 42, "10", Fonts.instance().getOpenSansExtraFont35(), 1);

        for(int i = 0; i < NUMBER_OF_DAYS; i++){
            group.addActor(rewardText[i]);
        }

        // Five arrows sit in the gaps between neighbouring tiles, three on the upper row and two
        // on the lower.
        ActorImage arrowImage1 = new ActorImage("ui/dialogs/daily_reward/arrow.png", panelBackground.getX() + 161, panelBackground.getY() + 313);
        ActorImage arrowImage2 = new ActorImage("ui/dialogs/daily_reward/arrow.png", panelBackground.getX() + 318, panelBackground.getY() + 313);
        ActorImage arrowImage3 = new ActorImage("ui/dialogs/daily_reward/arrow.png", panelBackground.getX() + 472, panelBackground.getY() + 313);
        ActorImage arrowImage4 = new ActorImage("ui/dialogs/daily_reward/arrow.png", panelBackground.getX() + 240, panelBackground.getY() + 111);
        ActorImage arrowImage5 = new ActorImage("ui/dialogs/daily_reward/arrow.png", panelBackground.getX() + 394, panelBackground.getY() + 111);

        arrowImage1.setTouchable(Touchable.disabled);
        arrowImage2.setTouchable(Touchable.disabled);
        arrowImage3.setTouchable(Touchable.disabled);
        arrowImage4.setTouchable(Touchable.disabled);
        arrowImage5.setTouchable(Touchable.disabled);

        group.addActor(arrowImage1);
        group.addActor(arrowImage2);
        group.addActor(arrowImage3);
        group.addActor(arrowImage4);
        group.addActor(arrowImage5);

        // Centered at x 360 with its bottom 30 units below the panel's bottom, so it overlaps the
        // lower edge; its label is replaced by the countdown while showTimer is set.
        rewardButton = new ActorButtonWithText("ui/dialogs/daily_reward/reward_button.png", 360.0F - Assets.getTexture("ui/dialogs/daily_reward/reward_button.png").getWidth() / 2.0F, panelBackground.getY() - 30, Assets.getLang().get("ok").toUpperCase() , Fonts.instance().getCalibriBoldFontWhite28(), this::hide);
        group.addActor(rewardButton);


        // The close button is centered on the panel's top-right corner.
        ActorButton closeButton = new ActorButton("ui/button_exit.png", panelBackground.getRight()  - Assets.getTexture("ui/button_exit.png").getWidth() / 2.0F, panelBackground.getTop() - Assets.getTexture("ui/button_exit.png").getHeight() / 2.0F, Assets.getTexture("ui/button_exit.png").getWidth(), Assets.getTexture("ui/button_exit.png").getHeight(), this::hide );
        group.addActor(closeButton);

        rewardMultiplier = prefs.getInteger("pref_reward_multiplier", 1);

        // Days 1 to 6 pay the day number times the multiplier and day 7 pays ten times it; with a
        // multiplier of 2 the values are 2, 4, 6, 8, 10, 12 and 20.
        rewardValues = new int[NUMBER_OF_DAYS];
        for(int i = 0; i < NUMBER_OF_DAYS; i++){
            if(i == NUMBER_OF_DAYS - 1){
                rewardValues[i] = rewardMultiplier * 10;
            }else{
                rewardValues[i] = (i + 1) * rewardMultiplier;
            }
        }

        // Sets the flag early so isNewReward() can be queried before show(); this call may also
        // reset the stored streak.
        isNewReward = checkDailyRewards();

    }

    /**
     * Compares today's day of year with the stored day of the last collection and resets the
     * streak count whenever a day was skipped. It returns false only when the tutorial is
     * unfinished or a reward was already collected today; every other path returns true. Example:
     * with a stored 100 and today 102, the gap is 2, so the count is set to 0 and true is
     * returned.
     */
    private boolean checkDailyRewards(){

        if(!playerStats.getTutorialManager().isTutorialFinished()){
            return false;
        }
        calendar.setTime(new Date());

        // No collection has ever been stored, so the first reward is available and the count keeps
        // its default.
        if(!prefs.contains("last_login_day")){
            return true;
        }

        int lastLoginDay = prefs.getInteger("last_login_day");
        int nextLoginDay = lastLoginDay + 1;

        // Consecutive day: the streak continues with the stored count.
        if(nextLoginDay == calendar.get(Calendar.DAY_OF_YEAR)){
            return true;
        }else if(lastLoginDay == calendar.get(Calendar.DAY_OF_YEAR)){
            // Already collected today.
            return false;
        }else if(calendar.get(Calendar.DAY_OF_YEAR) - lastLoginDay > 1){
            // A gap of two or more days within the same year breaks the streak.
            prefs.putInteger("daily_rewards_count", 0).flush();
            return true;
        }else if(calendar.get(Calendar.DAY_OF_YEAR) == 1){

            // the last login was in the previous year, so its length decides the last day
            if(calendar.isLeapYear(calendar.get(Calendar.YEAR) - 1) && prefs.getInteger("last_login_day") == 366){
                return true;
            }else if(!calendar.isLeapYear(calendar.get(Calendar.YEAR) - 1) && prefs.getInteger("last_login_day") == 365){
                return true;
            }
            // Any earlier day of the previous year means a missed day: the streak restarts.
            prefs.putInteger("daily_rewards_count", 0).flush();
        }else{
            // Reached when today's day of year is below the stored one and today is not 1 January,
            // for example after a year change with skipped days; the streak restarts.
            prefs.putInteger("daily_rewards_count", 0).flush();
            return true;
        }

        // The 1 January branch falls through to here after its reset, so a reward is still
        // offered.
        return true;
    }

    /**
     * Formats seconds as "Hh Mm Ss", truncating fractions. Example: 3725.9 gives 3725 s, 62 min in
     * all, hours 1, minutes 2, seconds 5, so "1h 2m 5s".
     */
    private String formatTime(float time){

        // The cast truncates toward zero, so a time between -1 and 0 prints as 0h 0m 0s.
        int secondsTime = (int)time;
        int totalMinutes = secondsTime / 60;
        final int seconds = secondsTime % 60;
        int minutes;
        int hours = totalMinutes / 60;

        // Both branches give totalMinutes modulo 60, because with no full hour totalMinutes is
        // already below 60.
        if(hours > 0){
            minutes = totalMinutes - hours * 60;
        }else{
            minutes = totalMinutes;
        }

        String minutesText = Integer.toString(minutes);
        String secondsString = Integer.toString(seconds);
        String hoursText = Integer.toString(hours);

        return (hoursText + "h " + minutesText + "m " + secondsString + "s");
    }

    /**
     * Tap handler for a reward tile. When a reward is pending, it plays a sound and shrinks the
     * tile and icon. When that timeline completes, it swaps in the collected textures, grows them
     * back, launches the reward actor and the stars, and stores the collection. Without a pending
     * reward a tap does nothing. The index only chooses which widgets animate; the amount comes
     * from the stored count.
     */
    private void getDailyReward(final int index){

        if(isNewReward) {
            // Cleared at the tap, so a second tap during the animation pays nothing.
            isNewReward = false;

            SoundManager.instance().getMusic("sounds/dailyreward.wav", false).play();

            // The amount label is hidden while the tile shrinks and is shown again once the tile
            // starts growing back.
            rewardText[index].setVisible(false);

            // First step: set tween type 5 on the tile and icon to (1, 1). Then tween both to
            // (0.2, 0.2) over 0.3 s. The callback swaps the textures and tweens back to (1, 1).
            Timeline sequence = Timeline.createSequence();
            sequence.beginParallel();
            final Tween tween = Tween.set(rewardBackgrounds[index], ActorTweenAccessor.SCALE);
            tween.target(1, 1);
            sequence.push(tween);
            Tween tween2 = Tween.set(rewardIcons[index], ActorTweenAccessor.SCALE);
            tween2.target(1, 1);
            sequence.push(tween2);
            sequence.end();

            sequence.beginParallel();
            final Tween tweenIn = Tween.to(rewardBackgrounds[index], ActorTweenAccessor.SCALE, 0.3F);
            tweenIn.ease(TweenEquations.easeInQuad);
            tweenIn.target(0.2f, 0.2f);
            sequence.push(tweenIn);
            Tween tweenIn2 = Tween.to(rewardIcons[index], ActorTweenAccessor.SCALE, 0.3F);
            tweenIn2.ease(TweenEquations.easeInQuad);
            tweenIn2.target(0.2f, 0.2f);
            sequence.push(tweenIn2);
            sequence.end();

            // The callback fires when the whole shrink timeline completes, which is the tween
            // engine's default trigger, so the textures change while the tile is at its smallest.
            sequence.setCallback(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {

                    rewardBackgrounds[index].setTexturePath("ui/dialogs/daily_reward/day_reward_background_enabled.png");
                    rewardIcons[index].setTexturePath(getRewardEnabledIcon(index));
                    dayImages[index].setTexturePath("ui/dialogs/daily_reward/day_background_enabled.png");

                    Timeline sequence2 = Timeline.createSequence();
                    sequence2.beginParallel();
                    final Tween tweenOut = Tween.to(rewardBackgrounds[index], ActorTweenAccessor.SCALE, 0.3F);
                    tweenOut.ease(TweenEquations.easeOutQuad);
                    tweenOut.target(1f, 1f);
                    sequence2.push(tweenOut);
                    Tween tweenOut2 = Tween.to(rewardIcons[index], ActorTweenAccessor.SCALE, 0.3F);
                    tweenOut2.ease(TweenEquations.easeOutQuad);
                    tweenOut2.target(1f, 1f);
                    sequence2.push(tweenOut2);
                    sequence2.end();

                    // The grow-back timeline has no callback, so the rest of this handler runs at
                    // once rather than after it ends.
                    sequence2.start(Assets.getTweenManager());

                    rewardText[index].setVisible(true);


                    // Center of the tile, where both the reward actor and the star effect start.
                    final float particlesSpawnX = rewardBackgrounds[index].getX() + rewardBackgrounds[index].getWidth() / 2;
                    final float particlesSpawnY = rewardBackgrounds[index].getY() + rewardBackgrounds[index].getHeight() / 2;

                    // The amount is read with the count before setNewDailyReward() increments it
                    // below. Moving that call above this line would pay the next day's value, and
                    // on day 7 it would pay day 1's.
                    final ActorRewardDaily actorRewardDaily = new ActorRewardDaily("ui/top_panel/ikona_moneta_vip.png", particlesSpawnX, particlesSpawnY, BigDecimal.valueOf(rewardValues[prefs.getInteger("daily_rewards_count", 0)]), ActorRewardDaily.Target.VIP_CASH);
                    // Added to the stage rather than to group, so hiding the dialog does not hide
                    // the flying reward.
                    Assets.getApplicationMain().getStageUI().addActor(actorRewardDaily);

                    // Taken from the container's pool and positioned before it starts.
                    ParticleEffect particleEffect = particleStarsContainer.obtainEffect();
                    particleEffect.setPosition(particlesSpawnX, particlesSpawnY);
                    particleEffect.start();

                    // Runs inside the callback, so the count and day are stored only after the 0.3
                    // s shrink; hide() stops no tween, so closing the dialog meanwhile still
                    // completes the collection.
                    setNewDailyReward(index);
                }
            });
            sequence.start(Assets.getTweenManager());
        }
    }

    /**
     * Stores one collection: it posts an analytics event, disables the tile, advances the streak
     * count with wrap-around, saves today's day of year, runs the injected action and starts the
     * midnight countdown.
     */
    private void setNewDailyReward(int index){

        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.DAILY_REWARD, "click", "collect"));

        rewardBackgrounds[index].setTouchable(Touchable.disabled);
        // Each write is flushed at once so the progress is saved straight away.
        prefs.putInteger("daily_rewards_count", prefs.getInteger("daily_rewards_count", 0) + 1).flush();
        // Wrap after the seventh day: a count of 6 becomes 7, which is above 6, so it resets to 0
        // and the next reward is day 1 again.
        if (prefs.getInteger("daily_rewards_count", 0) > NUMBER_OF_DAYS - 1) {
            prefs.putInteger("daily_rewards_count", 0).flush();
        }
        calendar.setTime(new Date());
        // This is the only place last_login_day is written, so it marks the last collection, not
        // the last launch.
        prefs.putInteger("last_login_day", (calendar.get(Calendar.DAY_OF_YEAR))).flush();
        // Already false from the tap; set again so the flag matches the stored state.
        isNewReward = false;
        actionInterface.startAction();
        showTimer();
    }

    /**
     * While showTimer is set, reduces the countdown each frame and redraws the button text, then
     * restores the OK label once it reaches zero. Reaching zero neither re-checks nor enables a
     * reward; that waits for the next show().
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if(showTimer) {

            time -= delta;
            rewardButton.setStringToDraw(formatTime(time));

            if (time <= 0.0f) {
                showTimer = false;
                rewardButton.setStringToDraw(Assets.getLang().get("ok").toUpperCase());
            }
        }
    }

    /**
     * Reports the group's visibility, which show() and hide() set.
     */
    public boolean getDialogIsVisible(){
        return group.isVisible();
    }

    /**
     * Hides only the group; tweens, particles, flying rewards and the showTimer state are left as
     * they are.
     */
    public void hide(){
        group.setVisible(false);
    }

    /**
     * Returns the last value from checkDailyRewards() or from a collection without recomputing it,
     * so it does not change at midnight by itself.
     */
    public boolean isNewReward() {
        return isNewReward;
    }

    /**
     * Recomputes availability, then repaints from the stored count before making the group
     * visible.
     */
    public void show(){

        isNewReward = checkDailyRewards();

        // Days before the count are already collected and are drawn as enabled; for example, a
        // count of 3 paints indices 0, 1 and 2. Tiles at or after the count are not repainted
        // here.
        for(int i = 0; i < prefs.getInteger("daily_rewards_count", 0); i++){
            dayImages[i].setTexturePath("ui/dialogs/daily_reward/day_background_enabled.png");
            rewardBackgrounds[i].setTexturePath("ui/dialogs/daily_reward/day_reward_background_enabled.png");
            rewardIcons[i].setTexturePath(getRewardEnabledIcon(i));
        }

        if(isNewReward) {

            // Stops any running countdown so the button shows OK.
            showTimer = false;

            int dailyRewardCount = prefs.getInteger("daily_rewards_count", 0);

            rewardButton.setStringToDraw(Assets.getLang().get("ok").toUpperCase());

            // The count doubles as the index of today's tile and stays in the range 0 to 6 because
            // setNewDailyReward wraps it.
            dayImages[dailyRewardCount].setTexturePath("ui/dialogs/daily_reward/day_background_new.png");

            rewardBackgrounds[dailyRewardCount].setTexturePath("ui/dialogs/daily_reward/day_reward_background_new.png");
            rewardIcons[dailyRewardCount].setTexturePath(getRewardNewIcon(dailyRewardCount));
            // Only this tile becomes tappable, so getDailyReward normally receives the same index
            // that the amount is read from.
            rewardBackgrounds[dailyRewardCount].setTouchable(Touchable.enabled);
        }else{

            // Nothing to collect, so the button counts down to local midnight instead.
            showTimer();
        }
        group.setVisible(true);
    }

    /**
     * Starts the countdown to the next local midnight in the default time zone. Example: at
     * 22:30:00 the target is 00:00 the next day, 5400 s away, which shows as 1h 30m 0s.
     */
    public void showTimer(){

        showTimer = true;

        Calendar tomorrowMidnight = Calendar.getInstance();
        // Adding a day and then zeroing the time fields gives the start of tomorrow, whatever the
        // current hour.
        tomorrowMidnight.add(Calendar.DATE, 1);
        tomorrowMidnight.set(Calendar.HOUR_OF_DAY, 0);
        tomorrowMidnight.set(Calendar.MINUTE, 0);
        tomorrowMidnight.set(Calendar.SECOND, 0);
        tomorrowMidnight.set(Calendar.MILLISECOND, 0);
        time = (tomorrowMidnight.getTimeInMillis() - System.currentTimeMillis()) / 1000.0f;
        rewardButton.setStringToDraw(formatTime(time));
    }

    /**
     * Maps a day index to its collected icon; any index outside 0 to 6 falls back to day 6's icon.
     */
    private String getRewardEnabledIcon(int number){

        String texturePath;

        switch (number){
            case 0:
                texturePath = "ui/dialogs/daily_reward/day_0_reward_icon_enabled.png";
                break;
            case 1:
                texturePath = "ui/dialogs/daily_reward/day_1_reward_icon_enabled.png";
                break;
            case 2:
                texturePath = "ui/dialogs/daily_reward/day_2_reward_icon_enabled.png";
                break;
            case 3:
                texturePath = "ui/dialogs/daily_reward/day_3_reward_icon_enabled.png";
                break;
            case 4:
                texturePath = "ui/dialogs/daily_reward/day_4_reward_icon_enabled.png";
                break;
            case 5:
                texturePath = "ui/dialogs/daily_reward/day_5_reward_icon_enabled.png";
                break;
            case 6:
                texturePath = "ui/dialogs/daily_reward/day_6_reward_icon_enabled.png";
                break;

            default:
                texturePath = "ui/dialogs/daily_reward/day_6_reward_icon_enabled.png";
                break;
        }

        return texturePath;
    }

    /**
     * Maps a day index to the highlighted icon of today's pending reward, with the same fallback
     * to day 6 for any other index.
     */
    private String getRewardNewIcon(int number){

        String texturePath;

        switch (number){
            case 0:
                texturePath = "ui/dialogs/daily_reward/day_0_reward_icon_new.png";
                break;
            case 1:
                texturePath = "ui/dialogs/daily_reward/day_1_reward_icon_new.png";
                break;
            case 2:
                texturePath = "ui/dialogs/daily_reward/day_2_reward_icon_new.png";
                break;
            case 3:
                texturePath = "ui/dialogs/daily_reward/day_3_reward_icon_new.png";
                break;
            case 4:
                texturePath = "ui/dialogs/daily_reward/day_4_reward_icon_new.png";
                break;
            case 5:
                texturePath = "ui/dialogs/daily_reward/day_5_reward_icon_new.png";
                break;
            case 6:
                texturePath = "ui/dialogs/daily_reward/day_6_reward_icon_new.png";
                break;

            default:
                texturePath = "ui/dialogs/daily_reward/day_6_reward_icon_new.png";
                break;
        }

        return texturePath;
    }
}
