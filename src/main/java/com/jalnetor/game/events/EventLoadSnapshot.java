/*
 * Payload-free event whose class alone tells subscribers what happened.
 */
package com.jalnetor.game.events;

public class EventLoadSnapshot {
}
