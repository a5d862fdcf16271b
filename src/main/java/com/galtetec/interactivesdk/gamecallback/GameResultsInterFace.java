package com.galtetec.interactivesdk.gamecallback;

/**
 * Game-side result callback that GameConfig holds for the game.
 */
public interface GameResultsInterFace {
}
