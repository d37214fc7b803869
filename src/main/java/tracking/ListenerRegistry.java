/*
 * Maps a key string to its set of listeners in a mutable HashMap.
 */
package tracking;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import listeners.Listener;

public class ListenerRegistry {
    public final Map<String, Set<Listener>> listenersByKey = new HashMap<>();
}
