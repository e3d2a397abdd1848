/*
 * An Extension that adds no members of its own.
 */
package internal;

public final class DefaultExtension implements Extension {
}
