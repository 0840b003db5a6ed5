/*
 * Builds random identifiers from 62 letters and digits, using one shared SecureRandom.
 */
package data;

import java.security.SecureRandom;

public final class RandomIds {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    /**
     * A length of zero gives an empty string. A negative length throws NegativeArraySizeException
     * from the StringBuilder.
     */
    public static String generate(int length) {
        StringBuilder id = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            id.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return id.toString();
    }
}
