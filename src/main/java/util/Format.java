package util;

/**
 * Implemented by NDialog; it declares no members.
 */
public interface Format {
}
