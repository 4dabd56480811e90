package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntFunction;

/**
 * Items pushed one by one or an array at a time, read back as an array in
 * push order. push returns the stack itself, so that pushes chain.
 */
public abstract class ObjectStack<T, S extends ObjectStack<T, S>> {
    private final List<T> items;
    /**
     * This builds arrays of the real element type, because a T[] cannot be created from a type
     * parameter.
     */
    private final IntFunction<T[]> newArray;

    ObjectStack(int size, IntFunction<T[]> newArray) {
        this.items = new ArrayList<T>(size);
        this.newArray = newArray;
    }

    public S push(T item) {
        items.add(item);
        return self();
    }

    public S push(T[] more) {
        items.addAll(Arrays.asList(more));
        return self();
    }

    public T[] toArray() {
        // Each call returns a new array of exact size, so later pushes do not change it.
        return items.toArray(newArray.apply(items.size()));
    }

    @SuppressWarnings("unchecked")
    private S self() {
        // This cast holds as long as each subclass names itself as S.
        return (S) this;
    }
}
