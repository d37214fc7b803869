/*
 * Holds one source event dispatcher and one DRM event dispatcher, each with its own empty listener
 * list, window index 0 and a null period.
 */
package player;

import java.util.concurrent.CopyOnWriteArrayList;

import playback.SourceEventDispatcher;
import playbackdrm.DrmEventDispatcher;

public final class SourceList {
    public final SourceEventDispatcher eventDispatcher = new SourceEventDispatcher(new CopyOnWriteArrayList<>(), 0, null, 0L);
    public final DrmEventDispatcher drmEventDispatcher = new DrmEventDispatcher(new CopyOnWriteArrayList<>(), 0, null);
}
