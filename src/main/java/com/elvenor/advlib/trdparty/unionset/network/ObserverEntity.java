/*
 * Plain holder that pairs an ad object with the slot item config it was requested under, so both
 * can be passed along together.
 */
package com.elvenor.advlib.trdparty.unionset.network;

public class ObserverEntity {
    private Object targetAdModel;
    private SlotIDItemConfigEntity itemConfigEntity;

    public Object getTargetAdModel() {
        return targetAdModel;
    }

    public void setTargetAdModel(Object targetAdModel) {
        this.targetAdModel = targetAdModel;
    }

    public SlotIDItemConfigEntity getItemConfigEntity() {
        return itemConfigEntity;
    }

    public void setItemConfigEntity(SlotIDItemConfigEntity itemConfigEntity) {
        this.itemConfigEntity = itemConfigEntity;
    }
}
