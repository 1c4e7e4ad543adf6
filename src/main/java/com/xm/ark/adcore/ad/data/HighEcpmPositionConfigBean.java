/*
 * Server data for high-ECPM positions, split into successful and failed entries; each entry is a
 * full position config plus pool id, error text and bid limit, and isSuccess tells the two kinds
 * apart when held as the base type.
 */
package com.xm.ark.adcore.ad.data;

import java.util.List;

/**
 * 高价广告位配置：配置成功与配置出错的广告位
 */
public class HighEcpmPositionConfigBean {

    public List<SuccessPositionConfigItem> successList;
    public List<ErrorPositionConfigItem> errorList;

    public static class HighEcpmPositionConfigItem extends PositionConfigBean {

        public String adPoolId;
        public String errorMsg;
        public Double bidLimitEcpm;

        public String getAdPoolId() {
            return adPoolId;
        }

        public boolean isSuccess() {
            return true;
        }
    }

    public static class SuccessPositionConfigItem extends HighEcpmPositionConfigItem {
    }

    public static class ErrorPositionConfigItem extends HighEcpmPositionConfigItem {

        @Override
        public boolean isSuccess() {
            return false;
        }
    }
}
