/*
 * setData replaces all rows and can be called again; each row's listener captures its own product.
 * A tap walks every child and marks only the tapped row selected, so exactly one row is selected
 * after any tap, before onChoose runs. Before the first tap no row is selected.
 */
package com.lorreno.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreno.pro.DB.ProductInfoNew;

import java.util.List;

/**
 * The renew products, one row each (name, price, currency) in list order; a tapped row is marked
 * selected and handed to onChoose.
 */
public class RenewGridView extends LinearLayout {
    private OnItemChoose onItemChoose;

    public interface OnItemChoose {
        void onChoose(ProductInfoNew productInfo);
    }

    public RenewGridView(Context context) {
        this(context, null);
    }

    public RenewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemChoose(OnItemChoose onItemChoose) {
        this.onItemChoose = onItemChoose;
    }

    public void setData(List<ProductInfoNew> products) {
        removeAllViews();
        // products must not be null, since the loop iterates it directly.
        for (final ProductInfoNew product : products) {
            // e.g. name "1 Year", price "49.00" and currency "USD" give "1 Year  49.00 USD".
            TextView row = ListRow.add(this, product.name + "  " + product.price + " " + product.currency);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < getChildCount(); i++) {
                        // Compares the child with the clicked view by reference, so the row
                        // matched is the one tapped, not one with equal text.
                        getChildAt(i).setSelected(getChildAt(i) == view);
                    }
                    if (onItemChoose != null) {
                        onItemChoose.onChoose(product);
                    }
                }
            });
        }
    }
}
