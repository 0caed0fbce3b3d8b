/*
 * Extends the tap button with either a spinning loading sprite or a centred text label drawn over
 * its texture. setWorking switches together the active or inactive texture, the label alpha of 1
 * or 0.25, and the click sound chosen in the parent. setLoading chooses spinner or label. A new
 * button starts active and loading, so the label appears only after setLoading(false).
 */
package com.jalnetor.game.actors.buttons;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.interfaces.ActionInterface;

public class ActorButtonAdRewards extends ActorButton implements Const {

    private BitmapFont font;
    private String stringToDraw;
    private GlyphLayout glyphLayout;
    private float alpha;
    private String texturePathActive;
    private String texturePathInactive;
    private Sprite animation;
    private Animation<TextureRegion> switchAnimation;
    private float elapsedTime;
    /**
     * Starts true, so the spinner is shown until setLoading(false) is called.
     */
    private boolean isShowingLoadingSpinner = true;
    /**
     * Grows by 10 on every drawn frame while loading and is never reset.
     */
    private int spinnerRotation = 0;

    public ActorButtonAdRewards(String texturePathActive, String texturePathInactive, float x, float y, float width, float height, String stringToDraw, BitmapFont font, ActionInterface action) {
        super(texturePathActive, x, y, width, height, action);
        alpha = 1f;
        this.texturePathActive = texturePathActive;
        this.texturePathInactive = texturePathInactive;
        // Creates the GlyphLayout that setFont and setStringToDraw later re-measure, and the
        // spinner sprite.
        init(font, stringToDraw);
        setWorking(true);
    }

    private void init(BitmapFont font, String stringToDraw) {
        this.font = font;
        this.stringToDraw = stringToDraw;
        glyphLayout = new GlyphLayout(font, stringToDraw);

        animation = new Sprite(Assets.getTexture("spin.png"));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if(isShowingLoadingSpinner == true){

            // Centres the spinner sprite on the button using the sprite's own size.
            animation.setPosition(getX() + getWidth()/2 - animation.getWidth()/2,
                    getY() + getHeight()/2 - animation.getHeight()/2);
            animation.draw(batch, parentAlpha);
            animation.setOriginCenter();
            // Each frame starts a new 0.08 s tween toward the negated running angle; after three
            // frames the target is -30, so the spin speed follows the frame rate.
            rotate();
            spinnerRotation += 10;

        }else{
            Color color = font.getColor();
            // The alpha is copied before setColor so the font's original alpha can be restored
            // after drawing.
            float originalAlpha = font.getColor().a;
            font.setColor(color.r, color.g, color.b, alpha);
            // x centres the measured text width in the button, and y puts the top of the text half
            // its height above the button's middle, which centres the block vertically.
            font.draw(batch, stringToDraw, getX() + getWidth()/2 - glyphLayout.width/2, getY() + glyphLayout.height/2 + getHeight()/2, glyphLayout.width, Align.center, true);
            font.setColor(color.r, color.g, color.b, originalAlpha);
        }



    }

    public void setFont(BitmapFont font) {
        this.font = font;
        // The layout is re-measured so the centring in draw uses the new font's sizes.
        glyphLayout.setText(font, stringToDraw);
    }

    public void setStringToDraw(String stringToDraw) {
        this.stringToDraw = stringToDraw;
        glyphLayout.setText(font, stringToDraw);
    }

    /**
     * With false, for example, the label is drawn at 0.25 alpha over the inactive texture and a
     * tap plays the error click, but the action still runs.
     */
    public void setWorking(boolean isWorking){
        if(isWorking){
            alpha = 1f;
            setTexturePath(texturePathActive);
            setActive(true);
        }else {
            alpha = 0.25f;
            setTexturePath(texturePathInactive);
            setActive(false);
        }
    }


    public void rotate() {
        Tween.to(animation, 4, 0.08f).target(-spinnerRotation).start(Assets.getTweenManager());
    }

    public void setLoading(boolean load){
        isShowingLoadingSpinner = load;

    }

}
