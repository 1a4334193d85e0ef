package org.quamemex.reflect;

import java.lang.reflect.Member;

/**
 * Base class for finders that look up the members of a class.
 */
public abstract class MemberFinder<T extends Member> extends Resolver<T> {

  /**
   * Never null; the constructor rejects null.
   */
  protected Class<?> clazz;

  public MemberFinder(Class<?> clazz) {
    if (clazz == null) {
      throw new IllegalArgumentException("class cannot be null");
    }
    this.clazz = clazz;
  }

  /**
   * Resolves the name strictly, so an unknown class throws ClassNotFoundException instead of
   * reaching the null check.
   */
  public MemberFinder(String className) throws ClassNotFoundException {
    this(new ClassFinder().resolveStrict(className));
  }

  /**
   * Retrieve a specific declared member.
   *
   * @param index - the index of the member.
   * @return The member at this index.
   * @throws IndexOutOfBoundsException If no member exists at that index.
   * @throws ReflectiveOperationException If the member cannot be accessed.
   */
  public abstract T getMember(int index)
      throws IndexOutOfBoundsException, ReflectiveOperationException;

  /**
   * Retrieve a specific declared member, or NULL if it cannot be found.
   *
   * @param index - the index of the member.
   * @return The member at this index.
   */
  public abstract T findMember(int index);

  /**
   * Return an accessor for the member at the given index.
   */
  public abstract Accessor wrapMember(int index);
}
