package app.di;

/** A provider that memoizes the result of a delegate provider. */
@SuppressWarnings("rawtypes")
public final class SingleCheckProvider implements f7.a_2 {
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

  private volatile f7.a_2 delegate;

  private volatile Object instance = UNINITIALIZED;

  private SingleCheckProvider(f7.a_2 delegate) {
    this.delegate = delegate;
  }

  /** Returns a provider that caches the value supplied by the given delegate. */
  public static f7.a_2 of(f7.a_2 delegate) {
    Preconditions.checkNotNull(delegate);

    return (delegate instanceof SingleCheckProvider) ? delegate : new SingleCheckProvider(delegate);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Object get() {
    Object local = instance;
    if (local == UNINITIALIZED) {
      synchronized (this) {
        local = instance;
        if (local == UNINITIALIZED) {
          instance = local = resolveScoped(instance, delegate.get());

          // Null out the reference to the provider. We are never going to need it again, so we
          // can make it eligible for GC.
          delegate = null;
        }
      }
    }
    return local;
  }
}
