/*
 * Event naming which achievement was unlocked, as one constant of the nested enum.
 */
package com.jalnetor.game.events.play_services;

public class EventAchievementUnlocked {

    private AchievementType type;

    public EventAchievementUnlocked(AchievementType type) {
        this.type = type;
    }

    public AchievementType getType() {
        return type;
    }

    /**
     * Java gives each constant an ordinal by declaration order, so inserting or reordering
     * constants changes the ordinal of every later one. Lookups by name, such as valueOf, do not
     * depend on that order.
     */
    public enum AchievementType {
        EARLY_BAKER,
        MID_BAKER,
        ADVANCED_BAKER,
        PRO_BAKER,
        JUNIOR_AUTO_SELLER,
        PRO_AUTO_SELLER,
        SUPER_AUTO_SELLER,
        YOUNG_INVESTOR,
        INTERMEDIATE_INVESTOR,
        ADVANCED_INVESTOR,
        EXPERT_INVESTOR,
        STORAGE_BEGINNER,
        STORAGE_DEVELOPER,
        STORAGE_COMPETITOR,
        STORAGE_EXPERT,
        YOUNG_SUPPORTER,
        RESPECTED_MOTIVATOR,
        TRUE_LEADER,
        BAKING_SUPPORTER,
        BAKING_LEADER,
        BAKING_EXPERT,
        EARLY_SELLER,
        PRO_SELLER,
        EXPERT_SELLER,
        MILLIONAIRE,
        BILLIONAIRE,
        TRILLONAIRE,
        QUADRILLIONAIRE,
        QUINTILLIONAIRE,
        SEXTILLIONAIRE,
        SEPTILLIONAIRE,
        OCTILLIONAIRE,
        NONILLIONAIRE,
        BAKEHOUSE_TYCOON
    }
}
