/*
 * unMarshal fills these fields: dsp_data elements become SlotIDItemConfigEntity beans, dsp_switch
 * stays strings, and dsp_timeout must be a JSON number; absent keys leave null lists and a 0
 * timeout.
 */
package com.elvenor.advlib.trdparty.unionset.network;

import com.elvenor.advlib.__remote__.utils.JSONBeanFrm;

import java.util.List;

/**
 * One slot's config: the DSPs switched on for it, its DSP entries and its timeout.
 */
public class SlotIDConfigEntity extends JSONBeanFrm {

    @JBeanAttr(fieldname = "dsp_switch")
    public List<String> dspSwitch;
    @JBeanAttr(fieldname = "dsp_data")
    public List<SlotIDItemConfigEntity> dspData;
    @JBeanAttr(fieldname = "dsp_timeout")
    public long dspTimeout;

    public List<String> getDspSwitch() {
        return dspSwitch;
    }

    public List<SlotIDItemConfigEntity> getDspData() {
        return dspData;
    }

    public long getDspTimeout() {
        return dspTimeout;
    }
}
