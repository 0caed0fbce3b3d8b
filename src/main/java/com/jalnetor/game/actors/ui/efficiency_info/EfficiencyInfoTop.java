/*
 * Draws the top strip of the efficiency info dialog: a background image plus an icon and a
 * right-aligned, upper-cased localized summary label. The icon and label belong to no group, so
 * draw places them relative to this actor's current position every frame and renders them itself,
 * keeping them attached when the background moves.
 */
package com.jalnetor.game.actors.ui.efficiency_info;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;

/**
 * Top part of the efficiency info dialog.
 */
public class EfficiencyInfoTop extends ActorImage {

	private ActorImage efficiencyIcon;
	private ActorText summaryText;

	/**
	 * Generate efficiency info top part.
	 */
	public EfficiencyInfoTop () {

		super("ui/dialogs/efficiency_info/background_top.png", 0, 0);

		this.efficiencyIcon = new ActorImage("ui/top_panel/ikona_wydajnosc.png", 0, 0);
		// The bounds given here are replaced in draw before every render, so only the text, font
		// and alignment matter.
		this.summaryText = new ActorText(
				0,
				0,
				150,
				0,
				Assets.getLang().get("summary").toUpperCase(),
				Fonts.instance().getCalibriBoldFont30(),
				Align.right
		);
		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Offsets are from the background's bottom-left corner: at (100, 200) the icon lands at
		// (470, 215) and the label starts 40 pixels to its right, at (510, 215).
		efficiencyIcon.setPosition(this.getX() + 370, this.getY() + 15);
		this.efficiencyIcon.draw(batch, parentAlpha);
		this.summaryText.setBounds(this.getX() + 410, this.getY() + 15, 150f, 50f);
		this.summaryText.draw(batch, parentAlpha);
	}
}
