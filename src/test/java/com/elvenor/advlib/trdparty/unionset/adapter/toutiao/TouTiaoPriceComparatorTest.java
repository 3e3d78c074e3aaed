/*
 * Checks TouTiaoPriceComparator on ads built from the SDK classes' map constructors: the raw price
 * taken from the map, the sort price under an entry's discount, the limit check, and the fallbacks
 * for a null entry or a missing ad type or price.
 */
package com.elvenor.advlib.trdparty.unionset.adapter.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvenor.advlib.trdparty.unionset.network.ObserverEntity;
import com.elvenor.advlib.trdparty.unionset.network.SlotIDItemConfigEntity;
import com.ttshell.sdk.api.TTNativeOb;
import com.ttshell.sdk.api.TTRewardVideoOb;

import java.util.Map;

import org.junit.Test;

public class TouTiaoPriceComparatorTest {

    @Test
    public void pricesANativeAdPairedWithItsEntry() {
        SlotIDItemConfigEntity entry = new SlotIDItemConfigEntity();
        entry.discount = 80;
        entry.limitPrice = 797;
        ObserverEntity observer = new ObserverEntity();
        observer.setTargetAdModel(new TTNativeOb(Map.<String, Object>of("price", 997)));
        observer.setItemConfigEntity(entry);
        TouTiaoPriceComparator comparator = new TouTiaoPriceComparator(observer.getTargetAdModel());
        assertEquals(997, comparator.getPrice());
        // 997 with discount 80 gives 797, which is 997 × 80 / 100 = 797.6 with the fraction
        // dropped.
        assertEquals(797, comparator.getSortPrice(observer.getItemConfigEntity()));
        // With limit 797, a price equal to the limit is not lower, while 796 is.
        assertFalse(comparator.isLowerThanLimitPrice(797, entry));
        assertTrue(comparator.isLowerThanLimitPrice(796, entry));
    }

    @Test
    public void aRewardVideoAdWithoutAnEntryKeepsItsPriceAndOtherAdsArePricedZero() {
        TouTiaoPriceComparator comparator = new TouTiaoPriceComparator(new TTRewardVideoOb(Map.<String, Object>of("price", 300)));
        // With a null entry the sort price stays the raw 300, and even a price of 0 is not below a
        // limit.
        assertEquals(300, comparator.getSortPrice(null));
        assertFalse(comparator.isLowerThanLimitPrice(0, null));
        // An object of an unknown type, a null extra-info map and a map without price all give 0.
        assertEquals(0, new TouTiaoPriceComparator(new Object()).getPrice());
        assertEquals(0, new TouTiaoPriceComparator(new TTNativeOb(null)).getPrice());
        assertEquals(0, new TouTiaoPriceComparator(new TTNativeOb(Map.of())).getPrice());
    }
}
