/*
 * Wraps a provider so its delegate runs at most once and every later get returns the first result.
 * Reads use the volatile instance field without locking; only first calls lock, recheck and fill
 * it.
 */
package app.di;

import dagger.internal.Preconditions;

/** A provider that memoizes the result of a delegate provider. */
@SuppressWarnings("rawtypes")
public final class SingleCheckProvider implements javax.inject.Provider {
  /**
   * A sentinel distinct from every value, including null, so a delegate that returns null still
   * counts as resolved and stays cached.
   */
  private static final Object UNINITIALIZED = new Object();

  /**
   * Fails when a value was already stored and the delegate returned a different one.
   *
   * @return resolved instance
   */
  public static Object resolveScoped(Object current, Object newInstance) {
    boolean isResolved = (current != UNINITIALIZED);
    if (isResolved && (current != newInstance)) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning "
              + "different results: "
              + current
              + " & "
              + newInstance
              + ". This is likely "
              + "due to a circular dependency.");
    }
    return newInstance;
  }

  private volatile javax.inject.Provider delegate;

  private volatile Object instance = UNINITIALIZED;

  private SingleCheckProvider(javax.inject.Provider delegate) {
    this.delegate = delegate;
  }

  /** Returns a provider that caches the value supplied by the given delegate. */
  public static javax.inject.Provider of(javax.inject.Provider delegate) {
    Preconditions.checkNotNull(delegate);

    // Skips wrapping when the delegate already caches, so of(of(p)) returns the same wrapper.
    return (delegate instanceof SingleCheckProvider) ? delegate : new SingleCheckProvider(delegate);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Object get() {
    Object local = instance;
    if (local == UNINITIALIZED) {
      synchronized (this) {
        // Rechecked under the lock because another thread may have filled the instance between the
        // first read and entering the block.
        local = instance;
        if (local == UNINITIALIZED) {
          Object provided = delegate.get();
          // Reads the field rather than local, so a value stored by a reentrant get during
          // delegate.get() is compared with the new result.
          instance = local = resolveScoped(instance, provided);

          // Null out the reference to the provider. We are never going to need it again, so we
          // can make it eligible for GC.
          delegate = null;
        }
      }
    }
    return local;
  }
}
