package com.dw.build_circle.bean;

/**
 * An order the H5 page asks to pay (toPay): Alipay order text or WeChat Pay request, and
 * the page function to call when paid.
 */
public class PlaceOrderBean {
    private String payPrice;
    private String callbackfc;
    private String alipayInfo;
    private WxpayInfo wxpayInfo;

    public String getPayPrice() {
        return payPrice;
    }

    public String getCallbackfc() {
        return callbackfc;
    }

    public String getAlipayInfo() {
        return alipayInfo;
    }

    public WxpayInfo getWxpayInfo() {
        return wxpayInfo;
    }

    public static class WxpayInfo {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String paysign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPaysign() {
            return paysign;
        }
    }
}
