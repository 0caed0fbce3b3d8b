/*
 * Runs one storehouse actor in the world, paired with one bakery and one storekeeper. The
 * constructor sizes it and creates its tree, but init() must follow before the first act(), since
 * act() reads the bakery and the buttons that init() sets up. Each frame act() watches the bakery
 * to open the storehouse, shows the two buttons once the tutorial is finished, and posts event
 * entries when the storehouse or bakery fills up. draw() layers background, wall, tree-chosen
 * texture and stripes. tap() finds whether a touch hit these bounds, then either ends the
 * select-storehouse tutorial step or centres the camera here.
 */
package com.jalnetor.game.actors.world;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorButtonLevel;
import com.jalnetor.game.actors.tree.ActorStorehouseTree;
import com.jalnetor.game.actors.ui.token.ActorTokenBuilding;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.builders.GroupsContainer;
import com.jalnetor.game.data.PackageInformation;
import com.jalnetor.game.events.EventNotification;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.tutorial.TutorialTip;

import org.greenrobot.eventbus.EventBus;

/**
 * Storehouse bound to one bakery and its storekeeper. Goods are kept and sold through its tree;
 * until its bakery is built it shows the construction texture.
 */
public class ActorStorehouse extends Actor implements GestureDetector.GestureListener, Const {

    /**
     * Zero-based index; notification titles show number + 1, so storehouse 0 is titled as 1.
     */
    private int number;
    private PlayerStats playerStats;
    /** True for storehouses outside the first column, which draw the wall on their right */
    private boolean isNotFirstColumn;
    private GroupsContainer groupsContainer;

    private ActorStorehouseTree tree;
    private ActorBuilding building;
    private ActorStorekeeper storekeeper;
    private ActorTokenBuilding actorToken;
    private ActorButtonLevel buttonLevel;
    private ActorButton autoSellButton;
    private ActorStoreCar car;

    /**
     * Set only through setTexture; while null, draw() paints no storehouse texture over the
     * background.
     */
    private String texturePath;
    /**
     * Starts as the first stripes texture and is painted only once the storehouse is active.
     */
    private String stripesTexturePath;

    /**
     * Set once by act() when the bakery first reports active and never cleared in this class.
     */
    private boolean isActivateStorehouse;
    /**
     * Set by any frame that finds the bakery inactive; it decides whether opening counts as a
     * finished construction.
     */
    private boolean isBuildingSeenUnbuilt;
    /**
     * Fullness seen in the previous frame, so a notification fires on the change to full, not on
     * every full frame.
     */
    private boolean isFull;
    private boolean isBakeryFull;

    /**
     * Non-null only from showSelectStorehouseTip() until the tap that dismisses it.
     */
    private TutorialTip selectStorehouseTip;

    public ActorStorehouse(float x, float y, int number, PlayerStats playerStats, boolean isNotFirstColumn, GroupsContainer groupsContainer) {
        this.number = number;
        this.playerStats = playerStats;
        this.isNotFirstColumn = isNotFirstColumn;
        this.groupsContainer = groupsContainer;

        // Bounds take the pixel size of the first storehouse texture; the origin is the centre for
        // any scaling or rotation.
        setBounds(x, y, Assets.getTexture(Assets.STOREHOUSE[0][0]).getWidth(), Assets.getTexture(Assets.STOREHOUSE[0][0]).getHeight());
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        stripesTexturePath = Assets.STOREHOUSE_STRIPES[0];

        // The tree is built here but initialised only at the end of init().
        tree = new ActorStorehouseTree(this, playerStats);
    }

