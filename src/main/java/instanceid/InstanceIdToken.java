/*
 * Wraps a token string fixed at construction and returns it unchanged.
 */
package instanceid;

public class InstanceIdToken {
    private final String token;

    public InstanceIdToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }
}
