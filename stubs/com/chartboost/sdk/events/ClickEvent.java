// Stand-in for the Chartboost SDK (an ad service): an ad event.
package com.chartboost.sdk.events;

public class ClickEvent {
    private final String adID;
    private final Object ad;

    public ClickEvent(String adID, Object ad) {
        this.adID = adID;
        this.ad = ad;
    }

    public String getAdID() {
        return adID;
    }

    public Object getAd() {
        return ad;
    }
}
