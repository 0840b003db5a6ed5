/*
 * Empty marker interface that declares no methods, so any class can implement it.
 */
package sqlite;

public interface OpenHelper {
}
