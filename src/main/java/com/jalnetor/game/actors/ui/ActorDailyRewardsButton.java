/*
 * Draws a calendar button and, while a daily reward is due, a pulsing dot with an exclamation mark
 * over it. A gesture listener shrinks the button on press and restores it on release. It opens the
 * reward dialog only for presses under half a second. checkDailyRewards decides from the stored
 * last login day of year and the stored streak count whether a reward is due, and resets the count
 * after a skipped day. Its result in isNewReward drives draw and is refreshed by the dialog's
 * callback, checkDailyReward and setPlayerStats.
 */
package com.jalnetor.game.actors.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.ApplicationMain;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.ui.DailyRewardDialog;

import org.greenrobot.eventbus.EventBus;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;
import com.jalnetor.game.tween_engine.SpriteAccessor;

public class ActorDailyRewardsButton extends Actor {

    private Texture textureCalendar;
    private Texture texturePoint;
    private Sprite redPointSprite;
    private PlayerStats playerStats;
    private DailyRewardDialog dailyRewardDialog;
    /**
     * Gates only the drawing of the dot and '!'; the pulse tweens keep running after it turns
     * false.
     */
    private boolean isNewReward;
    private BitmapFont font;
    private GlyphLayout glyphLayout;
    /**
     * Scale at construction, 1 for a new Actor; press and release tween relative to this fixed
     * value, not the current scale.
     */
    private float startScale;

