/*
 * getPrice takes no entry, while getSortPrice and isLowerThanLimitPrice take the slot entry, so
 * the raw price and the values based on the entry come from separate calls.
 */
package com.elvenor.advlib.trdparty.unionset.common;

import com.elvenor.advlib.trdparty.unionset.network.SlotIDItemConfigEntity;

/**
 * Prices a DSP's ad object for bidding against its slot item config entry.
 */
public interface IPriceComparator {
    boolean isFilterSDK();

    int getPrice();

    int getSortPrice(SlotIDItemConfigEntity itemConfigEntity);

    boolean isLowerThanLimitPrice(int srcPrice, SlotIDItemConfigEntity entity);
}
