/*
 * Debug panel for trying a shrink-and-fade animation on one actor with an adjustable duration. The
 * constructor builds a slider and a text field that mirror each other, plus three buttons that run
 * the animation, reset the actor or hide the panel. These go into a hidden group on the UI stage,
 * and show and hide only toggle that group's visibility.
 */
package com.jalnetor.game.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

public class DebugDialog implements Const {

    private Actor target;
    private ActorDialogBackground background;
    private Slider timeSlider;
    private TextField timeText;
    private ActorButton resetButton, actionButton, hideButton;
    private Table table;
    private Group group;

    public DebugDialog(Actor target) {
        this.target = target;

        background = new ActorDialogBackground(0f, 900f, WIDTH, 380f, 0f, false);

        Skin skin = new Skin(Gdx.files.internal("ui/dialogs/rate/skin.json"));
        // Duration picker from 0 to 2 seconds in steps of 0.1; its value feeds both tweens in
        // actionAction.
        timeSlider = new Slider(0f, 2f, 0.1f, false, skin);
        timeSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The listener reads the timeText field when an event arrives, so it sees the
                // field assigned a few lines below.
                timeText.setText(String.valueOf(timeSlider.getValue()));
            }
        });

        timeText = new TextField("0.0", skin);
        timeText.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                try {
                    // Typed text is parsed and pushed to the slider, so typing and dragging stay
                    // in step.
                    timeSlider.setValue(Float.valueOf(timeText.getText()));
                } catch (Exception exc) {
                    // text that isn't a number leaves the slider unchanged
                }
            }
        });

        // Each button runs its method through a lambda, and the zero coordinates are overridden by
        // the table layout.
        resetButton = new ActorButton("ui/dialog_exit/button_inactive.png", 0, 0, () -> resetAction());
        actionButton = new ActorButton("ui/dialog_exit/button_yes.png", 0, 0, () -> actionAction());
        hideButton = new ActorButton("ui/dialog_exit/button_no.png", 0, 0, () -> hide());

        table = new Table();
        // The table covers the background exactly, so its cells are laid out inside the dialog
        // area.
        table.setBounds(background.getX(), background.getY(), background.getWidth(), background.getHeight());

        table.add(timeSlider);
        table.add(timeText);
        table.row();

        table.row();
        table.add(resetButton);
        table.add(actionButton);
        table.add(hideButton);
        table.row();

        group = new Group();
        group.setVisible(false);
        group.addActor(background);
        group.addActor(table);

        Assets.getApplicationMain().getStageUI().addActor(group);
    }

    private void actionAction() {
        // Stopping tweens already running on the target keeps an earlier run from competing with
        // this one.
        Assets.getTweenManager().killTarget(target);

        // Resets scale and alpha to 1, then eases both to 0 in parallel over the slider's value in
        // seconds, for example 0.5 s for both.
        Timeline timeline = Timeline.createSequence();
        Tween scaleTweenSet = Tween.set(target, ActorTweenAccessor.SCALE);
        scaleTweenSet.target(1f);
        timeline.push(scaleTweenSet);

        Tween alphaTweenSet = Tween.set(target, ActorTweenAccessor.ALPHA);
        alphaTweenSet.target(1f);
        timeline.push(alphaTweenSet);

        timeline.beginParallel();

        Tween scaleTweenDown = Tween.to(target, ActorTweenAccessor.SCALE, timeSlider.getValue());
        scaleTweenDown.ease(TweenEquations.easeOutQuad);
        scaleTweenDown.target(0f);
        timeline.push(scaleTweenDown);

        Tween alphaTweenDown = Tween.to(target, ActorTweenAccessor.ALPHA, timeSlider.getValue());
        alphaTweenDown.ease(TweenEquations.easeOutQuad);
        alphaTweenDown.target(0f);
        timeline.push(alphaTweenDown);

        timeline.end();
        timeline.setCallback((type, source) -> {});
        timeline.start(Assets.getTweenManager());
    }

    private void resetAction() {
        // Restores full scale and opacity in one step; only the alpha of the colour is changed
        // before it is set back.
        target.setScale(1f);
        Color color = target.getColor();
        color.a = 1f;
        target.setColor(color);
    }

    public void hide() {
        group.setVisible(false);
    }

    public void show() {
        group.setVisible(true);
    }

}
