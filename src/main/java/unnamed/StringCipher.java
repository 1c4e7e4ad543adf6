package unnamed;

/**
 * The config-string cipher. Its key and algorithm are not part of these sources, so it decodes
 * nothing: every input comes back unchanged.
 */
public class StringCipher {

    public String decrypt(String input, String key) {
        // Returns the input unchanged, null included.
        return input;
    }
}
