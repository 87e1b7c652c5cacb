package android.app;

public interface AdInfoProvider {

    String getSdkAdExtra();

    String getSlotAdExtra();

    boolean isFallbackEnabled();

    String getSdkAdName();

    String getSlotAdName();

    final class DefaultFlags {
        public static boolean shouldUseFallback(AdInfoProvider adInfoProvider) {
            return false;
        }
    }
}
