/*
 * Alignment option passed to ActionButton together with its x coordinate.
 */
package com.caldavio.ram24.enumerations;

public enum ButtonAlignEnum {
  NONE,
  CENTER
}
