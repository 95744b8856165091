package ch.calteria.lawnchair.retrofit.model;

/** A best-theme entry with its store link. */
public class InternalAds {
    /**
     * No setter or constructor sets this field in this class.
     */
    private String storeUrl;

    public String getStoreUrl() {
        return storeUrl;
    }
}