    public ActorDailyRewardsButton(PlayerStats playerStats) {
        this.playerStats = playerStats;
        textureCalendar = Assets.getTexture("ui/button_calendar.png");
        texturePoint = Assets.getTexture("ui/event_dialog/kropka.png");
        startScale = getScaleX();
        redPointSprite = new Sprite(texturePoint);
        // Right edge at x = 700, bottom at y = 920; a 100-wide texture puts the left edge at 600.
        setBounds(700.0f - textureCalendar.getWidth(),
                920.0f,
                textureCalendar.getWidth(),
                textureCalendar.getHeight());
        // Computed once from the bounds just set, so it must follow setBounds; the dot does not
        // follow later moves of the actor.
        redPointSprite.setPosition(getX() + 70, getY() + 60);

        font = Fonts.instance().getArialFont16();
        glyphLayout = new GlyphLayout(font, "!", Color.WHITE, 20, Align.center, false);
        addListener(new ActorGestureListener() {

            long timeTouchDown;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                SoundManager.instance().getMusic("sounds/click.ogg", false).play();
                timeTouchDown = System.currentTimeMillis();

                // Shrinks to 80% of startScale over 0.25 s; the callback pins the exact end value
                // on completion.
                Timeline timeline = Timeline.createSequence();
                Tween scaleFrom = Tween.set(ActorDailyRewardsButton.this, ActorTweenAccessor.SCALE);
                scaleFrom.target(getScaleX());
                timeline.push(scaleFrom);
                Tween scaleTo = Tween.to(ActorDailyRewardsButton.this, ActorTweenAccessor.SCALE, 0.25f);
                scaleTo.ease(TweenEquations.easeOutQuart);
                scaleTo.target(startScale * 0.8f);
                timeline.push(scaleTo);
                timeline.setCallback((type, source) -> setScale(startScale * 0.8f));
                timeline.start(Assets.getTweenManager());
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                Timeline timeline = Timeline.createSequence();
                Tween scaleFrom = Tween.set(ActorDailyRewardsButton.this, ActorTweenAccessor.SCALE);
                scaleFrom.target(getScaleX());
                timeline.push(scaleFrom);
                Tween scaleTo = Tween.to(ActorDailyRewardsButton.this, ActorTweenAccessor.SCALE, 0.25f);
                scaleTo.ease(TweenEquations.easeOutQuart);
                scaleTo.target(startScale);
                timeline.push(scaleTo);
                // Restores the exact startScale. The press time is measured at release, before
                // the return animation.
                long pressTime = System.currentTimeMillis() - timeTouchDown;
                // The dialog opens only when the 0.25 s return animation completes; a 300 ms press
                // opens it, a 600 ms press does not.
                timeline.setCallback((type, source) -> {
                    setScale(startScale);
                    // a short touch counts as a click
                    if (pressTime < 500) {
                        click();
                    }
                });
                timeline.start(Assets.getTweenManager());
                // A failing vibrate call is only logged, so the release handling still finishes.
                if (ApplicationMain.isVibrationEnabled) {
                    try {
                        Gdx.app.getInput().vibrate(Const.VIBRATE_TIME_BUTTON_CLICKED);
                    }
                    catch (Exception e) {
                        Gdx.app.log("VibrateEx", e.getMessage());
                    }
                }
            }
        });
        isNewReward = checkDailyRewards();
        if (isNewReward) {
            showAnimation();
        }
    }

    /**
     * Returns false only when the tutorial is unfinished or the last login day equals today; every
     * other path returns true. It reads last_login_day but never writes it, and it resets
     * daily_rewards_count to 0 whenever a day was skipped.
     */
    private boolean checkDailyRewards() {
        GregorianCalendar calendarNow = new GregorianCalendar();
        calendarNow.setTime(new Date());
        // A stored count above 6 is clamped to 6 first, even if the tutorial is unfinished.
        if (Const.prefs.getInteger("daily_rewards_count", 0) > 6) {
            Const.prefs.putInteger("daily_rewards_count", 6).flush();
        }
        if (!playerStats.getTutorialManager().isTutorialFinished())
            return false;
        if (!Const.prefs.contains("last_login_day"))
            return true;
        int lastLoginDay = Const.prefs.getInteger("last_login_day");
        // Next day in the same year keeps the streak, e.g. last 100, today 101.
        if ((lastLoginDay + 1) == calendarNow.get(Calendar.DAY_OF_YEAR))
            return true;
        else if (lastLoginDay != calendarNow.get(Calendar.DAY_OF_YEAR)) {
            // A gap of two or more days resets the count, e.g. last 100, today 103.
            if (calendarNow.get(Calendar.DAY_OF_YEAR) - lastLoginDay > 1) {
                Const.prefs.putInteger("daily_rewards_count", 0).flush();
                return true;
            }
            else if (calendarNow.get(Calendar.DAY_OF_YEAR) != 1) {
                Const.prefs.putInteger("daily_rewards_count", 0).flush();
                return true;
            }
            // first day of the year: the last login must have been the last day of the previous year
            else if (calendarNow.isLeapYear(calendarNow.get(Calendar.YEAR) - 1) && Const.prefs.getInteger("last_login_day") == 366) {
                return true;
            }
            else if (!calendarNow.isLeapYear(calendarNow.get(Calendar.YEAR) - 1) && Const.prefs.getInteger("last_login_day") == 365) {
                return true;
            }
            // any earlier day of the previous year: a skipped day resets the count
            Const.prefs.putInteger("daily_rewards_count", 0).flush();
            return true;
        }
        return false;
    }

    /**
     * Logs an analytics event on the EventBus, then shows the dialog, which is created on the
     * first click and reused afterwards.
     */
    private void click() {
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.UI_ICONS, "click", "daily_reward"));

        if (dailyRewardDialog == null) {
            // The callback only re-runs the check to refresh isNewReward; it never starts a pulse.
            dailyRewardDialog = new DailyRewardDialog(playerStats, () -> isNewReward = checkDailyRewards());
            dailyRewardDialog.show();
        } else {
            dailyRewardDialog.show();
        }
    }

    /**
     * After a 3 s delay the dot grows from 1 to 1.8 over 0.3 s and the single yoyo repeat shrinks
     * it back. The callback then starts the next cycle, so each cycle takes about 3.6 s.
     */
    private void pulseButton() {
        Timeline timeline = Timeline.createSequence();
        Tween scaleFrom = Tween.set(redPointSprite, SpriteAccessor.SCALE_XY);
        scaleFrom.target(1.0f, 1.0f);
        timeline.push(scaleFrom);
        Tween scaleTo = Tween.to(redPointSprite, SpriteAccessor.SCALE_XY, 0.3f);
        scaleTo.ease(TweenEquations.easeInCubic);
        scaleTo.target(1.8f, 1.8f);
        scaleTo.repeatYoyo(1, 0.0f);
        timeline.push(scaleTo);
        timeline.delay(3f);
        timeline.setCallback((type, source) -> pulseButton());
        timeline.start(Assets.getTweenManager());
    }

    private void showAnimation() {
        redPointSprite.setScale(1.0f);
        pulseButton();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (dailyRewardDialog != null) {
            dailyRewardDialog.act(delta);
        }
    }

    public void checkDailyReward() {
        isNewReward = checkDailyRewards();
        if (isNewReward) {
            showAnimation();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, parentAlpha * color.a);
        // Scaled and rotated about the centre, so the press shrink stays centred.
        batch.draw(textureCalendar, getX(), getY(), getWidth() / 2, getHeight() / 2,
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(),
                0, 0, textureCalendar.getWidth(), textureCalendar.getHeight(),
                false, false);

        // The dot and '!' ignore the actor's scale, so they keep their size and place while the
        // button shrinks.
        if (isNewReward) {
            redPointSprite.draw(batch);
            font.draw(batch, glyphLayout, redPointSprite.getX() + 2, redPointSprite.getY() + glyphLayout.height + 6);
        }
    }

    public DailyRewardDialog getDailyRewardDialog() {
        return dailyRewardDialog;
    }

    /**
     * Tutorial state for the check comes from the stats, so swapping them re-runs it.
     */
    public void setPlayerStats(PlayerStats playerStats) {
        this.playerStats = playerStats;
        checkDailyReward();
    }

}
