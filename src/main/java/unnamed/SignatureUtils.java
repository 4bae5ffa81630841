package unnamed;

/**
 * Sign of a request: a hash of the string that HttpRequest builds from its parameters
 * (buildSignString, or toQueryString of getParamsString).
 */
public class SignatureUtils {
    /**
     * The sign is whatever CacheKeyUtils.hashKey returns for the whole built string.
     */
    public static String signValueForUrl(String value) {
        return CacheKeyUtils.hashKey(value);
    }
}
