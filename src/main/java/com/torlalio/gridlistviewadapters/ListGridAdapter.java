package com.torlalio.gridlistviewadapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.torlalio.gridlistviewadapters.dataholders.CardDataHolder;
import com.torlalio.gridlistviewadapters.dataholders.CardPositionInfo;
import com.torlalio.gridlistviewadapters.utils.ChildViewsClickHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter that lays its items out as a grid: each list row holds cardsPerRow cards of
 * equal width with getCardSpacing() pixels around them. Row r shows items r*cardsPerRow onward;
 * cells past the last item stay invisible. A click on a card or on a registered child view
 * reaches onCardClicked or onChildViewClicked with that card's item.
 */
public abstract class ListGridAdapter<T, VH> extends BaseAdapter {

    private static final int CARD = 111;
    private static final int EMPTY_CARD = 112;

    private final Activity context;
    private final int cardsPerRow;
    private final LayoutInflater layoutInflater;
    private final List<T> dataList = new ArrayList<T>();

    public ListGridAdapter(Activity context, int cardsPerRow) {
        this.context = context;
        this.cardsPerRow = cardsPerRow;
        this.layoutInflater = LayoutInflater.from(context);
    }

    protected abstract Card<VH> getNewCard(int cardWidth);

    protected abstract void setCardView(CardDataHolder<T> cardDataHolder, VH cardViewHolder);

    protected abstract void setRowView(View rowView, int position);

    protected abstract void onCardClicked(T cardData);

    protected abstract void registerChildrenViewClickEvents(VH cardViewHolder, ChildViewsClickHandler childViewsClickHandler);

    protected abstract void onChildViewClicked(View childView, T cardData, int eventId);

    /** Pixels around each card; none unless a subclass says otherwise. */
    public int getCardSpacing() {
        return 0;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    public void clearList() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void swapDataList(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (dataList.size() + cardsPerRow - 1) / cardsPerRow;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout rowView = (LinearLayout) convertView;
        if (rowView == null) {
            rowView = newRow(parent);
        }
        for (int i = 0; i < cardsPerRow; i++) {
            View cardView = rowView.getChildAt(i);
            Cell cell = (Cell) cardView.getTag();
            int index = position * cardsPerRow + i;
            if (index < dataList.size()) {
                cell.position = new CardPositionInfo(CARD, index);
                cardView.setVisibility(View.VISIBLE);
                setCardView(new CardDataHolder<T>(dataList.get(index)), cell.card.getViewHolder());
            } else {
                cell.position = new CardPositionInfo(EMPTY_CARD, index);
                cardView.setVisibility(View.INVISIBLE);
            }
        }
        setRowView(rowView, position);
        return rowView;
    }

    private LinearLayout newRow(ViewGroup parent) {
        int spacing = getCardSpacing();
        int width = parent.getWidth() > 0 ? parent.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        int cardWidth = (width - spacing * (cardsPerRow + 1)) / cardsPerRow;
        LinearLayout rowView = new LinearLayout(context);
        rowView.setOrientation(LinearLayout.HORIZONTAL);
        rowView.setPadding(0, spacing / 2, spacing, spacing / 2);
        for (int i = 0; i < cardsPerRow; i++) {
            final Cell cell = new Cell(getNewCard(cardWidth));
            View cardView = cell.card.getCardView();
            cardView.setTag(cell);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = spacing;
            rowView.addView(cardView, params);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!cell.position.isEmptyCard()) {
                        onCardClicked(dataList.get(cell.position.getAbsolutePositionValue()));
                    }
                }
            });
            registerChildrenViewClickEvents(cell.card.getViewHolder(), new ChildViewsClickHandler(new ChildViewsClickHandler.OnChildViewClickListener() {
                @Override
                public void onChildViewClick(View childView, int eventId) {
                    if (!cell.position.isEmptyCard()) {
                        onChildViewClicked(childView, dataList.get(cell.position.getAbsolutePositionValue()), eventId);
                    }
                }
            }));
        }
        return rowView;
    }

    /** A card and the item index it shows now. */
    private class Cell {
        final Card<VH> card;
        CardPositionInfo position = new CardPositionInfo(EMPTY_CARD, -1);

        Cell(Card<VH> card) {
            this.card = card;
        }
    }
}