    /**
     * Runs once the bakery and storekeeper exist, since the tree reads both.
     */
    public void init(ActorBuilding building, ActorStorekeeper storekeeper) {
        this.building = building;
        this.storekeeper = storekeeper;

        Assets.getApplicationMain().getStageGameStorehouse().addActor(this);
        // Each storehouse adds its own detector; tap() returns false outside these bounds, so the
        // multiplexer passes the touch on to the next processor.
        Assets.getApplicationMain().getStageGameBuildingsMultiplexer().addProcessor(new GestureDetector(this));

        // Placed 120 left of the right edge and 110 below the top; a tap opens the tree only after
        // the tutorial and only if it is not already shown.
        buttonLevel = new ActorButtonLevel(getRight() - 120, getTop() - 110, () -> {
            if (playerStats.getTutorialManager().isTutorialFinished() && !tree.isActive()) {
                tree.show();
            }
        });
        // Hidden here; act() shows it every frame once the storehouse is active and the tutorial
        // is finished.
        buttonLevel.setVisible(false);
        groupsContainer.getButtonLevelGroup().addActor(buttonLevel);

        // Sits 20 in from the left edge at the level button's height; it does nothing during the
        // tutorial.
        autoSellButton = new ActorButton("ui/storehouse/button_auto_sell.png", getX() + 20, getTop() - 110, () -> {
            if (playerStats.getTutorialManager().isTutorialFinished()) {
                tree.showAutoSellMenu();
            }
        });
        autoSellButton.setVisible(false);
        Assets.getApplicationMain().getStageWorldUI().addActor(autoSellButton);

        actorToken = new ActorTokenBuilding(this, groupsContainer);
        Assets.getApplicationMain().getStageWorldUI().addActor(actorToken);

        // Called last, after the bakery, storekeeper, buttons and token are set.
        tree.init();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The storehouse opens with its bakery. A bakery already built when the game loads is
        // never seen unbuilt, so only a finished construction is posted.
        if (!building.isActive()) {
            isBuildingSeenUnbuilt = true;
        } else if (!isActivateStorehouse) {
            isActivateStorehouse = true;
            // Runs once, on the frame the storehouse opens, so the tree can switch to the built
            // texture.
            tree.updateStorehouseTexture();
            if (isBuildingSeenUnbuilt) {
                playerStats.getTutorialManager().setFirstBuildingBuilt(true);
                postNotification(Assets.EVENTS_ICON_BAKERY, "notificationBaker", "notificationIsBuilded");
            }
        }

        // Recomputed every frame, so both buttons stay hidden until activation and until the
        // tutorial is finished.
        boolean isVisible = isActivateStorehouse && playerStats.getTutorialManager().isTutorialFinished();
        buttonLevel.setVisible(isVisible);
        autoSellButton.setVisible(isVisible);

        // Each of these is posted once when it fills up, and again only after it had room.
        boolean full = tree.getPackageInformation().getCurrentCapacity().compareTo(tree.getPackageInformation().getMaxCapacity()) >= 0;
        if (full && !isFull && isActivateStorehouse) {
            postNotification(Assets.EVENTS_ICON_STOREHOUSE, "notificationStorehouse", "notificationStorehouseIsFull");
        }
        // Updated even before activation, so a storehouse already full when it opens posts nothing
        // until it has had room again.
        isFull = full;

        // The bakery counts as full whenever its tree reports it is not "not full".
        boolean bakeryFull = !building.getTree().isNotFull();
        if (bakeryFull && !isBakeryFull && isActivateStorehouse) {
            postNotification(Assets.EVENTS_ICON_BAKERY, "notificationBaker", "notificationBakerIsFull");
        }
        isBakeryFull = bakeryFull;
    }

