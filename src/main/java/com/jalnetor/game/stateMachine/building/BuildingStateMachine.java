package com.jalnetor.game.stateMachine.building;

import com.jalnetor.game.stateMachine.general.StateMachine;

/**
 * State machine of one building: being built, then built.
 */
public class BuildingStateMachine extends StateMachine {
}
