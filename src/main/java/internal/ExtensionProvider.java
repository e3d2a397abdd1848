/*
 * A contract for supplying an array of Extension instances.
 */
package internal;

public interface ExtensionProvider {
    Extension[] getExtensions();
}
