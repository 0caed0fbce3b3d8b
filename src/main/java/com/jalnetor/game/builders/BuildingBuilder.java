/*
 * Builds a building actor at a slot and animates its arrival. setCreationData and
 * setFirstEffectData must both be called before create. create reads the slot, stats and list, and
 * show reads the construction site and its group on either path. create adds the still-hidden
 * building to the shared list. When restoring saved state it goes straight to show. Otherwise it
 * runs playFirstEffect, whose timeline callback calls show, which then runs playSecondEffect to
 * drop the building and its construction props into place.
 */
package com.jalnetor.game.builders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorAnimation;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorProgressBar2;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.world.ActorConstructionSite;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.utils.TweenPrefabs;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import java.util.List;

public class BuildingBuilder extends ObjectBuilder implements Const {

    /**
     * Slot index; each slot is 720 units wide in world x, and the building itself is given
     * position - 1 as its index.
     */
    private int position;
    private PlayerStats playerStats;
    private GroupsContainer groupsContainer;
    private List<ActorBuilding> listActorBuildings;

    private ActorConstructionSite constructionSite;
    private Group constructionSiteGroup;

    /**
     * True when rebuilding from saved state: both effects are skipped and the final alpha and
     * scale are set directly.
     */
    private boolean restoring;

    private ActorBuilding building;

    @Override
    public void create() {
        // Centres the first building texture on the slot's midpoint: x = 360 + position * 720 -
        // width / 2, so position 1 with a 200-wide texture gives 1080 - 100 = 980. The building is
        // added to the list while still hidden, so it is tracked before any animation ends.
        building = new ActorBuilding(360f - Assets.getTexture(Assets.BUILDING[0][0]).getWidth() / 2f + position * 720f, 199f, position - 1, playerStats, groupsContainer);
        building.setVisible(false);
        listActorBuildings.add(building);

        if (restoring) {
            show();
        } else {
            playFirstEffect();
        }
    }

    /**
     * Returns null until create has run.
     */
    public Object getBuiltObject() {
        return building;
    }

    @Override
    public void playFirstEffect() {
        // Shrinks the site group: tween type 5 is first set to 1, then eased to 0 over 0.4 s, and
        // only when the sequence completes does the callback call show.
        Timeline timeline = Timeline.createSequence();

        Tween scaleTweenSet = Tween.set(constructionSiteGroup, 5);
        scaleTweenSet.target(1f);
        timeline.push(scaleTweenSet);

        Tween scaleTweenDown = Tween.to(constructionSiteGroup, 5, 0.4f);
        scaleTweenDown.ease(TweenEquations.easeOutQuad);
        scaleTweenDown.target(0f);
        timeline.push(scaleTweenDown);

        timeline.setCallback((type, source) -> show());
        timeline.start(Assets.getTweenManager());
    }

