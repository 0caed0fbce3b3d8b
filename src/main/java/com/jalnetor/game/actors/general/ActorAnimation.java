/*
 * Plays a texture-atlas animation as a scene2d actor. The constructor builds a NORMAL-mode
 * animation from all regions of the atlas and sizes the actor to the first frame. act advances the
 * clock, and draw picks the frame for that clock. Once a NORMAL animation has run past its end,
 * act fires the finish event on each later call until setAnimation resets the clock, so listeners
 * must tolerate repeated firing.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.events.Event;

public class ActorAnimation extends Actor implements Const {

	private Animation<TextureRegion> animation;

	private float elapsedTime;
	private boolean flip;

	private Event onFinishAnimationEvent;

	public ActorAnimation(String animationPath, float x, float y) {
		super();

		animation = new Animation<TextureRegion>(FRAME_DURATION, Assets.getTextureAtlas(animationPath).getRegions(), Animation.PlayMode.NORMAL);
		// Bounds come from frame 0, so frames of another size are stretched to them when drawn.
		setBounds(x, y, animation.getKeyFrame(0).getRegionWidth(), animation.getKeyFrame(0).getRegionHeight());
		// A centred origin makes scale, rotation and the flip mirror around the middle of the
		// frame.
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);

		onFinishAnimationEvent = new Event();

	}

	public Event getOnFinishAnimationEvent() {
		return onFinishAnimationEvent;
	}

	public void setAlpha(float alpha) {
		Color color = getColor();
		color.a = alpha;
		setColor(color);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		// The batch is tinted only when the actor is translucent, and afterwards its alpha is put
		// back to 1 using the actor's r, g and b.
		if (color.a < 1.0f)
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		TextureRegion frame = animation.getKeyFrame(elapsedTime);
		// Flipping negates the X scale, mirroring the frame around the origin's X, which is the
		// centre.
		int flipValue = 1;
		if (flip) {
			flipValue = -1;
		}
		batch.draw(frame, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX() * flipValue, getScaleY(), getRotation());
		if (color.a < 1.0f)
			batch.setColor(color.r, color.g, color.b, 1f);
	}

	public void setAnimation(Animation<TextureRegion> animation) {
		this.animation = animation;
		// Resetting the clock starts the new animation at its first frame and restarts the finish
		// check.
		elapsedTime = 0f;
	}

	public void setFlip(boolean flip) {
		this.flip = flip;
	}

	public void setFrameDuration(float durationTime) {
		animation.setFrameDuration(durationTime);
	}

	@Override
	public void act(float delta) {
		elapsedTime += delta;

		// Only NORMAL mode can fire the event, because looping modes never report finished.
		if (animation.getPlayMode() == Animation.PlayMode.NORMAL && animation.isAnimationFinished(elapsedTime))
			onFinishAnimationEvent.fireEvent();
	}

	public void setPlayMode(Animation.PlayMode playMode) {
		animation.setPlayMode(playMode);
	}
}
