package com.torlalio.gridlistviewadapters.dataholders;

/**
 * The data item a card shows.
 */
public class CardDataHolder<T> {

    private final T data;

    public CardDataHolder(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
