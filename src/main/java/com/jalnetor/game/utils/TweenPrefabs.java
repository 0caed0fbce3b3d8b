/*
 * Static helpers that animate a libGDX Actor's y position, alpha and scale through
 * ActorTweenAccessor, building Tween Engine timelines that are started on the shared manager from
 * Assets.getTweenManager(). Multi-stage effects are chained through completion callbacks: each
 * timeline's callback builds and starts the next one, so a later stage is created only after the
 * previous one ends. The variants that take an ActionInterface call startAction when the last
 * stage completes. Nothing moves unless that manager is updated.
 */
package com.jalnetor.game.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

public class TweenPrefabs implements Const {

	/**
	 * The y position starts at the actor's current y and goes to a fixed 199 whatever the
	 * start. Then the scale goes 1 to 0.9 and back to 1. With duration 1 the stages take 0.8, 0.2
	 * and 0.2, so 1.2 in all.
	 */
	public static void fallAndBounce(Actor actor, float duration) {
		Timeline timeline = Timeline.createSequence();
		// The start value is read from actor.getY() now, when the method is called, not when the
		// step plays. Set tweens take no time, so the sequence jumps there and then begins the
		// fall.
		Tween step1 = Tween.set(actor, ActorTweenAccessor.POSITION_Y);
		step1.target(actor.getY());   //  start position
		timeline.push(step1);

		// easeInQuad starts slow and speeds up, so the actor accelerates toward the landing y.
		Tween step2 = Tween.to(actor, ActorTweenAccessor.POSITION_Y, duration * 0.8f);
		step2.ease(TweenEquations.easeInQuad);
		step2.target(199f); //go end position
		timeline.push(step2);

		// The next stage is built only inside the lambda given to setCallback, not up front. It reads actor
		// and duration from the enclosing call.
		timeline.setCallback((callBackTypes, baseTween) -> {

			// The engine fires the callback on completion by default, so this bounce is built only
			// after the fall has finished.
			Timeline bounceTimeline = Timeline.createSequence();

			// Scale is forced to 1 before shrinking, so an actor that was scaled differently snaps
			// to 1 first.
			Tween step1_2 = Tween.set(actor, ActorTweenAccessor.SCALE);
			step1_2.target(1f);
			bounceTimeline.push(step1_2);

			Tween step2_2 = Tween.to(actor, ActorTweenAccessor.SCALE, duration * 0.2f);
			step2_2.ease(TweenEquations.easeOutQuad);
			step2_2.target(0.9f);
			bounceTimeline.push(step2_2);

			// The second half is created when the shrink completes. setCallback returns the same
			// timeline, so start is chained onto it.
			bounceTimeline.setCallback((callBackTypes1, baseTween1) -> {

				Timeline bounceTimeline2 = Timeline.createSequence();

				Tween step1_3 = Tween.set(actor, ActorTweenAccessor.SCALE);
				step1_3.target(0.9f);
				bounceTimeline2.push(step1_3);

				Tween step2_3 = Tween.to(actor, ActorTweenAccessor.SCALE, duration * 0.2f);
				step2_3.ease(TweenEquations.easeOutQuad);
				step2_3.target(1f);
				bounceTimeline2.push(step2_3);

				bounceTimeline2.start(Assets.getTweenManager());
			}).start(Assets.getTweenManager());

		});

		// Only the outer timeline is started here; both bounce timelines are started from inside
		// the callbacks.
		timeline.start(Assets.getTweenManager());
	}

