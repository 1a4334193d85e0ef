/*
 * Looks up declared constructors of the class held by the MemberFinder base, either by position in
 * getDeclaredConstructors() or by parameter-type lists, and makes each result accessible through
 * Accessibility. get* methods throw on failure, find* methods catch and return null, and wrap*
 * methods put the find* result, possibly null, into a ConstructorWrapper. Type-based lookup passes
 * a built Query to resolveQueries. This class supplies instantiate, which resolves one query to a
 * constructor, and createException, which builds the NoSuchMethodException.
 */
package org.quamemex.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Member;

/**
 * Used to find a specific constructor.
 */
public class ConstructorFinder extends MemberFinder {

  public ConstructorFinder(Class<?> clazz) {
    super(clazz);
  }

  public ConstructorFinder(String className) throws ClassNotFoundException {
    super(className);
  }

  /**
   * Retrieve a specific declared constructor.
   *
   * @param index - the index of the constructor.
   * @return The constructor at this index.
   * @throws IndexOutOfBoundsException If no constructor exists at that index.
   * @throws ReflectiveOperationException If the constructor cannot be made accessible.
   */
  public Constructor<?> getConstructorAt(int index) throws IndexOutOfBoundsException,
      ReflectiveOperationException {
    // The index follows getDeclaredConstructors(), whose order is not specified, so an index may
    // select different constructors on different runtimes. An index outside 0..length-1 throws
    // ArrayIndexOutOfBoundsException.
    return Accessibility.makeAccessible(clazz.getDeclaredConstructors()[index]);
  }

  /**
   * Retrieve a specific declared constructor, or NULL if it cannot be found.
   *
   * @param index - the index of the constructor.
   * @return The constructor at this index.
   */
  public Constructor<?> findConstructorAt(int index) {
    // Both failure kinds give the same null, so callers cannot tell an out-of-range index from an
    // inaccessible constructor.
    try {
      return getConstructorAt(index);

    } catch (IndexOutOfBoundsException | ReflectiveOperationException e1) {
    }
    return null;
  }

  public ConstructorWrapper<?> wrapConstructorAt(int index) {
    return new ConstructorWrapper<>(findConstructorAt(index));
  }

  public ConstructorWrapper<?> wrapConstructor(Class<?>[]... pars) {
    return new ConstructorWrapper<>(findConstructor(pars));
  }

  public Constructor<?> findConstructor(Class<?>[]... par) {
    // Catches every Exception, including a failed cast, and returns null.
    try {
      return getConstructorByTypes(par);

    } catch (Exception e1) {
      return null;
    }
  }

  public Constructor<?> getConstructorByTypes(Class<?>[]... pars) throws NoSuchMethodException {
    try {
      Query.Builder builder = Query.builder();

      // Each parameter array is passed to withTypes in the order given.
      for (Class<?>[] parameters : pars) {
        builder.withTypes(parameters);
      }
      return (Constructor<?>) super.resolveQueries(builder.build());

    } catch (ReflectiveOperationException e) {
      throw (NoSuchMethodException) e;
    }
  }

  protected Constructor<?> getConstructorByQuery(Query query) throws ReflectiveOperationException {
    // getDeclaredConstructor needs an exact parameter-type match and throws NoSuchMethodException
    // when none matches.
    return Accessibility.makeAccessible(clazz.getDeclaredConstructor(query.getTypes()));
  }

  /**
   * These three overrides map MemberFinder's index-based API onto the constructor lookups above.
   */
  @Override
  public Accessor wrapMember(int index) {
    return wrapConstructorAt(index);
  }

  @Override
  public Member findMember(int index) {
    return findConstructorAt(index);
  }

  @Override
  public Member getMember(int index) throws IndexOutOfBoundsException, ReflectiveOperationException {
    return getConstructorAt(index);
  }

  public Constructor<?> getFirstConstructor()
      throws ReflectiveOperationException {
    // Returns on the first iteration. A class with no declared constructors, such as an interface,
    // falls through to null.
    for (Constructor<?> cons : clazz.getDeclaredConstructors()) {
      return Accessibility.makeAccessible(cons);
    }
    return null;
  }

  public Constructor<?> findFirstConstructor() {
    try {
      return getFirstConstructor();

    } catch (Exception e1) {
      return null;
    }
  }

  public Constructor<?> getLastConstructor()
      throws ReflectiveOperationException {
    Constructor<?> last = null;

    // Walks the whole array to keep the last element. makeAccessible runs only if at least one
    // constructor exists.
    for (Constructor<?> cons : clazz.getDeclaredConstructors()) {
      last = cons;
    }
    if (last != null)
      return Accessibility.makeAccessible(last);

    return null;
  }

  public Constructor<?> findLastConstructor() {
    try {
      return getLastConstructor();

    } catch (Exception e1) {
      return null;
    }
  }


  protected NoSuchMethodException noConstructorException(String joinedNames) {
    // For example, joinedNames "x" with clazz a.B gives "Could not resolve constructor for x in
    // class class a.B", because Class.toString adds its own "class " prefix.
    return new NoSuchMethodException("Could not resolve constructor for " +
        joinedNames + " in class " + clazz);
  }

  @Override
  protected ReflectiveOperationException createException(String joinedNames) {
    return noConstructorException(joinedNames);
  }

  @Override
  protected Object instantiate(Query query) throws ReflectiveOperationException {
    return getConstructorByQuery(query);
  }
}
