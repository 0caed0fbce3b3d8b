package com.jalnetor.game.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.interfaces.ActionInterface;

import i.a.c;
import i.a.d;
import i.a.h_2;

public class TweenPrefabs implements Const {

	/**
	 * The index-2 value starts at the actor's current y and goes to a fixed 199 whatever the
	 * start. Then index 6 goes 1 to 0.9 and back to 1. With duration 1 the stages take 0.8, 0.2
	 * and 0.2, so 1.2 in all.
	 */
	public static void fallAndBounce(Actor actor, float duration) {
		c timeline = c.I();
		d step1 = d.K(actor, 2);
		step1.N(actor.getY());   //  start position
		timeline.K(step1);

		d step2 = d.R(actor, 2, duration * 0.8f);
		step2.G(h_2.b_3);
		step2.N(199f); //go end position
		timeline.K(step2);

		// The next stage is built only inside the lambda given to x, not up front. It reads actor
		// and duration from the enclosing call.
		timeline.x((callBackTypes, baseTween) -> {

			c bounceTimeline = c.I();

			d step1_2 = d.K(actor, 6);
			step1_2.N(1f);
			bounceTimeline.K(step1_2);

			d step2_2 = d.R(actor, 6, duration * 0.2f);
			step2_2.G(h_2.c_3);
			step2_2.N(0.9f);
			bounceTimeline.K(step2_2);

			bounceTimeline.x((callBackTypes1, baseTween1) -> {

				c bounceTimeline2 = c.I();

				d step1_3 = d.K(actor, 6);
				step1_3.N(0.9f);
				bounceTimeline2.K(step1_3);

				d step2_3 = d.R(actor, 6, duration * 0.2f);
				step2_3.G(h_2.c_3);
				step2_3.N(1f);
				bounceTimeline2.K(step2_3);

				bounceTimeline2.z(Assets.getTweenManager());
			}).z(Assets.getTweenManager());

		});

		timeline.z(Assets.getTweenManager());
	}

	/**
	 * The index-2 value starts one actor height above its current y: y 100 and height 50 give 150.
	 * Index 4 starts at 0, and the two then move to 199 and 1 over 0.8 and 0.4 of duration.
	 */
	public static void fadeInFallAndBounce(Actor actor, float duration) {
		c timeline = c.I();

		d step1 = d.K(actor, 2);
		step1.N(actor.getY() + actor.getHeight());
		timeline.K(step1);

		d step1_1 = d.K(actor, 4);
		step1_1.N(0f);
		timeline.K(step1_1);

		timeline.F();

		d step2 = d.R(actor, 2, duration * 0.8f);
		step2.G(h_2.b_3);
		step2.N(199f);
		timeline.K(step2);

		d step2_1 = d.R(actor, 4, duration * 0.4f);
		step2_1.G(h_2.b_3);
		step2_1.N(1f);
		timeline.K(step2_1);

		timeline.J();

		timeline.x((callBackTypes, baseTween) -> {

			c bounceTimeline = c.I();

			d step1_2 = d.K(actor, 6);
			step1_2.N(1f);
			bounceTimeline.K(step1_2);

			d step2_2 = d.R(actor, 6, duration * 0.2f);
			step2_2.G(h_2.c_3);
			step2_2.N(0.9f);
			bounceTimeline.K(step2_2);

			bounceTimeline.x((callBackTypes1, baseTween1) -> {

				c bounceTimeline2 = c.I();

				d step1_3 = d.K(actor, 6);
				step1_3.N(0.9f);
				bounceTimeline2.K(step1_3);

				d step2_3 = d.R(actor, 6, duration * 0.2f);
				step2_3.G(h_2.c_3);
				step2_3.N(1f);
				bounceTimeline2.K(step2_3);

				bounceTimeline2.z(Assets.getTweenManager());

			}).z(Assets.getTweenManager());

		});

		timeline.z(Assets.getTweenManager());
	}

	/**
	 * actionInterface is not null-checked; a null one fails only once the lambda is invoked.
	 */
	public static void scaleUp(Actor actor, float duration, final ActionInterface actionInterface) {
		c timeline = c.I();

		d step1_1 = d.K(actor, 7);
		step1_1.N(0f);
		timeline.K(step1_1);

		d step2_1 = d.R(actor, 7, duration);
		step2_1.G(h_2.b_3);
		step2_1.N(1f);
		timeline.K(step2_1);

		timeline.x((callBackTypes, baseTween) -> actionInterface.startAction());

		timeline.z(Assets.getTweenManager());
	}

