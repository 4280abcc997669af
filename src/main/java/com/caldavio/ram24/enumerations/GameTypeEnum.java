/*
 * Game modes; the menu stores the chosen one in game.gameType before opening GameScreen.
 */
package com.caldavio.ram24.enumerations;

public enum GameTypeEnum {
  CLASSIC,
  EXTRA,
  TIME,
}
