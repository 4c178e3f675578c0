/*
 * Holds the last mana values received for client display. isInitialized stays false until set is
 * first called, and until then ManaBridge's client reads fall back to the Ars capability.
 */
package cn.lanvovik.dragon_ars_bridge_1785660111.client;

public final class ClientManaCache {
    private static boolean initialized;
    private static float currentMana;
    private static int maxMana;

    private ClientManaCache() {}

    public static void set(float current, int max) {
        initialized = true;
        currentMana = current;
        maxMana = max;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static float getCurrent() {
        return currentMana;
    }

    public static int getMax() {
        return maxMana;
    }
}