	/**
	 * Same as the two-argument form, but the index-2 value ends at yPosition instead of the fixed
	 * 199.
	 */
	public static void fadeInFallAndBounce(Actor actor, float duration, float yPosition) {
		c timeline = c.I();

		d step1 = d.K(actor, 2);
		step1.N(actor.getY() + actor.getHeight());
		timeline.K(step1);

		d step1_1 = d.K(actor, 4);
		step1_1.N(0f);
		timeline.K(step1_1);

		timeline.F();

		d step2 = d.R(actor, 2, duration * 0.8f);
		step2.G(h_2.b_3);
		step2.N(yPosition);
		timeline.K(step2);

		d step2_1 = d.R(actor, 4, duration * 0.4f);
		step2_1.G(h_2.b_3);
		step2_1.N(1f);
		timeline.K(step2_1);

		timeline.J();

		timeline.x((callBackTypes, baseTween) -> {

			c bounceTimeline = c.I();

			d step1_2 = d.K(actor, 6);
			step1_2.N(1f);
			bounceTimeline.K(step1_2);

			d step2_2 = d.R(actor, 6, duration * 0.2f);
			step2_2.G(h_2.c_3);
			step2_2.N(0.9f);
			bounceTimeline.K(step2_2);

			bounceTimeline.x((callBackTypes1, baseTween1) -> {

				c bounceTimeline2 = c.I();

				d step1_3 = d.K(actor, 6);
				step1_3.N(0.9f);
				bounceTimeline2.K(step1_3);

				d step2_3 = d.R(actor, 6, duration * 0.2f);
				step2_3.G(h_2.c_3);
				step2_3.N(1f);
				bounceTimeline2.K(step2_3);

				bounceTimeline2.z(Assets.getTweenManager());

			}).z(Assets.getTweenManager());

		});

		timeline.z(Assets.getTweenManager());
	}

	public static void fadeIn(Actor actor, float duration, final ActionInterface actionInterface) {
		c timeline = c.I();

		d step1_1 = d.K(actor, 4);
		step1_1.N(0f);
		timeline.K(step1_1);

		d step2_1 = d.R(actor, 4, duration);
		step2_1.G(h_2.b_3);
		step2_1.N(1f);
		timeline.K(step2_1);

		timeline.x((callBackTypes, baseTween) -> actionInterface.startAction());

		timeline.z(Assets.getTweenManager());
	}

	/**
	 * Each half takes half of duration, so with duration 0.4 it is 0.2 from 1 to 0.9 and 0.2 back
	 * to 1, before startAction.
	 */
	public static void bounce(Actor actor, float duration, final ActionInterface actionInterface) {

		c bounceTimeline2 = c.I();

		d step1_3 = d.K(actor, 6);
		step1_3.N(1f);
		bounceTimeline2.K(step1_3);

		d step2_3 = d.R(actor, 6, duration * 0.5f);
		step2_3.G(h_2.c_3);
		step2_3.N(0.9f);
		bounceTimeline2.K(step2_3);

		bounceTimeline2.x((callBackTypes, baseTween) -> {

			c bounceTimeline = c.I();

			d step1 = d.K(actor, 6);
			step1.N(0.9f);
			bounceTimeline.K(step1);

			d step2 = d.R(actor, 6, duration * 0.5f);
			step2.G(h_2.c_3);
			step2.N(1f);
			bounceTimeline.K(step2);

			bounceTimeline.x((callBackTypes1, baseTween1) -> actionInterface.startAction()).z(Assets.getTweenManager());

		}).z(Assets.getTweenManager());
	}

	// Tweens a value from 1 to 1, so nothing visibly changes; only the delay before the callback matters.
	public static void waitForSeconds(float duration, final ActionInterface actionInterface) {
		c timeline = c.I();
		// getApplicationMain() and getWorldBuilder() must both return non-null here, or this line
		// throws NullPointerException.
		d step1 = d.K(Assets.getApplicationMain().getWorldBuilder().getMainStorehouse(), 6);
		step1.N(1f);
		timeline.K(step1);

		d step2 = d.R(Assets.getApplicationMain().getWorldBuilder().getMainStorehouse(), 6, duration);
		step2.G(h_2.c_3);
		step2.N(1f);

		timeline.K(step2);
		timeline.x((callBackTypes, baseTween) -> actionInterface.startAction());

		timeline.z(Assets.getTweenManager());
	}

	/**
	 * Same as the form without an actor, but it uses the given actor, so it never touches the
	 * world builder.
	 */
	public static void waitForSeconds(Actor actor, float duration, final ActionInterface actionInterface) {
		c timeline;
		timeline = c.I();
		d step1 = d.K(actor, 6);
		step1.N(1f);
		timeline.K(step1);

		d step2 = d.R(actor, 6, duration);
		step2.G(h_2.c_3);
		step2.N(1f);

		timeline.K(step2);
		timeline.x((callBackTypes, baseTween) -> actionInterface.startAction());

		timeline.z(Assets.getTweenManager());
	}
}
