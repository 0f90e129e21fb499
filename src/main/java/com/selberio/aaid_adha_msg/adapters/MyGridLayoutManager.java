package com.selberio.aaid_adha_msg.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import java.util.List;

/**
 * A grid whose header (adapter position 0) and footer (the last position) can take a whole row.
 * The list is the one the adapter shows, held and not copied, so the footer follows its size.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    private final List<?> list;
    private boolean header;
    private boolean footer;

    public MyGridLayoutManager(Context context, int spanCount, List<?> list) {
        super(context, spanCount);
        this.list = list;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isHeader(position) || isFooter(position) ? getSpanCount() : 1;
            }
        });
    }

    public void displayHeader(boolean display) {
        header = display;
    }

    public void displayFooter(boolean display) {
        footer = display;
    }

    private boolean isHeader(int position) {
        return header && position == 0;
    }

    private boolean isFooter(int position) {
        // With a header the adapter shows one row more than the list holds.
        return footer && position == list.size() - (header ? 0 : 1);
    }
}
