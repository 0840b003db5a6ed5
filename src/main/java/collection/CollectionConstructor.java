/*
 * Single-method contract that produces an object; the result is untyped, so callers cast it.
 */
package collection;

public interface CollectionConstructor {
    Object construct();
}
