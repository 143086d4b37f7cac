/*
 * Declares a final class with no fields or methods.
 */
package com.valnerio.game.engine;

public final class Utils {
}
