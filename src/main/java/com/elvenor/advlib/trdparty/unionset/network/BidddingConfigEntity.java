/*
 * Holds the bidding config parsed from the server's config JSON. JBeanAttr annotations map the
 * keys package_name, dsp_switch and slotid_map onto the public fields. BidddingConfig fills it
 * through unMarshal and reads the global DSP switch list and the per-slot settings.
 */
package com.elvenor.advlib.trdparty.unionset.network;

import com.elvenor.advlib.__remote__.utils.JSONBeanFrm;

import java.util.List;
import java.util.Map;

public class BidddingConfigEntity extends JSONBeanFrm {

    @JBeanAttr(fieldname = "package_name")
    public String packageName;
    /**
     * Names of DSPs enabled globally, compared with values such as gdt and toutiao; a null list
     * closes every DSP.
     */
    @JBeanAttr(fieldname = "dsp_switch")
    public List<String> dspSwitch;
    /**
     * Keyed by ad slot ID; a slot missing from this map is treated as closed for every DSP.
     */
    @JBeanAttr(fieldname = "slotid_map")
    public Map<String, SlotIDConfigEntity> slotidMap;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public List<String> getDspSwitch() {
        return dspSwitch;
    }

    public void setDspSwitch(List<String> dspSwitch) {
        this.dspSwitch = dspSwitch;
    }

    public Map<String, SlotIDConfigEntity> getSlotidMap() {
        return slotidMap;
    }

    public void setSlotidMap(Map<String, SlotIDConfigEntity> slotidMap) {
        this.slotidMap = slotidMap;
    }
}
