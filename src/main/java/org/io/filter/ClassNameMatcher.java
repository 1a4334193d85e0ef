package org.io.filter;

/**
 * 
 *  @brief Strategy that checks for the presence of a given class name

 */
public interface ClassNameMatcher {

    /**
     * This must be true only when the whole class name is accepted.
     */
    boolean matches(String className);

}
