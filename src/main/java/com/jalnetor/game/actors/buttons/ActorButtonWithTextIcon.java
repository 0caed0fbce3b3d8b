/*
 * Draws the icon on top of the parent's button and text on every frame. It uses the same colour
 * tint, scale and rotation as the button.
 */
package com.jalnetor.game.actors.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.jalnetor.game.Assets;
import com.jalnetor.game.interfaces.ActionInterface;

/**
 * ActorButtonWithText with an icon at its left edge, inset by iconPadding and centred vertically.
 * The icon follows the button's press scale.
 */
public class ActorButtonWithTextIcon extends ActorButtonWithText
{
	private String iconPath;
	private int iconPadding;

	public ActorButtonWithTextIcon(String texturePath, String iconPath, float x, float y, float width, float height, String stringToDraw, BitmapFont font, int iconPadding, ActionInterface actionInterface)
	{
		super(texturePath, x, y, width, height, stringToDraw, font, actionInterface);

		this.iconPath = iconPath;
		this.iconPadding = iconPadding;
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);

		Color color = getColor();
		float alpha = color.a * parentAlpha;
		// The batch is tinted only when the button is translucent and is reset to opaque
		// afterwards, so the fade does not carry into later draws.
		if (alpha < 1)
			batch.setColor(color.r, color.g, color.b, alpha);

		Texture icon = Assets.getTexture(iconPath);
		float iconX = getX() + iconPadding;
		// The icon is centred from its texture's pixel height: a 40 px icon in a 100 px button
		// sits 30 px above the bottom.
		float iconY = getY() + (getHeight() - icon.getHeight()) / 2;
		// The origin is the button's origin seen from the icon, so both scale around one point.
		batch.draw(icon, iconX, iconY, getX() + getOriginX() - iconX, getY() + getOriginY() - iconY,
				icon.getWidth(), icon.getHeight(), getScaleX(), getScaleY(), getRotation(),
				0, 0, icon.getWidth(), icon.getHeight(), false, false);

		if (alpha < 1)
			batch.setColor(color.r, color.g, color.b, 1);
	}

	/**
	 * The change shows on the next draw, since the texture is looked up by path every frame.
	 */
	public void setIcon(String iconPath)
	{
		this.iconPath = iconPath;
	}
}
