package com.jalnetor.game.stateMachine.storekeeper;

import com.jalnetor.game.stateMachine.general.StateMachine;

/**
 * State machine of one storekeeper, carrying goods between the storehouse and his building.
 */
public class StorekeeperStateMachine extends StateMachine {
}
