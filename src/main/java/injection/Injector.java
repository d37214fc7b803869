/*
 * Creates one shared Injector on first use; the method is synchronized so concurrent first calls
 * get the same instance.
 */
package injection;

public class Injector {
    private static Injector instance;

    public static synchronized Injector instance() {
        if (instance == null) {
            instance = new Injector();
        }
        return instance;
    }
}
