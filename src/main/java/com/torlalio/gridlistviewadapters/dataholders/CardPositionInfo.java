/*
 * An immutable pair of a card type and an absolute position, where type 112 marks an empty card.
 */
package com.torlalio.gridlistviewadapters.dataholders;

public final class CardPositionInfo {

  private int type = 112;
  private int absolutePositionValue = -1;

  public CardPositionInfo(int type, int absoluteValue) {
    this.type = type;
    this.absolutePositionValue = absoluteValue;
  }

  public int getAbsolutePositionValue() {
    return absolutePositionValue;
  }

  public boolean isEmptyCard() {
    return type == 112;
  }
}
