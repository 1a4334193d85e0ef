package org.quamemex.reflect;

/**
 * Resolves classes by name, with each given name as one query.
 */
public class ClassFinder extends Resolver {

  /**
   * Finds a class based on its name and wraps it; the wrapper holds null if none is found.
   *
   * @param nameToResolve - the names to search for.
   * @return A wrapper for the class found.
   */
  public ClassWrapper<?> wrap(String... nameToResolve) {
    return new ClassWrapper<>(resolve(nameToResolve));
  }

  /**
   * Find a class based on its name.
   *
   * @param nameToResolve - the names to search for.
   * @return The class found, or NULL.
   */
  public Class<?> resolve(String... nameToResolve) {
    // Every exception becomes null, so callers cannot tell why lookup failed.
    try {
      return resolveStrict(nameToResolve);

    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Find a class based on its name, or throw an exception.
   *
   * @param nameToResolve - the names to search for.
   * @return The class found.
   * @throws ClassNotFoundException Thrown if no class were found.
   */
  public Class<?> resolveStrict(String... nameToResolve) throws ClassNotFoundException {
    try {
      Query.Builder builder = Query.builder();

      // One query per candidate name, in the order given.
      for (String name : nameToResolve) {
        builder.withName(name);
      }
      return (Class<?>) super.resolveQueries(builder.build());

    } catch (ReflectiveOperationException e) {
      // The cast holds only for failures made by createException below. Any other
      // ReflectiveOperationException becomes a ClassCastException.
      throw (ClassNotFoundException) e;
    }
  }

  protected Class<?> loadClass(Query query) throws ReflectiveOperationException {
    return Class.forName(query.getName());
  }

  protected ClassNotFoundException classNotFound(String joinedNames) {
    return new ClassNotFoundException("Could not resolve class for " + joinedNames);
  }

  @Override
  protected ReflectiveOperationException createException(String joinedNames) {
    return classNotFound(joinedNames);
  }

  /**
   * Resolver hook. Here it loads a class instead of creating an object.
   */
  @Override
  protected Object instantiate(Query query) throws ReflectiveOperationException {
    return loadClass(query);
  }
}