    @Override
    public void playSecondEffect() {
        // The props are read once into finals so the nested delayed lambdas below can use them.
        final ActorImage sand = building.getConstructionTimeObjects().sand;
        final ActorImage brickPalette0 = building.getConstructionTimeObjects().brickPalette0;
        final ActorImage brickPalette1 = building.getConstructionTimeObjects().brickPalette1;
        final ActorImage bricks = building.getConstructionTimeObjects().bricks;
        final ActorImage trafficCone = building.getConstructionTimeObjects().trafficCone;
        final ActorAnimation barrier = building.getConstructionTimeObjects().barrier;
        final ActorAnimation builder = building.getConstructionTimeObjects().builder;
        final ActorProgressBar2 progressBar = building.getConstructionTimeObjects().progressBar;
        final ActorText elapsedTimeText = building.getConstructionTimeObjects().elapsedTimeText;

        // The storehouse copies of the progress bar and timer text are made opaque at once,
        // without animation.
        building.getConstructionTimeObjects().progressBarStorehouse.setAlpha(1f);
        building.getConstructionTimeObjects().elapsedTimeTextStorehouse.setAlpha(1f);

        Timeline timeline = Timeline.createSequence();

        // Reverse of the first effect: tween type 5 of the site group goes from 0 back to 1 over
        // 0.4 s, running alongside the building's own drop.
        Tween scaleTweenSet = Tween.set(constructionSiteGroup, 5);
        scaleTweenSet.target(0f);
        timeline.push(scaleTweenSet);

        Tween scaleTweenDown = Tween.to(constructionSiteGroup, 5, 0.4f);
        scaleTweenDown.ease(TweenEquations.easeInOutQuart);
        scaleTweenDown.target(1f);
        timeline.push(scaleTweenDown);

        timeline.start(Assets.getTweenManager());

        TweenPrefabs.fadeInFallAndBounce(building, 0.5f);
        // After the building's 0.5 s drop, a dust effect is taken from the container, placed at
        // the building's position and started, and the sand grows in. Each following
        // waitForSeconds step waits 0.1 s before the next prop falls, so the props arrive in the
        // order written.
        TweenPrefabs.waitForSeconds(0.5f, () -> {
            ParticleEffect particleEffect = building.getConstructionTimeObjects().constructionDustEffectContainer.obtainEffect();
            particleEffect.setPosition(building.getX(), building.getY());
            particleEffect.start();

            Timeline timeline2 = Timeline.createSequence();

            Tween scaleTweenSet2 = Tween.set(sand, 5);
            scaleTweenSet2.target(0f);
            timeline2.push(scaleTweenSet2);

            Tween scaleTweenDown2 = Tween.to(sand, 5, 0.4f);
            scaleTweenDown2.ease(TweenEquations.easeOutQuad);
            scaleTweenDown2.target(1f);
            timeline2.push(scaleTweenDown2);

            timeline2.start(Assets.getTweenManager());

            TweenPrefabs.waitForSeconds(0.1f, () -> {
                TweenPrefabs.fadeInFallAndBounce(brickPalette0, 0.5f);
                TweenPrefabs.waitForSeconds(0.1f, () -> {
                    TweenPrefabs.fadeInFallAndBounce(brickPalette1, 0.5f);
                    TweenPrefabs.waitForSeconds(0.1f, () -> {
                        TweenPrefabs.fadeInFallAndBounce(bricks, 0.5f, bricks.getY());
                        TweenPrefabs.waitForSeconds(0.1f, () -> {
                            TweenPrefabs.fadeInFallAndBounce(trafficCone, 0.5f);
                            TweenPrefabs.waitForSeconds(0.1f, () -> {
                                TweenPrefabs.fadeInFallAndBounce(barrier, 0.5f);
                                TweenPrefabs.waitForSeconds(0.1f, () -> {
                                    // The bar and the timer text are both passed the bar's y, so
                                    // they use the same height value.
                                    float progressBarY = progressBar.getY();
                                    TweenPrefabs.fadeInFallAndBounce(progressBar, 0.5f, progressBarY);
                                    TweenPrefabs.fadeInFallAndBounce(elapsedTimeText, 0.5f, progressBarY);
                                    TweenPrefabs.waitForSeconds(0.1f, () -> {
                                        TweenPrefabs.fadeInFallAndBounce(builder, 0.5f, builder.getY());
                                    });
                                });
                            });
                        });
                    });
                });
            });
        });

        // The sound starts as soon as the effect begins, not after the delayed steps.
        SoundManager.instance().getMusic("sounds/construction.mp3", false).play();
    }

    /**
     * Keeps the list reference itself, and create appends the new building to it.
     */
    public void setCreationData(int position, PlayerStats playerStats, GroupsContainer groupsContainer, List<ActorBuilding> listActorBuildings, boolean restoring) {
        this.position = position;
        this.playerStats = playerStats;
        this.groupsContainer = groupsContainer;
        this.listActorBuildings = listActorBuildings;
        this.restoring = restoring;
    }

    public void setFirstEffectData(ActorConstructionSite constructionSite, Group constructionSiteGroup) {
        this.constructionSite = constructionSite;
        this.constructionSiteGroup = constructionSiteGroup;
    }

    @Override
    public void show() {
        // Moves the site one slot width (720) to the right before the group is made opaque again.
        constructionSite.setX(constructionSite.getX() + 720f);
        Color color = constructionSiteGroup.getColor();
        color.a = 1f;
        constructionSiteGroup.setColor(color);
        building.setVisible(true);

        // Restoring sets the end state directly; otherwise the second effect animates to it.
        if (restoring) {
            building.setAlpha(1f);
            constructionSiteGroup.setScale(1f);
        } else {
            playSecondEffect();
        }
    }
}
