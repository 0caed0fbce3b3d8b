/*
 * Draws the construction lot and listens for taps through its own GestureDetector, added to the
 * buildings input multiplexer when the site is created. A tap inside its bounds builds the next
 * storehouse through the main storehouse; the bounds are checked in the storehouse stage's world
 * coordinates. The stored construction time then goes to the new last building's tree. In the
 * tutorial the tap also records the step, hides the first storehouse tip and centres the camera on
 * the new building.
 */
package com.jalnetor.game.actors.world;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.builders.WorldBuilder;
import com.jalnetor.game.player.PlayerStats;

/**
 * Empty lot right of the last bakery. A tap on it starts the next storehouse and bakery; the new
 * bakery then counts its construction time down itself.
 */
public class ActorConstructionSite extends Actor implements GestureDetector.GestureListener, Const {

    private ActorMainStorehouse mainStorehouse;
    private PlayerStats playerStats;
    /** Build time of the next bakery, in seconds */
    private long constructionTime;

    public ActorConstructionSite(float x, float y, ActorMainStorehouse mainStorehouse, PlayerStats playerStats) {
        this.mainStorehouse = mainStorehouse;
        this.playerStats = playerStats;
        setBounds(x, y, Assets.getTexture("construction_site.png").getWidth(), Assets.getTexture("construction_site.png").getHeight());
        Assets.getApplicationMain().getStageGameBuildingsMultiplexer().addProcessor(new GestureDetector(this));
    }

    public void setConstructionTime(long constructionTime) {
        this.constructionTime = constructionTime;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(Assets.getTexture("construction_site.png"), getX(), getY(), getWidth(), getHeight());
    }

    private void startBuilding() {
        WorldBuilder worldBuilder = Assets.getApplicationMain().getWorldBuilder();
        // Read before the build, which moves the site on and gives it the next build time.
        long buildTime = constructionTime;

        mainStorehouse.buildNewStorehouse();
        worldBuilder.getLastBuilding().getTree().setTimeToFinishBuilding(buildTime);

        if (!playerStats.getTutorialManager().isTutorialFinished()) {
            playerStats.getTutorialManager().setBuildingStarted(true);
            worldBuilder.hideFirstStorehouseTip();
            worldBuilder.getLastBuilding().setCameraToCenter();
        }
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Tap coordinates arrive in screen pixels. Unprojecting with the storehouse stage's camera
        // puts them in the same world space as the site's bounds.
        Vector3 coordinates = new Vector3(x, y, 0);
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(coordinates);

        // The site is not on a stage once the last storehouse is built. During the tutorial only
        // the first storehouse can be started.
        if (getStage() == null || !(coordinates.x > getX() && coordinates.x < getRight() && coordinates.y > getY() && coordinates.y < getTop())
                || (!playerStats.getTutorialManager().isTutorialFinished() && mainStorehouse.getLevel() > 0)) {
            return false;
        }
        startBuilding();
        // Returning true consumes the tap, so later processors in the multiplexer do not see it.
        return true;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // The other gestures return false, so they pass on to the next input processor.
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }
}
