/*
 * Keeps a process-wide bidding configuration that decides which DSPs (gdt, toutiao) may bid on
 * each ad slot, with which item configs and what timeout. refreshFromServer fetches the config
 * from a remote flag service, keeps the parsed entity in memory and persists its raw JSON in
 * UniBundle. Every lookup goes through getCurBidddingConfigEntity. When nothing is in memory yet,
 * it starts a refresh and falls back to the persisted JSON. isDspOpen gates getDspSlotIDs, which
 * filters a slot's DSP entries by name, retry round and on-switch.
 */
package com.elvenor.advlib.trdparty.unionset.network;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elvenor.advlib.__remote__.core.ICliUtils;
import com.elvenor.advlib.__remote__.core.coreutils.CoreConstant;
import com.elvenor.advlib.__remote__.core.proto.qukan.KeyAccountLibUser;
import com.elvenor.advlib.__remote__.framework.UniBundle;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;
import com.elvenor.advlib.trdparty.unionset.utils.DspReflectSupportUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BidddingConfig {
    public static final String DSP_GDT = "gdt";
    public static final String DSP_TOUTIAO = "toutiao";
    /**
     * The endpoint can be overridden through the bidding.server.url system property, which is read
     * once when the class loads.
     */
    private static final String BIDDING_SERVER_URL = System.getProperty("bidding.server.url", "https://dynamic-config.example/v1/getFlags");
    public static final int DEFAULT_TIMEOUT = 2000;
    private BidddingConfigEntity mBidddingConfigEntity;
    /**
     * Set while a request is pending so repeated calls do not start a second request; both
     * callbacks clear it.
     */
    private boolean isRefresh;
    private static volatile BidddingConfig sInstance;
    private BidddingConfig(){

    }
    public static BidddingConfig getInstance(){
        if (sInstance==null){
            synchronized (BidddingConfig.class){
                if (sInstance==null){
                    sInstance=new BidddingConfig();
                }
            }
        }
        return sInstance;
    }

    public void refreshFromServer(Context context){
        if (!isRefresh){
            isRefresh=true;
        }else {
            return;
        }
        // Dots become underscores, so package a.b.c yields a_b_c_bidding, which is sent as the
        // name parameter and also used as the feature key in the response.
        final String configName = (context.getPackageName() + "_bidding").replace(".", "_");
        Map mapParams = new ICliUtils.MapFactory<>()
                .append("member_id", new KeyAccountLibUser(context).member_id)
                .append("os","android")
                .append("tkid",CoreConstant.QUKANTKID)
                .append("version",ICliUtils.APKUtils.getAppVersionCode(context))
                .append("version_name",ICliUtils.APKUtils.getAppVersionName(context))
                .append("device_code",CoreConstant.DEVIMEI)
                .append("dtu",CoreConstant.QKDTUID)
                .append("caller",context.getPackageName())
                .append("name", configName)
                .getMap();
        HttpLite.get().doGet(BIDDING_SERVER_URL, mapParams, new HttpLite.HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Cleared before parsing, so another refresh may start even if this response turns
                // out to be unusable.
                isRefresh=false;
                if (!TextUtils.isEmpty(s)){
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.optInt("code");
                        if (code==0){//成功
                            JSONObject dataObj = jsonObject.optJSONObject("data");
                            if (dataObj!=null){
                                JSONObject features = dataObj.optJSONObject("features");
                                if (features!=null){
                                    // The expected shape is {code:0,
                                    // data:{features:{<configName>:{config:{...}}}}}; if any level
                                    // is missing, the current config is left as it was.
                                    JSONObject feature = features.optJSONObject(configName);
                                    if (feature!=null){
                                        JSONObject config = feature.optJSONObject("config");
                                        if (config!=null){
                                            BidddingConfigEntity bidddingConfigEntity = new BidddingConfigEntity();
                                            bidddingConfigEntity.unMarshal(config);
                                            // Replaces the in-memory config and persists the raw
                                            // config JSON, so getCurBidddingConfigEntity can fall
                                            // back to it after a restart.
                                            mBidddingConfigEntity=bidddingConfigEntity;
                                            UniBundle.putString("sp_bidding_config",config.toString());
                                        }
                                    }
                                }
                            }
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                isRefresh=false;
            }
        });

    }

    /**
     * With no config at all, every DSP is open. Otherwise the DSP must be in the global dsp_switch
     * list, and the slot must be in slotid_map with the DSP in its own switch list. For example, a
     * global list of [gdt] with a slot list of [toutiao] closes both DSPs for that slot.
     */
    private boolean isDspOpen(String slotID, String dspName) {
        BidddingConfigEntity bidddingConfigEntity = getCurBidddingConfigEntity();
        if (bidddingConfigEntity==null){
            return true;
        }else {
           if ( bidddingConfigEntity.getDspSwitch()!=null&&bidddingConfigEntity.getDspSwitch().contains(dspName)){
               //有整总开关，再看里面得栏位
               if (bidddingConfigEntity.getSlotidMap()!=null&& bidddingConfigEntity.getSlotidMap().containsKey(slotID)){
                   //有栏位的id
                   if (bidddingConfigEntity.getSlotidMap().get(slotID).getDspSwitch()!=null&& bidddingConfigEntity.getSlotidMap().get(slotID).getDspSwitch().contains(dspName)){
                       return true;
                   }
               }
           }

        }
        return false;
    }

    @NonNull
    public List<SlotIDItemConfigEntity> getGDTSlotIDs(String slotID,int retryNumber) {
        return getDspSlotIDs(slotID, retryNumber,DSP_GDT);
    }
    @NonNull
    public List<SlotIDItemConfigEntity> getTouTiaoSlotIDs(String slotID,int retryNumber) {
        return getDspSlotIDs(slotID, retryNumber,DSP_TOUTIAO);
    }

    @NonNull
    private List<SlotIDItemConfigEntity> getDspSlotIDs(String slotID,int retryNumber,String dspName) {
        List<SlotIDItemConfigEntity> list=new ArrayList<>();
        if (!DspReflectSupportUtils.isSupportDsp(dspName)){
           return list;//第三方没有集成。
        }
        if (isDspOpen(slotID, dspName)) {
            BidddingConfigEntity bidddingConfigEntity = getCurBidddingConfigEntity();
            if (bidddingConfigEntity != null) {
                // With a non-null config, isDspOpen returns true only after finding slotID in
                // slotid_map, which is what this lookup relies on.
                List<SlotIDItemConfigEntity> dspData = bidddingConfigEntity.getSlotidMap().get(slotID).getDspData();
                if (dspData != null) {
                    for (SlotIDItemConfigEntity slotIDItemConfigEntity : dspData) {
                        if (TextUtils.equals(slotIDItemConfigEntity.getDspName(), dspName)
                                && retryNumber == slotIDItemConfigEntity.getRetryNumber()
                                &&slotIDItemConfigEntity.getIsOn()==1) {
                            list.add(slotIDItemConfigEntity);
                        }
                    }
                }
            }

        }
        return list;
    }
    /**
     * Falls back to DEFAULT_TIMEOUT (2000) when there is no config, the slot is absent, or its
     * entry is null.
     */
    public long getSlotTimeOut(String slotid){
        BidddingConfigEntity configEntity = getCurBidddingConfigEntity();
        if (configEntity!=null&&configEntity.getSlotidMap()!=null&&configEntity.getSlotidMap().containsKey(slotid)){
            SlotIDConfigEntity slotIDConfigEntity = configEntity.getSlotidMap().get(slotid);
            if (slotIDConfigEntity!=null){
                return slotIDConfigEntity.getDspTimeout();
            }
        }
        return DEFAULT_TIMEOUT;
    }

    /**
     * When memory is empty, this starts an asynchronous refresh and parses the JSON stored by an
     * earlier successful refresh. The parsed result is not kept in the field, so each call repeats
     * this until a response sets mBidddingConfigEntity. It returns null if nothing was ever
     * stored.
     */
    private BidddingConfigEntity getCurBidddingConfigEntity() {
        BidddingConfigEntity entity;
        if (mBidddingConfigEntity==null){
            //先请求
            refreshFromServer(ICliUtils.ContextUtil.getAppContext());
            //再取旧数据
            String s = UniBundle.getString("sp_bidding_config", "");
            entity=parseJson2BidddingConfigEntity(s);
        }else {
            entity=mBidddingConfigEntity;
        }
        return entity;
    }
    /**
     * Returns null for an empty string; exceptions raised while parsing are printed rather than
     * thrown.
     */
    private BidddingConfigEntity parseJson2BidddingConfigEntity(String s){
        BidddingConfigEntity bidddingConfigEntity=null;
        if (!TextUtils.isEmpty(s)) {
            try {
                bidddingConfigEntity=new BidddingConfigEntity();
                JSONObject jsonObject = new JSONObject(s);
                bidddingConfigEntity.unMarshal(jsonObject);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return bidddingConfigEntity;
    }

}
