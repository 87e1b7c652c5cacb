package android.app;

public final class BoolLabels {
    public static final String toLabel(boolean z) {
        return z ? StringDecoder.decode(new byte[]{}, new byte[]{})
                : StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
