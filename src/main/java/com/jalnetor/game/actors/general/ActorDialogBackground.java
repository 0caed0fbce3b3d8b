/*
 * Draws a dialog frame from three textures stacked vertically: the bottom piece at the actor's y,
 * a middle piece stretched to fill the gap, and the top piece at the upper edge, plus an optional
 * separator. Each piece is drawn at its texture's own width.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;

public class ActorDialogBackground extends Actor
{
	private Texture top;
	private Texture middle;
	private Texture bottom;
	private Texture separator;

	private float middleY;
	private float middleHeight;

	private float topY;

	private boolean withSeparator;
	private float separatorY;

	public ActorDialogBackground(float x, float y, float width, float height, float separatorY, boolean withSeparator)
	{
		setBounds(x, y, width, height);

		this.withSeparator = withSeparator;
		this.separatorY = separatorY;

		top = Assets.getTexture("ui/dialogs/background_top.png");
		middle = Assets.getTexture("ui/dialogs/background_middle.png");
		bottom = Assets.getTexture("ui/dialogs/background_bottom.png");
		separator = Assets.getTexture("ui/dialogs/separator.png");

		middleY = getY() + bottom.getHeight();
		// With y 100, height 400, bottom 30 and top 40, the middle starts at 130 and is 330 tall,
		// and the top sits at 460.
		middleHeight = getHeight() - bottom.getHeight() - top.getHeight();

		topY = getY() + bottom.getHeight() + (getHeight() - bottom.getHeight() - top.getHeight());
	}

	/**
	 * Grows the frame downward by the given amount; the top stays where it is.
	 */
	public void expandDown(float amount)
	{
		// topY needs no update: y falls by amount and height grows by it, so y + height - top
		// height is unchanged; expandDown(50) on the example above leaves the top at 460.
		setBounds(getX(), getY() - amount, getWidth(), getHeight() + amount);

		middleY = getY() + bottom.getHeight();
		middleHeight = getHeight() - bottom.getHeight() - top.getHeight();
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);

		batch.draw(bottom, getX(), getY(), bottom.getWidth(), bottom.getHeight());
		batch.draw(middle, getX(), middleY, middle.getWidth(), middleHeight);
		batch.draw(top, getX(), topY, top.getWidth(), top.getHeight());

		if (withSeparator)
		{
			// The separator is inset 40 from the left and its y is absolute, so expandDown does
			// not move it.
			batch.draw(separator, getX() + 40, separatorY, separator.getWidth(), separator.getHeight());
		}
	}
}
