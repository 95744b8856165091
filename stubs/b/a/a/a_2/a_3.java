package b.a.a.a_2;

/** Stand-in for the listener of the maker's ads manager (not served by any registry). */
public interface a_3 {

    void loadInterFailed();

    void loadedInterAds();

    void afterInterstitialIsClosed(String flowId);
}
