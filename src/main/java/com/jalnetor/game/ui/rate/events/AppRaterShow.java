/*
 * Empty class with no fields or methods of its own.
 */
package com.jalnetor.game.ui.rate.events;

public class AppRaterShow {
}
