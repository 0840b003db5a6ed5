/*
 * Single-method contract that turns a name and a default string into a resolved string.
 */
package base;

public interface NameResolver {
    String resolve(String name, String defaultValue);
}
