package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import com.jalnetor.game.Assets;

/**
 * Label with an icon drawn 5 units to the right of the text.
 */
public class ActorTextWithIcon extends Actor
{
	private BitmapFont font;

	private StringBuilder stringToDraw;
	private GlyphLayout glyphLayout;

	private int alignment;

	private Texture icon;

	public ActorTextWithIcon(float x, float y, float width, float height, String text, BitmapFont font, String iconPath, int alignment)
	{
		setBounds(x, y, width, height);
		this.font = font;

		stringToDraw = new StringBuilder(text);
		glyphLayout = new GlyphLayout(font, text);

		this.alignment = alignment;

		setTouchable(Touchable.disabled);

		icon = Assets.getTexture(iconPath);
	}

	public ActorTextWithIcon(float x, float y, String text, BitmapFont font, String iconPath, int alignment)
	{
		this.font = font;

		stringToDraw = new StringBuilder(text);
		glyphLayout = new GlyphLayout(font, text);

		this.alignment = alignment;

		setTouchable(Touchable.disabled);

		icon = Assets.getTexture(iconPath);

		// This constructor sizes the actor to the measured text plus the icon, so that alignment 4
		// centres the text in its own width.
		setBounds(x, y, glyphLayout.width + icon.getWidth(), glyphLayout.height);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		Color color = font.getColor();
		float alpha = getColor().a;
		float fontAlpha = font.getColor().a;

		if (alpha < 1)
		{
			font.setColor(color.r, color.g, color.b, alpha * fontAlpha * parentAlpha);
		}

		// alignment codes 4 and 2 draw vertically centered text, centered and left aligned
		if (alignment == 4)
		{
			// The wrap width leaves out the icon's width, so the text is centred in the space left
			// of the icon.
			font.draw(batch, stringToDraw, getX(), getY() + glyphLayout.height/2 + getHeight()/2, getWidth() - icon.getWidth(), Align.center, true);
		}
		else if (alignment == 2)
		{
			font.draw(batch, stringToDraw, getX(), getY() + glyphLayout.height/2 + getHeight()/2, getWidth(), Align.left, true);
		}
		else
		{
			font.draw(batch, stringToDraw, getX(), getY() + glyphLayout.height, getWidth(), alignment, true);
		}

		// The icon x is the end of the text plus 5: for alignment 2 the text starts at getX(), else
		// it is centred in (width - icon width). With width 200, icon 30 and text 100, the centred
		// case puts the icon at getX() + 140. The icon uses the batch color, so the actor's alpha
		// fades only the text.
		batch.draw(icon, (alignment == 2 ? getX() : getX() + (getWidth() - icon.getWidth())/2 - glyphLayout.width/2) + glyphLayout.width + 5, getY() + getHeight()/2 - icon.getHeight()/2);

		font.setColor(color.r, color.g, color.b, fontAlpha);
	}

	public void setStringToDraw(String text)
	{
		stringToDraw.replace(0, stringToDraw.length(), text);
		// The text is measured again so that the icon placement follows the new string's width.
		glyphLayout.setText(font, text);
	}
}