	/**
	 * The y position starts one actor height above its current y: y 100 and height 50 give 150.
	 * The alpha starts at 0, and the two then move to 199 and 1 over 0.8 and 0.4 of duration.
	 */
	public static void fadeInFallAndBounce(Actor actor, float duration) {
		Timeline timeline = Timeline.createSequence();

		Tween step1 = Tween.set(actor, ActorTweenAccessor.POSITION_Y);
		step1.target(actor.getY() + actor.getHeight());
		timeline.push(step1);

		// Alpha is set to 0 in the same instant as the raised y, so the actor starts invisible
		// above its landing spot.
		Tween step1_1 = Tween.set(actor, ActorTweenAccessor.ALPHA);
		step1_1.target(0f);
		timeline.push(step1_1);

		// Tweens between beginParallel and end run together, and the block lasts as long as the
		// longer one: with duration 1, alpha reaches 1 at 0.4 while y keeps falling until 0.8.
		timeline.beginParallel();

		Tween step2 = Tween.to(actor, ActorTweenAccessor.POSITION_Y, duration * 0.8f);
		step2.ease(TweenEquations.easeInQuad);
		step2.target(199f);
		timeline.push(step2);

		Tween step2_1 = Tween.to(actor, ActorTweenAccessor.ALPHA, duration * 0.4f);
		step2_1.ease(TweenEquations.easeInQuad);
		step2_1.target(1f);
		timeline.push(step2_1);

		timeline.end();

		// Fires after the whole sequence, which is after the 0.8 fall, then runs the same
		// two-stage scale bounce as fallAndBounce.
		timeline.setCallback((callBackTypes, baseTween) -> {

			Timeline bounceTimeline = Timeline.createSequence();

			Tween step1_2 = Tween.set(actor, ActorTweenAccessor.SCALE);
			step1_2.target(1f);
			bounceTimeline.push(step1_2);

			Tween step2_2 = Tween.to(actor, ActorTweenAccessor.SCALE, duration * 0.2f);
			step2_2.ease(TweenEquations.easeOutQuad);
			step2_2.target(0.9f);
			bounceTimeline.push(step2_2);

			bounceTimeline.setCallback((callBackTypes1, baseTween1) -> {

				Timeline bounceTimeline2 = Timeline.createSequence();

				Tween step1_3 = Tween.set(actor, ActorTweenAccessor.SCALE);
				step1_3.target(0.9f);
				bounceTimeline2.push(step1_3);

				Tween step2_3 = Tween.to(actor, ActorTweenAccessor.SCALE, duration * 0.2f);
				step2_3.ease(TweenEquations.easeOutQuad);
				step2_3.target(1f);
				bounceTimeline2.push(step2_3);

				bounceTimeline2.start(Assets.getTweenManager());

			}).start(Assets.getTweenManager());

		});

		timeline.start(Assets.getTweenManager());
	}

	/**
	 * Grows the actor from scale 0 to 1 over the full duration, then calls
	 * actionInterface.startAction(). A null actionInterface fails only when the callback runs,
	 * with a NullPointerException.
	 */
	public static void scaleUp(Actor actor, float duration, final ActionInterface actionInterface) {
		Timeline timeline = Timeline.createSequence();

		Tween step1_1 = Tween.set(actor, ActorTweenAccessor.SCALE);
		step1_1.target(0f);
		timeline.push(step1_1);

		Tween step2_1 = Tween.to(actor, ActorTweenAccessor.SCALE, duration);
		step2_1.ease(TweenEquations.easeInQuad);
		step2_1.target(1f);
		timeline.push(step2_1);

		timeline.setCallback((callBackTypes, baseTween) -> actionInterface.startAction());

		timeline.start(Assets.getTweenManager());
	}

	/**
	 * Same as the two-argument form, but the y position ends at yPosition instead of the fixed
	 * 199.
	 */
	public static void fadeInFallAndBounce(Actor actor, float duration, float yPosition) {
		Timeline timeline = Timeline.createSequence();

		Tween step1 = Tween.set(actor, ActorTweenAccessor.POSITION_Y);
		step1.target(actor.getY() + actor.getHeight());
		timeline.push(step1);

		Tween step1_1 = Tween.set(actor, ActorTweenAccessor.ALPHA);
		step1_1.target(0f);
		timeline.push(step1_1);

		timeline.beginParallel();

		Tween step2 = Tween.to(actor, ActorTweenAccessor.POSITION_Y, duration * 0.8f);
		step2.ease(TweenEquations.easeInQuad);
		// Only this target differs from the two-argument form, so yPosition 250 lands the actor at
		// 250 instead of 199.
		step2.target(yPosition);
		timeline.push(step2);

		Tween step2_1 = Tween.to(actor, ActorTweenAccessor.ALPHA, duration * 0.4f);
		step2_1.ease(TweenEquations.easeInQuad);
		step2_1.target(1f);
		timeline.push(step2_1);

		timeline.end();

		timeline.setCallback((callBackTypes, baseTween) -> {

			Timeline bounceTimeline = Timeline.createSequence();

			Tween step1_2 = Tween.set(actor, ActorTweenAccessor.SCALE);
			step1_2.target(1f);
			bounceTimeline.push(step1_2);

			Tween step2_2 = Tween.to(actor, ActorTweenAccessor.SCALE, duration * 0.2f);
			step2_2.ease(TweenEquations.easeOutQuad);
			step2_2.target(0.9f);
			bounceTimeline.push(step2_2);

			bounceTimeline.setCallback((callBackTypes1, baseTween1) -> {

				Timeline bounceTimeline2 = Timeline.createSequence();

				Tween step1_3 = Tween.set(actor, ActorTweenAccessor.SCALE);
				step1_3.target(0.9f);
				bounceTimeline2.push(step1_3);

				Tween step2_3 = Tween.to(actor, ActorTweenAccessor.SCALE, duration * 0.2f);
				step2_3.ease(TweenEquations.easeOutQuad);
				step2_3.target(1f);
				bounceTimeline2.push(step2_3);

				bounceTimeline2.start(Assets.getTweenManager());

			}).start(Assets.getTweenManager());

		});

		timeline.start(Assets.getTweenManager());
	}

