/*
 * A tappable image actor that draws the whole texture looked up by its path, stretched to its
 * bounds, and runs the ActionInterface on touch down while active. Both constructors set the flags
 * and then call init. The first sizes the actor to the texture's pixel size, and the second uses
 * the width and height it is given. Both draw and the listener read texturePath and action from
 * the fields each time, so setTexturePath and setAction take effect on the next frame or touch.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.interfaces.ActionInterface;

public class ActorButtonWithoutAnimation extends Actor implements Const {

	private String texturePath;

	private boolean isTouched;
	/**
	 * Inactive buttons still receive touches; this flag only stops the action from running.
	 */
	private boolean isActive;

	private ActionInterface action;

	public ActorButtonWithoutAnimation(String texturePath, float x, float y, ActionInterface action) {
		super();

		isTouched = false;
		isActive = true;

		init(texturePath, x, y, Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight(), action);
	}

	public ActorButtonWithoutAnimation(String texturePath, float x, float y, float width, float height, ActionInterface action) {
		super();

		isTouched = false;
		isActive = true;

		init(texturePath, x, y, width, height, action);
	}

	private void init(String texturePath, float x, float y, float width, float height, ActionInterface action) {
		this.texturePath = texturePath;
		this.action = action;

		setBounds(x, y, width, height);
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);

		// The action runs on touch down, not on release or tap, so it fires as soon as a finger
		// lands, once per touch down.
		addListener(new ActorGestureListener() {
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				if (isActive)
					ActorButtonWithoutAnimation.this.action.startAction();
			}
		});
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		// The tint uses the combined alpha, so an opaque button inside a parent drawn at 0.5 is
		// drawn at 0.5.
		if (color.a * parentAlpha < 1.0f)
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		// The source rectangle spans the whole texture from 0,0 to its pixel size, so the full
		// image is scaled into the bounds with no flipping.
		batch.draw(Assets.getTexture(texturePath), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(), 0, 0, Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight(), false, false);
		if (color.a * parentAlpha < 1.0f)
			batch.setColor(color.r, color.g, color.b, 1f);
	}

	String getTexturePath() {
		return texturePath;
	}

	public void setAction(ActionInterface action) {
		this.action = action;
	}

	public void setActive(boolean active) {
		isActive = active;
	}

	public void setTexturePath(String texturePath) {
		this.texturePath = texturePath;
	}
}
