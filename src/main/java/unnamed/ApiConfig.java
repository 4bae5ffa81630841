package unnamed;

/**
 * Address of the app's server. The system property "cet.api.base" sets it; without it the server
 * is looked for on this machine (the stand-in in stubs/server).
 */
public class ApiConfig {
    public static String getBaseUrl() {
        // The property is read on every call, so a change applies to later calls.
        return System.getProperty("cet.api.base", "http://localhost:8080");
    }
}