	/**
	 * Fades alpha from 0 to 1 over the full duration, then calls startAction; the actor is made
	 * invisible at once when the timeline begins.
	 */
	public static void fadeIn(Actor actor, float duration, final ActionInterface actionInterface) {
		Timeline timeline = Timeline.createSequence();

		Tween step1_1 = Tween.set(actor, ActorTweenAccessor.ALPHA);
		step1_1.target(0f);
		timeline.push(step1_1);

		Tween step2_1 = Tween.to(actor, ActorTweenAccessor.ALPHA, duration);
		step2_1.ease(TweenEquations.easeInQuad);
		step2_1.target(1f);
		timeline.push(step2_1);

		timeline.setCallback((callBackTypes, baseTween) -> actionInterface.startAction());

		timeline.start(Assets.getTweenManager());
	}

	/**
	 * Shrinks to 0.9 and back to 1 in two halves of 0.5 * duration each, so duration 0.4 gives 0.2
	 * down and 0.2 up, for the whole duration in total.
	 */
	public static void bounce(Actor actor, float duration, final ActionInterface actionInterface) {

		Timeline bounceTimeline2 = Timeline.createSequence();

		Tween step1_3 = Tween.set(actor, ActorTweenAccessor.SCALE);
		step1_3.target(1f);
		bounceTimeline2.push(step1_3);

		Tween step2_3 = Tween.to(actor, ActorTweenAccessor.SCALE, duration * 0.5f);
		step2_3.ease(TweenEquations.easeOutQuad);
		step2_3.target(0.9f);
		bounceTimeline2.push(step2_3);

		bounceTimeline2.setCallback((callBackTypes, baseTween) -> {

			Timeline bounceTimeline = Timeline.createSequence();

			Tween step1 = Tween.set(actor, ActorTweenAccessor.SCALE);
			step1.target(0.9f);
			bounceTimeline.push(step1);

			Tween step2 = Tween.to(actor, ActorTweenAccessor.SCALE, duration * 0.5f);
			step2.ease(TweenEquations.easeOutQuad);
			step2.target(1f);
			bounceTimeline.push(step2);

			// startAction runs only after the scale is back at 1, the end of the second half.
			bounceTimeline.setCallback((callBackTypes1, baseTween1) -> actionInterface.startAction()).start(Assets.getTweenManager());

		}).start(Assets.getTweenManager());
	}

	// Tweens a value from 1 to 1, so nothing visibly changes; only the delay before the callback matters.
	public static void waitForSeconds(float duration, final ActionInterface actionInterface) {
		Timeline timeline = Timeline.createSequence();
		// The target is the main storehouse actor, fetched through Assets at call time, so the
		// application and its world builder must already exist. Its scale is set to 1 and held
		// there for the whole wait.
		Tween step1 = Tween.set(Assets.getApplicationMain().getWorldBuilder().getMainStorehouse(), ActorTweenAccessor.SCALE);
		step1.target(1f);
		timeline.push(step1);

		Tween step2 = Tween.to(Assets.getApplicationMain().getWorldBuilder().getMainStorehouse(), ActorTweenAccessor.SCALE, duration);
		step2.ease(TweenEquations.easeOutQuad);
		step2.target(1f);

		timeline.push(step2);
		timeline.setCallback((callBackTypes, baseTween) -> actionInterface.startAction());

		timeline.start(Assets.getTweenManager());
	}

	/**
	 * Same wait, but on the given actor: its scale snaps to 1 when the timeline begins, so an
	 * actor at scale 0.5 jumps to full size and stays there until the callback.
	 */
	public static void waitForSeconds(Actor actor, float duration, final ActionInterface actionInterface) {
		Timeline timeline;
		timeline = Timeline.createSequence();
		Tween step1 = Tween.set(actor, ActorTweenAccessor.SCALE);
		step1.target(1f);
		timeline.push(step1);

		Tween step2 = Tween.to(actor, ActorTweenAccessor.SCALE, duration);
		step2.ease(TweenEquations.easeOutQuad);
		step2.target(1f);

		timeline.push(step2);
		timeline.setCallback((callBackTypes, baseTween) -> actionInterface.startAction());

		timeline.start(Assets.getTweenManager());
	}
}
