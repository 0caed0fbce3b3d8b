/*
 * A background image actor stretched to its bounds and drawn with its scale and rotation about its
 * centre. Both constructors attach a gesture listener; in the first every callback is empty, while
 * the second runs the given action on a tap and ignores plain touch down and up.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalnetor.game.Assets;
import com.jalnetor.game.interfaces.ActionInterface;

public class ActorActiveBackground extends Actor
{
	private String texturePath;

	public ActorActiveBackground(String texturePath, float x, float y, float width, float height)
	{
		this.texturePath = texturePath;
		setBounds(x, y, width, height);
		// Centring the origin makes scale and rotation in draw pivot around the middle of the
		// image.
		setOrigin(getWidth()/2, getHeight()/2);

		addListener(new ActorGestureListener()
		{
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {}
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {}
		});
	}

	public ActorActiveBackground(String texturePath, float x, float y, float width, float height, ActionInterface actionInterface)
	{
		this.texturePath = texturePath;
		setBounds(x, y, width, height);
		setOrigin(getWidth()/2, getHeight()/2);

		addListener(new ActorGestureListener()
		{
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {}
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button)
			{
				// The constructor's actionInterface is captured here and kept in no field, so it
				// cannot be changed after construction.
				actionInterface.startAction();
			}
		});
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		Color color = getColor();
		// The batch tint changes only for a translucent actor, and its alpha is reset to 1 after
		// drawing.
		if (color.a < 1)
		{
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		}

		// The whole texture is the source region and the actor's bounds the destination, so a 100
		// by 50 texture in a 200 by 50 actor is stretched to twice its width.
		batch.draw(Assets.getTexture(texturePath),
				getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(), 0, 0,
				Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight(), false, false);

		if (color.a < 1)
		{
			batch.setColor(color.r, color.g, color.b, 1);
		}
	}
}
