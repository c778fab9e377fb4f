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

    /** The product's name as its users see it: the app's name. */
    public String getProductName(android.content.Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getAnalyticsName() {
        return analyticsProvider;
    }

    /** The video's width and height as this product's cameras send it (16:9); a new array each time. */
    public int[] getScreenIds() {
        return new int[] {16, 9};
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
