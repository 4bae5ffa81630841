/*
 * Fixed build constants for the library: debug off, release build.
 */
package unnamed;

public final class BuildInfo {

    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.haibin.calendarview";

    public static final String BUILD_TYPE = "release";
}
