/*
 * Drives the two-step renewal screen. In the first step a product is chosen in renewGridView; in
 * the second a card number is entered and paid through Billing. SP holds the current login as JSON
 * and the renew token that the order sends. Billing.paid decides whether a payment goes through
 * and is always reset in finally blocks. records() reads the server's renew records, and a count
 * taken before paying locates the new one. A paid order the server refuses stays queued in
 * AccountUtil's PayPal list.
 */
package com.lorreno.pro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorreno.pro.Utils.AccountUtil;
import com.lorreno.pro.Utils.SP;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import billing.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The renewal's product and card steps, the billing stand-in, and the renew web page. */
public class RenewProductActivityTest extends AppTest {

    @Test
    public void renewal() throws Exception {
        // A code login of type 001 has a code, so this order can be renewed.
        SP.put("login server type select", "{\"type\":\"001\",\"code\":\"100000000012\"}");
        SP.put("RenewToken", "tok-qhd-12");
        final RenewProductActivity screen = open();
        // open() has waited for the grid, so all four products are shown.
        assertEquals(4, screen.renewGridView.getChildCount());
        assertTrue(((TextView) screen.renewGridView.getChildAt(0)).getText().toString().startsWith("QHD 12 months"));

        screen.renewGridView.getChildAt(0).performClick();
        tap(screen, R.id.next_ok);
        // Choosing a product and tapping next switches to the card step and hides the product
        // step.
        assertEquals(View.VISIBLE, screen.creditLayout.getVisibility());
        assertEquals(View.GONE, screen.productLayout.getVisibility());
        // previos_st on the card step goes back to the product step rather than closing.
        tap(screen, R.id.previos_st);
        assertEquals(View.VISIBLE, screen.productLayout.getVisibility());
        tap(screen, R.id.next_ok);

        screen.creditCardEditText.setText("4111111111111111");
        tap(screen, R.id.next_ok);
        // With Billing.paid false the payment fails, nothing is queued and the screen stays open.
        waitToast("The payment was refused");
        assertTrue(AccountUtil.getPayPalList().isEmpty());
        assertFalse(screen.isFinishing());

        // The records count before paying gives the index where the new record must appear.
        int before = records().size();
        Billing.paid = true;
        try {
            tap(screen, R.id.next_ok);
            waitToast("Your code has been renewed");
        } finally {
            Billing.paid = false;
        }
        assertTrue(screen.isFinishing());
        // An order the server accepted leaves nothing queued.
        assertTrue(AccountUtil.getPayPalList().isEmpty());
        List<Map<String, String>> records = records();
        assertEquals(before + 1, records.size());
        // The new record carries the old code, the token from SP and the chosen product's model
        // and price.
        Map<String, String> record = records.get(before);
        assertEquals("100000000012", record.get("old_code"));
        assertEquals("tok-qhd-12", record.get("userToken"));
        assertEquals("qhd-12m", record.get("product_model"));
        assertEquals("49.00", record.get("product_price"));

        String url = "https://renew.example/pay?code=100000000012";
        // The renew web screen loads the URL of the VIEW intent that opens it into its web view.
        RenewWebUrlActivity web = Robolectric.buildActivity(RenewWebUrlActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.bdwebview)).getLastLoadedUrl());
    }

    /** No product chosen, Back on the first step, and a paid order that the server refuses. */
    @Test
    public void stepsAndRefusedOrder() throws Exception {
        // An Xtream login has no code to renew, so the renew server refuses the order.
        SP.put("login server type select", "{\"type\":\"xtream\",\"userName\":\"demo\"}");
        SP.put("RenewToken", "tok-qhd-12");
        RenewProductActivity screen = open();
        tap(screen, R.id.next_ok);
        // Next with no product chosen keeps the product step.
        waitToast("Choose a product to renew");
        assertEquals(View.VISIBLE, screen.productLayout.getVisibility());

        // Grid item 1 is the pro-12m product, as the queued entry below shows.
        screen.renewGridView.getChildAt(1).performClick();
        tap(screen, R.id.next_ok);
        int before = records().size();
        Billing.paid = true;
        try {
            tap(screen, R.id.next_ok);
            // The server refusing the order shows up as this network error toast.
            waitToast("Network error, please check your connection");
        } finally {
            Billing.paid = false;
        }
        assertEquals(before, records().size());
        // The refused order is kept, queued once, for a later try.
        assertEquals(1, AccountUtil.getPayPalList().size());
        assertEquals("pro-12m", AccountUtil.getPayPalList().get(0).product_model);
        assertFalse(screen.isFinishing());

        RenewProductActivity other = open();
        // previos_st on the first step closes the screen.
        tap(other, R.id.previos_st);
        assertTrue(other.isFinishing());
    }

    /**
     * setup() returns before the products arrive, so open() waits until the grid has at least one
     * child.
     */
    private static RenewProductActivity open() throws Exception {
        final RenewProductActivity screen = Robolectric.buildActivity(RenewProductActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.renewGridView.getChildCount() > 0;
            }
        });
        return screen;
    }

    private List<Map<String, String>> records() throws Exception {
        // The delimiter \A makes next() return the whole response as one string, which Gson parses
        // as a list of string maps.
        Scanner in = new Scanner(new URL(base + "/renew/records").openStream(), "UTF-8").useDelimiter("\\A");
        return new Gson().fromJson(in.next(), new TypeToken<List<Map<String, String>>>() {
        }.getType());
    }
}
