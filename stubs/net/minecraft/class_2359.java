// Stand-in for Minecraft's IndexedIterable (class_2359): values by raw id.
package net.minecraft;

public interface class_2359<T> extends Iterable<T> {
    int getRawId(T value);

    T get(int rawId);

    int method_10204();
}
