/**
 * Small replacement for the maker's maths library (not available): the one call the program
 * makes.
 */
public class TwistMathLib {

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }
}
