/*
 * Shows a short animated notice of a cash change, then runs a callback and removes itself. The
 * constructor builds a background, an arrow and the amount text, all at alpha 0, and picks one of
 * two chains. For an increase it runs fadeIn, a 0.8 s wait, then slideIn. For a decrease it runs
 * slideOut, a 0.8 s wait, then fadeOut. Only the last step of each chain calls
 * action.startAction() and remove(), so the callback runs once per panel.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;
import com.jalnetor.game.utils.TweenPrefabs;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CashPanel extends Group implements Const {
    /**
     * Duration in seconds of every tween in this class.
     */
    private final float time = 0.4f;
    private ActorImage background, signIcon;
    private ActorText cashText;
    /**
     * Called once the last animation of either chain ends.
     */
    private ActionInterface action;

    /**
     * isIncrease true gives the green up arrow and fadeIn; false gives the red down arrow and
     * slideOut.
     */
    public CashPanel(BigDecimal value, boolean isIncrease, ActionInterface actionInterface) {
        this.action = actionInterface;
        background = new ActorImage("ui/top_panel/cash_change_background.png", 0, 1210);
        background.setAlpha(0);
        addActor(background);

        signIcon = new ActorImage(isIncrease ? "ui/top_panel/arrow_green_up.png" : "ui/top_panel/arrow_red_down.png", 25, 1233);
        signIcon.setAlpha(0);
        addActor(signIcon);

        // The amount is rounded to one decimal with HALF_DOWN, so 12.35 shows as 12.3 and 12.36 as
        // 12.4. The text starts 26 px right of the arrow.
        cashText = new ActorText(signIcon.getRight() + 26, 1233, 120, 46,
                GeneralTools.getValueString(value.setScale(1, RoundingMode.HALF_DOWN)), Fonts.instance().getCalibriBoldFontBrown32(), Align.left);
        cashText.setAlpha(0);
        addActor(cashText);

        // Scaling is centred on the background, so the shrink and grow tweens stay in place
        // instead of pulling toward the group's corner.
        setOrigin(background.getX() + background.getWidth() / 2, background.getY() + background.getHeight() / 2);

        if (isIncrease) {
            fadeIn();
        } else {
            slideOut();
        }
    }

    private void fadeIn() {
        // Starts 70 px below its rest position; slideIn later tweens it back up to 0.
        setY(-70);
        Timeline timeline = Timeline.createSequence();
        // The set tweens run first in the sequence and reset scale and alphas before the parallel
        // block animates from them.
        timeline.push(Tween.set(this, ActorTweenAccessor.SCALE).target(0.8f));
        timeline.push(Tween.set(background, ActorTweenAccessor.ALPHA).target(0));
        timeline.push(Tween.set(cashText, ActorTweenAccessor.ALPHA).target(0));
        timeline.push(Tween.set(signIcon, ActorTweenAccessor.ALPHA).target(0));
        // Scale 0.8 to 1 and all three alphas 0 to 1 run together over time seconds.
        timeline.beginParallel();
        timeline.push(Tween.to(this, ActorTweenAccessor.SCALE, time).ease(TweenEquations.easeOutQuad).target(1));
        timeline.push(Tween.to(background, ActorTweenAccessor.ALPHA, time).ease(TweenEquations.easeOutCubic).target(1));
        timeline.push(Tween.to(cashText, ActorTweenAccessor.ALPHA, time).ease(TweenEquations.easeOutCubic).target(1));
        timeline.push(Tween.to(signIcon, ActorTweenAccessor.ALPHA, time).ease(TweenEquations.easeOutCubic).target(1));
        timeline.end();
        // After the fade-in, waits 0.8 s and then slides the panel up.
        timeline.setCallback((type, source) ->
                TweenPrefabs.waitForSeconds(this, 0.8f,() ->
                slideIn()));
        timeline.start(Assets.getTweenManager());
    }

    /**
     * Mirror of fadeIn: scale 1 to 0.8 and alpha 1 to 0. It ends the decrease chain, so its
     * callback fires the action and removes the panel.
     */
    private void fadeOut() {
        Timeline timeline = Timeline.createSequence();
        timeline.push(Tween.set(this, ActorTweenAccessor.SCALE).target(1));
        timeline.push(Tween.set(background, ActorTweenAccessor.ALPHA).target(1));
        timeline.push(Tween.set(cashText, ActorTweenAccessor.ALPHA).target(1));
        timeline.push(Tween.set(signIcon, ActorTweenAccessor.ALPHA).target(1));
        timeline.beginParallel();
        timeline.push(Tween.to(this, ActorTweenAccessor.SCALE, time).ease(TweenEquations.easeOutQuad).target(0.8f));
        timeline.push(Tween.to(background, ActorTweenAccessor.ALPHA, time).ease(TweenEquations.easeOutCubic).target(0));
        timeline.push(Tween.to(cashText, ActorTweenAccessor.ALPHA, time).ease(TweenEquations.easeOutCubic).target(0));
        timeline.push(Tween.to(signIcon, ActorTweenAccessor.ALPHA, time).ease(TweenEquations.easeOutCubic).target(0));
        timeline.end();
        timeline.setCallback((type, source) -> {
            action.startAction();
            remove();
        });
        timeline.start(Assets.getTweenManager());
    }

    /**
     * Ends the increase chain: moves Y from -70 up to 0, then fires the action and removes the
     * panel.
     */
    private void slideIn() {
        Timeline timeline = Timeline.createSequence();
        timeline.push(Tween.set(this, ActorTweenAccessor.POSITION_Y).target(-70));
        timeline.push(Tween.to(this, ActorTweenAccessor.POSITION_Y, time).ease(TweenEquations.easeOutQuad).target(0));
        timeline.setCallback((type, source) -> {
            action.startAction();
            remove();
        });
        timeline.start(Assets.getTweenManager());
    }

    private void slideOut() {
        // The constructor left everything transparent; a decrease starts fully visible, so alphas
        // are set to 1 directly rather than tweened.
        signIcon.setAlpha(1);
        cashText.setAlpha(1);
        background.setAlpha(1);
        Timeline timeline = Timeline.createSequence();
        timeline.push(Tween.set(this, ActorTweenAccessor.POSITION_Y).target(0));
        // Moves the panel 70 px down from 0 to -70; fadeOut follows after a 0.8 s wait.
        timeline.push(Tween.to(this, ActorTweenAccessor.POSITION_Y, time).ease(TweenEquations.easeOutQuad).target(-70));
        timeline.setCallback((type, source) -> TweenPrefabs.waitForSeconds(this, 0.8f,() ->
                fadeOut()));
        timeline.start(Assets.getTweenManager());
    }
}
