/*
 * A button that draws a centred text label on top of what ActorButton draws. Each constructor
 * picks the font, falling back to Fonts' getCalibriBoldFontWhite28, and the text, falling back to
 * a single space, then caches a GlyphLayout that the setters keep matched to the current font and
 * text. setWorking dims the label to 0.25 alpha and deactivates the button, or restores both; only
 * the constructor taking both a string and a font calls it.
 */
package com.jalnetor.game.actors.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.interfaces.ActionInterface;

public class ActorButtonWithText extends ActorButton implements Const
{
	private String stringToDraw;

	private BitmapFont font;
	private GlyphLayout glyphLayout;

	private float alpha = 1;

	public ActorButtonWithText(String texturePath, float x, float y, float width, float height, ActionInterface actionInterface)
	{
		super(texturePath, x, y, width, height, actionInterface);

		init(Fonts.instance().getCalibriBoldFontWhite28(), " ");
	}

	public ActorButtonWithText(String texturePath, float x, float y, float width, float height, String stringToDraw, BitmapFont font, ActionInterface actionInterface)
	{
		super(texturePath, x, y, width, height, actionInterface);

		init(font, stringToDraw);

		setWorking(true);
	}

	public ActorButtonWithText(String texturePath, float x, float y, float width, float height, String stringToDraw, ActionInterface actionInterface)
	{
		super(texturePath, x, y, width, height, actionInterface);

		init(Fonts.instance().getCalibriBoldFontWhite28(), stringToDraw);
	}

	public ActorButtonWithText(String texturePath, float x, float y, ActionInterface actionInterface)
	{
		super(texturePath, x, y, actionInterface);

		init(Fonts.instance().getCalibriBoldFontWhite28(), " ");
	}

	public ActorButtonWithText(String texturePath, float x, float y, String stringToDraw, BitmapFont font, ActionInterface actionInterface)
	{
		super(texturePath, x, y, actionInterface);

		init(font, stringToDraw);
	}

	public ActorButtonWithText(String texturePath, float x, float y,  String stringToDraw, ActionInterface actionInterface)
	{
		super(texturePath, x, y, actionInterface);

		init(Fonts.instance().getCalibriBoldFontWhite28(), stringToDraw);
	}

	private void init(BitmapFont font, String stringToDraw)
	{
		this.font = font;
		this.stringToDraw = stringToDraw;
		// The layout measures the text once; draw reads its width and height, so any change of
		// font or text must go through setFont or setStringToDraw.
		glyphLayout = new GlyphLayout(font, stringToDraw);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);

		Color color = font.getColor();
		// The alpha is saved before setColor overwrites it, because color is the font's own Color
		// object; restoring it afterwards keeps this button's alpha out of later draws with the
		// same font.
		float fontAlpha = font.getColor().a;
		font.setColor(color.r, color.g, color.b, alpha);
		// x is the middle minus half the text width, and y is the middle plus half the text height
		// because the font draws downward from y; with y 100, height 80 and text height 20 the
		// text starts at 150.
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
			setActive(true);
		}
		else
		{
			// A disabled button keeps drawing, with its label at a quarter of full opacity.
			alpha = 0.25f;
			setActive(false);
		}
	}
}
