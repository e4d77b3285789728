// Stand-in for Minecraft's DefaultedRegistry (class_7922): values by id and raw id, the default entry for an unknown id.
package net.minecraft;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_7922<T> implements class_2359<T> {
    private final List<class_2960> ids = new CopyOnWriteArrayList<>();
    private final List<T> values = new CopyOnWriteArrayList<>();
    private final class_2960 defaultId;

    public class_7922(String defaultId) {
        this.defaultId = class_2960.method_12829(defaultId);
    }

    public synchronized <V extends T> V register(String id, V value) {
        ids.add(class_2960.method_12829(id));
        values.add(value);
        return value;
    }

    /**
     * An unregistered value gives null here; Minecraft's defaulted registry gives the default id.
     */
    public class_2960 method_10221(T value) {
        int rawId = getRawId(value);
        return rawId < 0 ? null : ids.get(rawId);
    }

    public T method_10223(class_2960 id) {
        int rawId = ids.indexOf(id);
        return values.get(rawId >= 0 ? rawId : ids.indexOf(defaultId));
    }

    @Override
    public int getRawId(T value) {
        return values.indexOf(value);
    }

    /**
     * An out-of-range raw id throws here; Minecraft's defaulted registry gives the default entry.
     */
    @Override
    public T get(int rawId) {
        return values.get(rawId);
    }

    @Override
    public int method_10204() {
        return values.size();
    }

    @Override
    public Iterator<T> iterator() {
        return values.iterator();
    }
}
