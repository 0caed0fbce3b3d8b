/*
 * Works like ActorButtonWithText with a font and text given per instance, but setWorking also
 * swaps the button texture between an active and an inactive image. The constructor always ends in
 * the working state, showing the active texture with the label at full alpha.
 */
package com.jalnetor.game.actors.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Const;
import com.jalnetor.game.interfaces.ActionInterface;

public class ActorDailyButtonWithText extends ActorButton implements Const
{
	private String stringToDraw;

	private BitmapFont font;
	private GlyphLayout glyphLayout;

	private float alpha = 1;
	private String texturePathActive;
	private String texturePathInactive;

	public ActorDailyButtonWithText(String texturePathActive, String texturePathInactive, float x, float y,
	                                float width, float height, String stringToDraw, BitmapFont font, ActionInterface actionInterface)
	{
		super(texturePathActive, x, y, width, height, actionInterface);

		// Both paths must be stored before setWorking runs, since it reads them to pick the
		// texture.
		this.texturePathActive = texturePathActive;
		this.texturePathInactive = texturePathInactive;

		init(font, stringToDraw);

		setWorking(true);
	}

	private void init(BitmapFont font, String stringToDraw)
	{
		this.font = font;
		this.stringToDraw = stringToDraw;
		glyphLayout = new GlyphLayout(font, stringToDraw);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);

		// The font's alpha is saved and restored around the draw, so it is left as it was for
		// later users of the font.
		Color color = font.getColor();
		float fontAlpha = font.getColor().a;
		font.setColor(color.r, color.g, color.b, alpha);
		// The label is centred in the button from the cached layout, as in ActorButtonWithText.
		font.draw(batch, stringToDraw, getX() + getWidth()/2 - glyphLayout.width/2, getY() + glyphLayout.height/2 + getHeight()/2, glyphLayout.width, Align.center, true);
		font.setColor(color.r, color.g, color.b, fontAlpha);
	}

	public void setFont(BitmapFont font)
	{
		this.font = font;
		glyphLayout.setText(font, stringToDraw);
	}

	public void setStringToDraw(String stringToDraw)
	{
		this.stringToDraw = stringToDraw;
		glyphLayout.setText(font, stringToDraw);
	}

	public void setWorking(boolean working)
	{
		if (working)
		{
			alpha = 1;
			setTexturePath(texturePathActive);
			setActive(true);
		}
		else
		{
			alpha = 0.25f;
			setTexturePath(texturePathInactive);
			setActive(false);
		}
	}
}
