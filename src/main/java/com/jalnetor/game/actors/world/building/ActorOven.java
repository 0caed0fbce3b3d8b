package com.jalnetor.game.actors.world.building;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

/** Actor visualizing a building's oven. Pulses its vertical scale in a loop while producing.
 */
public class ActorOven extends Actor implements Const {
	/** Is any production being processed? */
	private boolean isProducing;
	/** Is the production sped up? */
	private boolean isProductionSpeedUp;

	/** Generate oven actor.
	 *
	 * @param x absolute bottom left corner x-axis screen coordinate
	 * @param y absolute bottom left corner y-axis screen coordinate
	 */
	public ActorOven(float x, float y) {
		setBounds(x, y, Assets.getTexture("oven.png").getWidth(), Assets.getTexture("oven.png").getHeight());
		setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
		
		// The oven starts pulsing as soon as it is created.
		startProduction();
	}

	/** Draw inside group scenario */
	public void draw(Batch batch) {
		// Drawing uses the origin and scale, so the pulse shows around the centre.
		batch.draw(Assets.getTexture("oven.png"), this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(), 0, 0, Assets.getTexture("oven.png").getWidth(), Assets.getTexture("oven.png").getHeight(), false, false);
	}

    /**
     * Activate main animation of the building oven.
     */
    private void animate() {
		// isProducing is checked only at the start of each cycle, so stopProduction() lets the
		// current cycle finish.
		if (!this.isProducing) {
			return;
		}
		// A sped-up step takes 0.268 s instead of 0.4 s, so one two-step cycle lasts 0.536 s
		// instead of 0.8 s.
		float duration = 0.39999998f;
		if (this.isProductionSpeedUp) {
			duration = 0.26799998f;
		}

		// The duration is fixed when a cycle starts, so speed changes apply from the next cycle.
		final float stepDuration = duration;
		Timeline.createSequence()
			.push(Tween.set(this, ActorTweenAccessor.SCALE).target(1.0f))
			.push(Tween.to(this, ActorTweenAccessor.SCALE, stepDuration).ease(TweenEquations.easeOutQuad).target(1.2f))
			.setCallback((eventType, source) -> {
				Timeline.createSequence()
					.push(Tween.set(this, ActorTweenAccessor.SCALE).target(1.2f))
					.push(Tween.to(this, ActorTweenAccessor.SCALE, stepDuration).ease(TweenEquations.easeOutQuad).target(1.0f))
					.setCallback((eventType1, source1) -> {
						// Calling animate() again after the second half-step closes the loop.
						this.animate();
					})
					.start(Assets.getTweenManager());
			})
			.start(Assets.getTweenManager());
	}
	
	public void speedUpProduction() {
		this.isProductionSpeedUp = true;
	}
	
	public void slowDownProduction() {
		this.isProductionSpeedUp = false;
	}
	
	public void startProduction() {
		this.isProducing = true;
		
		if (!Assets.getTweenManager().containsTarget(this)) {
			this.animate();
		}
	}
	
	public void stopProduction() {
		this.isProducing = false;
	}
}
