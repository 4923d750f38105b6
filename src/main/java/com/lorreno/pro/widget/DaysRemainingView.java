/*
 * setData rebuilds the list from scratch on each call, so it can run again after the accounts
 * change; xtreamInit feeds it the accounts that AccountUtil keeps. Clicks and long clicks on
 * account rows, and clicks on the add row, go to the listener set with setOnLoginHintItemListener.
 * The rows read that field at click time, so the listener can be set before or after setData.
 * getFocus relies on current, which setData records while building the rows.
 */
package com.lorreno.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreno.pro.DB.XtreamLoginInfo;
import com.lorreno.pro.R;
import com.lorreno.pro.Utils.AccountUtil;

import java.util.List;

/**
 * The saved Xtream accounts, one row each (name, user, days left, the current one marked), in list
 * order, then the add row (id drv_add).
 */
public class DaysRemainingView extends LinearLayout {
    private setOnLoginHintListener listener;
    /**
     * The row whose account has status 1. If several accounts have it, the last one wins; it is
     * null when none does.
     */
    private View current;

    public interface setOnLoginHintListener {
        void onItemClickLoginListener(XtreamLoginInfo xtreamLoginInfo);

        void onItemLongEditListener(XtreamLoginInfo xtreamLoginInfo);

        void onAddUserListener();
    }

    public DaysRemainingView(Context context) {
        this(context, null);
    }

    public DaysRemainingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnLoginHintItemListener(setOnLoginHintListener listener) {
        this.listener = listener;
    }

    public void xtreamInit() {
        setData(AccountUtil.getXtreamLoginInfoList());
    }

    public void setData(List<XtreamLoginInfo> list) {
        removeAllViews();
        // Cleared along with the views, so getFocus never focuses a row that removeAllViews has
        // already detached.
        current = null;
        if (list != null) {
            for (final XtreamLoginInfo info : list) {
                // e.g. name "Home", user "bob" and an expiry 10 days ahead give "Home  bob  "
                // followed by the drv_days text for 10.
                String text = info.getAnyName() + "  " + info.getUserName() + "  " + daysLeft(info.getExpireDate());
                if (info.getStatus() == 1) {
                    text += "  " + getContext().getString(R.string.drv_current);
                }
                TextView row = ListRow.add(this, text);
                if (info.getStatus() == 1) {
                    current = row;
                }
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClickLoginListener(info);
                        }
                    }
                });
                row.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (listener != null) {
                            listener.onItemLongEditListener(info);
                        }
                        // Returning true consumes the long press, so the click listener does not
                        // also fire for the same touch.
                        return true;
                    }
                });
            }
        }
        // The add row is added even for a null or empty list, so after setData the view always has
        // at least one child.
        TextView add = ListRow.add(this, getContext().getString(R.string.drv_add));
        add.setId(R.id.drv_add);
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAddUserListener();
                }
            }
        });
    }

    /** Puts the focus on the current account (or the first row) unless a row has it already. */
    public void getFocus() {
        // findFocus finds a focused view anywhere in this subtree, so focus that is already on a
        // row is left alone.
        if (findFocus() == null && getChildCount() > 0) {
            (current != null ? current : getChildAt(0)).requestFocus();
        }
    }

    private String daysLeft(String expireDate) {
        try {
            // expireDate is read as seconds since the epoch, and the millisecond difference is
            // truncated to whole days, e.g. 2.9 days left shows 2. A past date gives a negative
            // count, which max turns into 0. A null, empty or non-numeric date ends in the catch
            // instead.
            long days = (Long.parseLong(expireDate) * 1000L - System.currentTimeMillis()) / 86400000L;
            return getContext().getString(R.string.drv_days, Math.max(days, 0L));
        } catch (NumberFormatException e) {
            return getContext().getString(R.string.drv_unlimited);
        }
    }
}
