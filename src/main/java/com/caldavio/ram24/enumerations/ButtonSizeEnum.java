/*
 * Size option passed to ActionButton; the menu screen passes only NORMAL.
 */
package com.caldavio.ram24.enumerations;

public enum ButtonSizeEnum {
  NORMAL,
  MIDDLE,
  BIG
}
