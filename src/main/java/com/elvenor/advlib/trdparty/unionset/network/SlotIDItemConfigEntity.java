/*
 * Filled by unMarshal from one element of a slot's dsp_data array. The int fields need JSON
 * numbers, while dspName and slotid take any value as text, so a numeric slotid becomes its
 * digits; absent keys leave null or 0.
 */
package com.elvenor.advlib.trdparty.unionset.network;

import com.elvenor.advlib.__remote__.utils.JSONBeanFrm;

/**
 * One DSP entry of a slot: the DSP's own slot id for one retry round, and how its ads are priced.
 */
public class SlotIDItemConfigEntity extends JSONBeanFrm {

    @JBeanAttr(fieldname = "dsp_name")
    public String dspName;
    @JBeanAttr(fieldname = "slotid")
    public String slotid;
    @JBeanAttr(fieldname = "retry_number")
    public int retryNumber;
    @JBeanAttr(fieldname = "is_on")
    public int isOn;
    @JBeanAttr(fieldname = "discount")
    public int discount;
    @JBeanAttr(fieldname = "limit_price")
    public int limitPrice;

    public String getDspName() {
        return dspName;
    }

    public String getSlotid() {
        return slotid;
    }

    public int getRetryNumber() {
        return retryNumber;
    }

    public int getIsOn() {
        return isOn;
    }

    public int getDiscount() {
        return discount;
    }

    public int getLimitPrice() {
        return limitPrice;
    }
}
