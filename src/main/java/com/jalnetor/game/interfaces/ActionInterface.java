/*
 * Has a single abstract method, so lambdas and method references such as this::drawNewTime can
 * implement it.
 */
package com.jalnetor.game.interfaces;

/**
 * A no-argument action: button taps, event listeners and the render step.
 */
public interface ActionInterface {
    void startAction();
}
