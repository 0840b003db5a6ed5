/*
 * Marker interface with no methods. UnseekableSeekMap implements it.
 */
package extractor;

public interface SeekMap {
}
