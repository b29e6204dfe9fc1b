package unnamed;

/**
 * Cálculos auxiliares
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** Arredonda ao inteiro mais próximo */
    public static long scale(double value) {
        return (long)Math.floor(value + 0.5);
    }
}
