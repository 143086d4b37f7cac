// The game's tests draw real pixels.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.valnerio.game;

import org.robolectric.annotation.GraphicsMode;
