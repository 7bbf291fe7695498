package lock;

import java.util.Random;

/**
 * Lock numbers and their keys for NDialog.authView.
 */
public class Coder {

    private static final Random RANDOM = new Random();

    public static long gen() {
        return 100000 + RANDOM.nextInt(900000);
    }

    public static long key1(long lock) {
        return (lock * 7919 + 104729) % 999983;
    }
}
