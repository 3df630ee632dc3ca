/*
 * Marker interface for a javax.inject Provider that adds no methods.
 */
package app.di;

public interface ScopedProvider extends javax.inject.Provider {
}
