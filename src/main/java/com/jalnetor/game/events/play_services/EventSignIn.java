/*
 * No-payload event; the type is the entire message.
 */
package com.jalnetor.game.events.play_services;

public class EventSignIn {
}
