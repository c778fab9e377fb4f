package com.arcsoft.closeli;

/**
 * The product lines that this code is built for; AppConfig.productType names the one that runs.
 */
public enum ProductType {
    Closeli("Flurry"), CloseliSMB("Flurry"), CloseliAli("Umeng"), CloseliuCloud("Flurry"),
    ChinaMobile("Umeng"), HemuPro("Umeng"), HemuCamera("Umeng"), ChangXing("Umeng"), HongTu("Umeng"),
    Gospell("Flurry"), IPC("Flurry"), IPCInternational("Flurry"), Kenxen("Flurry"), MrCool("Flurry"),
    NiTVCam("Flurry"), PuJiangHuaShu("Umeng");

    private final String analyticsProvider;

    ProductType(String analyticsProvider) {
        this.analyticsProvider = analyticsProvider;
    }

    public String getAnalyticsName() {
        return analyticsProvider;
    }

    /** The product family: 0 Closeli, 1 HemuPro, 2 China Mobile and Hemu cameras, 3 the others. */
    public int getId() {
        switch (this) {
            case HemuPro:
                return 1;
            case ChinaMobile:
            case HemuCamera:
                return 2;
            case ChangXing:
            case HongTu:
            case PuJiangHuaShu:
                return 3;
            default:
                return 0;
        }
    }
}
