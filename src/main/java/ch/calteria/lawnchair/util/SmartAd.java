package ch.calteria.lawnchair.util;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SmartAd {
    public static final int ADMOB = 1;
    public static final int FACEBOOK = 2;

    /**
     * A plain HashMap keyed by network constant, so use it from one thread only.
     */
    private static final Map<Integer, Set<String>> testDevices = new HashMap<>();

    /** Records the id, once, as a test device of that ad network. */
    public static void addTestDevice(int network, String id) {
        testDevices(network).add(id);
    }

    static Set<String> testDevices(int network) {
        // LinkedHashSet drops a repeated id and keeps the order ids were added, which shows in the
        // logs.
        return testDevices.computeIfAbsent(network, key -> new LinkedHashSet<String>());
    }
}
