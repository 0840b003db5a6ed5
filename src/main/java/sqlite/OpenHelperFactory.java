/*
 * Single-method contract that builds an OpenHelper from one OpenHelperConfig bundle.
 */
package sqlite;

public interface OpenHelperFactory {
    OpenHelper create(OpenHelperConfig config);
}
