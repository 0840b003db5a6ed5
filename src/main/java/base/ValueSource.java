/*
 * Single-method contract supplying an untyped value, so callers must cast what it returns.
 */
package base;

public interface ValueSource {
    Object value();
}
