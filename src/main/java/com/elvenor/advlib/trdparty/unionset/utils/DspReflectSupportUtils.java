/*
 * Each known DSP name maps to one class; an unknown name gives false without any lookup.
 */
package com.elvenor.advlib.trdparty.unionset.utils;

import com.elvenor.advlib.trdparty.unionset.network.BidddingConfig;

/**
 * Tells whether a DSP's SDK is integrated, by looking one of its classes up by name.
 */
public class DspReflectSupportUtils {

    public static boolean isSupportDsp(String dspName){
        try {
            if (BidddingConfig.DSP_GDT.equals(dspName)){
                Class.forName("com.qq.e.comm.managers.GDTADManager");
            }else if (BidddingConfig.DSP_TOUTIAO.equals(dspName)){
                Class.forName("com.ttshell.sdk.api.TTNativeOb");
            }else {
                return false;
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