    /**
     * Posts an event log entry titled with this storehouse's number.
     */
    void postNotification(String iconPath, String titleKey, String messageKey) {
        // The title key gets the one-based number; the message key is looked up with no arguments.
        EventBus.getDefault().post(new EventNotification(iconPath,
                Assets.getLang().format(titleKey, number + 1), Assets.getLang().get(messageKey)));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Later draws cover earlier ones: background, then wall, then storehouse texture, then
        // stripes.
        batch.draw(Assets.getTexture("storehouse/storehouse_background.png"), getX(), getY(), getWidth(), getHeight());
        if (isNotFirstColumn) {
            // The wall is drawn just past the right edge at its own texture size, not stretched to
            // the bounds.
            batch.draw(Assets.getTexture("storehouse/storehouse_wall.png"), getRight(), getY());
        }
        if (texturePath != null) {
            batch.draw(Assets.getTexture(texturePath), getX(), getY(), getWidth(), getHeight());
        }
        if (isActivateStorehouse) {
            batch.draw(Assets.getTexture(stripesTexturePath), getX(), getY(), getWidth(), getHeight());
        }
    }

    public void setTexture(String texturePath) {
        this.texturePath = texturePath;
    }

    public void setStripesTexture(String stripesTexturePath) {
        this.stripesTexturePath = stripesTexturePath;
    }

    public boolean isActivateStorehouse() {
        return isActivateStorehouse;
    }

    public void setCameraToCenter() {
        // Only the horizontal centre is passed; the camera moves sideways to this storehouse.
        Assets.getApplicationMain().getCameraController().forceCameraMovement(getX() + getWidth() / 2);
    }

    /**
     * Tutorial step after the storekeeper has brought the first goods: the storehouse is to be
     * tapped.
     */
    public void showSelectStorehouseTip() {
        // The camera is brought here first so the tip is shown on screen.
        setCameraToCenter();
        selectStorehouseTip = new TutorialTip(this, Assets.getLang().get("tutorialSelectStorehouseTip"), true);
        selectStorehouseTip.show(0.8f);
    }

    public void updateButtonLevel(int numberOfLevelsToUpdate) {
        buttonLevel.update(numberOfLevelsToUpdate);
    }

    public ActorStorehouseTree getTree() {
        return tree;
    }

    public int getLevel() {
        return tree.getLevel();
    }

    public int getBuildingNumber() {
        return number;
    }

    public ActorBuilding getBuilding() {
        return building;
    }

    public ActorStorekeeper getStorekeeper() {
        return storekeeper;
    }

    public ActorTokenBuilding getToken() {
        return actorToken;
    }

    public ActorButtonLevel getButtonLevel() {
        return buttonLevel;
    }

    public ActorButton getAutoSellButton() {
        return autoSellButton;
    }

    /**
     * Comes from the tree; the car field below is set separately through setCar().
     */
    public boolean isStoreCar() {
        return tree.isStoreCarActive();
    }

    public ActorStoreCar getCar() {
        return car;
    }

    public void setCar(ActorStoreCar car) {
        this.car = car;
    }

    public PackageInformation getPackageInformation() {
        return tree.getPackageInformation();
    }

    public void setPackageInformation(PackageInformation packageInformation) {
        tree.setPackageInformation(packageInformation);
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Gesture coordinates are screen pixels; unprojecting with the storehouse stage camera
        // turns them into world coordinates comparable with getX() and getTop().
        Vector3 coordinates = new Vector3(x, y, 0);
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(coordinates);

        // Strict comparisons: a touch exactly on an edge misses, and false leaves the touch to
        // other processors.
        if (!(coordinates.x > getX() && coordinates.x < getRight() && coordinates.y > getY() && coordinates.y < getTop())) {
            return false;
        }

        // The first hit after the tip was shown dismisses it, records the tutorial step and moves
        // on to the tree's sell tip, without recentring the camera.
        if (selectStorehouseTip != null) {
            selectStorehouseTip.hide();
            selectStorehouseTip = null;
            playerStats.getTutorialManager().setStorehouseSelected(true);
            tree.showSellPackagesTip();
        } else if (!TutorialTip.isActive()) {
            setCameraToCenter();
        }
        // A hit inside the bounds is always consumed, whichever branch ran.
        return true;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Gestures other than tap return false, so later processors in the multiplexer still
        // receive them.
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
