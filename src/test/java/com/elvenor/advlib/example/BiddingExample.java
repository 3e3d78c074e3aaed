/*
 * Starts a server refresh of the bidding config and pumps the main looper until the answer reaches
 * UniBundle. It then prints the slot's timeout, its GDT entries and, for each Toutiao entry, the
 * price, sort price and limit check of a native ad carrying the given price. The system properties
 * slot, retry and price choose the inputs.
 */
package com.elvenor.advlib.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvenor.advlib.__remote__.framework.UniBundle;
import com.elvenor.advlib.trdparty.unionset.adapter.toutiao.TouTiaoPriceComparator;
import com.elvenor.advlib.trdparty.unionset.network.BidddingConfig;
import com.elvenor.advlib.trdparty.unionset.network.ObserverEntity;
import com.elvenor.advlib.trdparty.unionset.network.SlotIDItemConfigEntity;
import com.ttshell.sdk.api.TTNativeOb;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An app's side of the library, run under Robolectric; the README tells how. */
@RunWith(RobolectricTestRunner.class)
public class BiddingExample {

    @Test
    public void run() throws Exception {
        String slot = System.getProperty("slot", "7001");
        // Defaults are slot 7001, retry round 0 and price 999.
        int retry = Integer.getInteger("retry", 0);
        int price = Integer.getInteger("price", 999);
        BidddingConfig config = BidddingConfig.getInstance();
        config.refreshFromServer(RuntimeEnvironment.getApplication());
        // The answer is handled on the main thread: run it until the config is saved.
        for (int i = 0; i < 100 && UniBundle.getString("sp_bidding_config", "").isEmpty(); i++) {
            // At most 100 rounds of 100 ms, about 10 s; if nothing is saved by then, the loop
            // still ends and the lookups below use whatever the config holds.
            Thread.sleep(100);
            // Under Robolectric, tasks posted to the main looper run only when it is idled, so the
            // callback that saves the answer runs here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("slot " + slot + ", retry " + retry + ": timeout " + config.getSlotTimeOut(slot) + " ms");
        for (SlotIDItemConfigEntity entry : config.getGDTSlotIDs(slot, retry)) {
            System.out.println("GDT entry " + entry.getSlotid());
        }
        for (SlotIDItemConfigEntity entry : config.getTouTiaoSlotIDs(slot, retry)) {
            ObserverEntity observer = new ObserverEntity();
            // The native ad is built with the chosen price in its extra-info map.
            observer.setTargetAdModel(new TTNativeOb(Map.<String, Object>of("price", price)));
            observer.setItemConfigEntity(entry);
            TouTiaoPriceComparator comparator = new TouTiaoPriceComparator(observer.getTargetAdModel());
            System.out.println("Toutiao entry " + entry.getSlotid() + ": price " + comparator.getPrice()
                    + ", sort price " + comparator.getSortPrice(observer.getItemConfigEntity())
                    + ", below limit " + entry.getLimitPrice() + ": "
                    + comparator.isLowerThanLimitPrice(comparator.getPrice(), observer.getItemConfigEntity()));
        }
    }
}
