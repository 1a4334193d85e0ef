package org.quamemex.reflect;

import java.lang.reflect.Constructor;

/**
 * Used to invoke a specific constructor.
 */
public class ConstructorWrapper<R> extends Accessor {

  /**
   * May be null; exists() reports this. The other methods then fail.
   */
  private final Constructor<R> constructor;

  public ConstructorWrapper(Constructor<R> constructor) {
    this.constructor = constructor;
  }

  @Override
  public boolean exists() {
    return constructor != null;
  }

  /**
   * Create a new instance of the underlying constructor.
   *
   * @param params - the constructor arguments.
   * @return The new instance created.
   */
  public R newInstance(Object... params) {
    try {
      // Every failure becomes a RuntimeException: a null constructor, bad arguments, access
      // errors, or an exception thrown inside the constructor.
      return constructor.newInstance(params);

    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Create a new instance of the underlying constructor, or return NULL.
   *
   * @param params - the constructor arguments.
   * @return The new instance created.
   */
  public R newInstanceOrNull(Object... params) {
    try {
      // A constructor never returns null, so null here always means the call failed.
      return constructor.newInstance(params);

    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Retrieve the parameters of the underlying constructor.
   *
   * @return Array of parameter types.
   */
  public Class<?>[] getParameterTypes() {
    return this.constructor.getParameterTypes();
  }

  /**
   * Get the underlying constructor.
   *
   * @return The wrapped constructor.
   */
  public Constructor<R> getConstructor() {
    return this.constructor;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    ConstructorWrapper<?> that = (ConstructorWrapper<?>) object;
    // Two wrappers holding null are equal, which matches hashCode returning 0 for both.
    return constructor != null ? constructor.equals(that.constructor) : that.constructor == null;
  }

  @Override
  public int hashCode() {
    return constructor != null ? constructor.hashCode() : 0;
  }
}
