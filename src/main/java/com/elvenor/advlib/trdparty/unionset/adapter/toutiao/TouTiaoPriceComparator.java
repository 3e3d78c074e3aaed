/*
 * Wraps an ad object from the ttshell SDK and reports its bidding price. getPrice reads an Integer
 * "price" from the ad's media extra info. getSortPrice scales that price by a slot's discount
 * percentage. isLowerThanLimitPrice compares a price with the slot's floor price.
 */
package com.elvenor.advlib.trdparty.unionset.adapter.toutiao;

import com.elvenor.advlib.trdparty.unionset.common.IPriceComparator;
import com.elvenor.advlib.trdparty.unionset.network.SlotIDItemConfigEntity;
import com.ttshell.sdk.api.TTNativeOb;
import com.ttshell.sdk.api.TTRewardVideoOb;

import java.util.Map;

public class TouTiaoPriceComparator implements IPriceComparator {
    /**
     * Stored as Object; only TTNativeOb and TTRewardVideoOb instances can yield a non-zero price.
     */
    private Object mAdModel;

    public TouTiaoPriceComparator(Object adModel){
        mAdModel=adModel;
    }

    @Override
    public boolean isFilterSDK() {
        return false;
    }

    /**
     * Returns 0 when the ad is neither a native nor a reward video object, or when no extra info
     * map or no "price" entry is available. A "price" entry must be an Integer.
     */
    @Override
    public int getPrice() {
        Map<String, Object> map = null;
         if (mAdModel instanceof TTNativeOb){
             map= ((TTNativeOb) mAdModel).getMediaExtraInfo();
         }else if (mAdModel instanceof TTRewardVideoOb){
             // Anything thrown by the reward video call is printed and swallowed, leaving map null
             // so the price stays 0.
             try {
                 map= ((TTRewardVideoOb) mAdModel).getMediaExtraInfo();
             } catch (Throwable e) {
                 e.printStackTrace();
             }
         }
        int price=0;
        if (map!=null&&map.get("price")!=null){
            price= (int) map.get("price");
        }
        return price;
    }

    @Override
    public int getSortPrice(SlotIDItemConfigEntity itemConfigEntity) {
        int tempPrice=0;
        if (itemConfigEntity!=null){
             // The discount is a percentage and integer division truncates: a price of 333 with
             // discount 50 gives 16650/100 = 166, and discount 100 keeps the raw price.
             tempPrice= (getPrice() * itemConfigEntity.getDiscount())/100;
        }else {
             tempPrice=getPrice();
        }
        return tempPrice;
    }

    @Override
    public boolean isLowerThanLimitPrice(int srcPrice, SlotIDItemConfigEntity entity) {
        if (entity!=null){
            // With a limit of 300, a price of 299 counts as lower and 300 does not; a null entity
            // never counts as lower.
            if (srcPrice<entity.getLimitPrice()) return true;
        }
        return false;
    }
}
