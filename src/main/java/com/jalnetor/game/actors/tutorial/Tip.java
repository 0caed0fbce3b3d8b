package com.jalnetor.game.actors.tutorial;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

/**
 * General tip actor.
 */
public class Tip implements Const {
	
	/** Duration of the highlighting fade in effect */
	private final float DURATION = 1.6f;
    
    /** Dimmed backgrounds surrounding the highlighted area */
    private ActorActiveBackground[] backgrounds;
    /** Tip message window */
    private TipMessage tipMessage;
    /** Local group with all tutorial tip's actors */
    private Group group;

	/**
	 * Generate new tip.
	 *
	 * @param highlightRect highlighted area will be visible on the position and in the size set in this rectangle
	 * @param text text which will be written in a tip window
	 * @param stage stage the tip's elements are added to
	 * @param isInteractable true if the tip message window should be shown
	 */
	public Tip(Rectangle highlightRect, String text, Stage stage, boolean isInteractable) {
        this.group = new Group();
        stage.addActor(this.group);
	   
		backgrounds = new ActorActiveBackground[4];
		
		// Center the highlight rectangle horizontally
		highlightRect.x = (WIDTH - highlightRect.width) / 2.0f;

        // The four dimmed panels leave only the highlight uncovered: a full-height strip to its
        // left, the area above it, the area to its right below its top, and the area under it.
        backgrounds[0] = new ActorActiveBackground("background_black_40.png", 0, 0, highlightRect.x, HEIGHT);
        backgrounds[1] = new ActorActiveBackground("background_black_40.png", highlightRect.x, (highlightRect.y + highlightRect.height), WIDTH, HEIGHT);
        backgrounds[2] = new ActorActiveBackground("background_black_40.png", (highlightRect.x + highlightRect.width), 0, WIDTH, (highlightRect.y + highlightRect.height));
        backgrounds[3] = new ActorActiveBackground("background_black_40.png", highlightRect.x, 0, highlightRect.width, highlightRect.y);
        
        for (ActorActiveBackground background : backgrounds) {
            this.group.addActor(background);
        }

        // The message is always built because show() and hide() animate its group, but it is only
        // attached to the tip group when interactable.
        tipMessage = new TipMessage("ui/tutorial_background.png", highlightRect, text);
        if (isInteractable) {
            this.group.addActor(tipMessage.getGroup());
        }
        // The whole tip stays hidden until show() is called.
        this.group.setVisible(false);
	}

	/**
	 * Show the tip.
	 * Highlighting and tip window appear on the screen.
	 */
	public void show() {
        // Each timeline first sets a starting value and then eases to the target over DURATION.
        for (ActorActiveBackground background : backgrounds) {
            Timeline.createSequence()
                    .push(Tween.set(background, ActorTweenAccessor.SCALE).target(0))
                    .push(Tween.to(background, ActorTweenAccessor.SCALE, DURATION).ease(TweenEquations.easeOutBack).target(1))
                    .start(Assets.getTweenManager());
        }
        
        Timeline.createSequence()
                .push(Tween.set(tipMessage.getGroup(), ActorTweenAccessor.POSITION_X).target(WIDTH))
                .push(Tween.set(tipMessage.getGroup(), ActorTweenAccessor.ALPHA).target(0))
                .push(Tween.to(tipMessage.getGroup(), ActorTweenAccessor.POSITION_X, DURATION).ease(TweenEquations.easeOutBack).target(0))
                .push(Tween.to(tipMessage.getGroup(), ActorTweenAccessor.ALPHA, DURATION).ease(TweenEquations.easeOutBack).target(1))
                .start(Assets.getTweenManager());

        group.setVisible(true);
	}

	/**
	 * Hide the tip.
	 * Highlighting and tip window disappear from the screen gradually.
	 */
	public void hide() {
        for (ActorActiveBackground background : backgrounds) {
            Assets.getTweenManager().killTarget(background);
            Timeline.createSequence()
                    .push(Tween.set(background, ActorTweenAccessor.SCALE).target(1))
                    .push(Tween.to(background, ActorTweenAccessor.SCALE, 0.8f).ease(TweenEquations.easeOutCubic).target(0))
                    .start(Assets.getTweenManager());
        }

        Assets.getTweenManager().killTarget(tipMessage.getGroup());
        // Hiding runs in 0.8 s, half the 1.6 s used for showing.
        Timeline.createSequence()
	            .push(Tween.set(tipMessage.getGroup(), ActorTweenAccessor.POSITION_X).target(0))
	            .push(Tween.set(tipMessage.getGroup(), ActorTweenAccessor.ALPHA).target(1))
                .push(Tween.to(tipMessage.getGroup(), ActorTweenAccessor.POSITION_X, 0.8f).ease(TweenEquations.easeOutCubic).target(WIDTH))
	            .push(Tween.to(tipMessage.getGroup(), ActorTweenAccessor.ALPHA, 0.8f ).ease(TweenEquations.easeOutCubic).target(0))
	            .setCallback((eventType, source) -> group.setVisible(false))
	            .start(Assets.getTweenManager());
	}
}
