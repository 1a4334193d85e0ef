package org.io.filter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 
 *  @brief Class filtering object input stream that can be used as drop-in substitution for ObjectInputStream
 * <p>
 * Use case could be to prevent deserialization vulnerabilities by accepting only a white list of
 * classes.
 */
public class FilteringObjectInputStream extends ObjectInputStream {

    /**
     * List of acceptors for class names. There must be an exact match or a pattern match, otherwise the class is not accepted for de-serialization.
     */
    private final List<ClassNameMatcher> acceptors = new ArrayList<ClassNameMatcher>();

    /**
     * List of rejectors for class names
     * <p>
     * If a class name is matched by any rejector or is not accepted by an acceptor, it will not be handled.
     */
    private final List<ClassNameMatcher> rejectors = new ArrayList<ClassNameMatcher>();

    /**
     * Constructs a {@link FilteringObjectInputStream} to filter another {@link InputStream}
     * 
     * @param input
     *            the input stream to filter class names for
     * @throws IOException
     *             if the input stream is invalid
     */
    public FilteringObjectInputStream(final InputStream input) throws IOException {
        // The ObjectInputStream constructor reads the stream header, so this blocks or throws if
        // no header is available.
        super(input);
    }

    /**
     * Checks the current class name against the acceptors
     * 
     * @param name
     *            name of the current class
     * @throws InvalidClassException
     *             if the class name is not accepted
     */
    private void checkAccepted(final String name) throws InvalidClassException {

        // test rejectors first
        for (final ClassNameMatcher matcher : rejectors) {
            // Rejectors are tested before acceptors, so a rejection always wins over an
            // acceptance.
            if (matcher.matches(name)) {
                // This normally throws. If an override returns instead, the remaining rejectors
                // and the acceptor check still run.
                rejectClassName(name);
            }
        }

        // When no acceptors are registered, every class name is rejected.
        boolean accepted = false;
        for (final ClassNameMatcher matcher : acceptors) {
            if (matcher.matches(name)) {
                accepted = true;
                // The first accepting matcher is enough, so the order of acceptors does not
                // matter.
                break;
            }
        }
        if (!accepted) {
            rejectClassName(name);
        }

    }

    /**
     * Can be overridden to throw another exception instead
     * 
     * @param className
     *            name of the rejected class
     * @throws InvalidClassException
     *             exception for the rejected class
     */
    protected void rejectClassName(final String className) throws InvalidClassException {
        throw new InvalidClassException("Class name not accepted: " + className);
    }

    @Override
    protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        // This runs for every class descriptor before the class is loaded. Array classes arrive
        // under JVM names such as "[Ljava.lang.String;".
        checkAccepted(desc.getName());
        return super.resolveClass(desc);
    }

    /**
     * Add the given class to the list of acceptors.
     * 
     * @param classes
     *            list of classes to register
     * @return the current object input stream for multi-calls
     */
    public FilteringObjectInputStream acceptClasses(final Class<?>... classes) {
        for (final Class<?> clazz : classes) {
            // getName gives binary names, so nested classes must be listed as Outer$Inner.
            acceptors.add(new ExactClassMatcher(clazz.getName()));
        }
        return this;
    }

    /**
     * Add the given class to the list of rejectors.
     * 
     * @param classes
     *            list of classes to register
     * @return the current object input stream for multi-calls
     */
    public FilteringObjectInputStream rejectClasses(final Class<?>... classes) {
        for (final Class<?> clazz : classes) {
            rejectors.add(new ExactClassMatcher(clazz.getName()));
        }
        return this;
    }

    /**
     * Add the given class patterns to the list of acceptors.
     * <p>
     * The pattern matching uses * characters as placeholders, e.g. org.apache.*
     * </p>
     * 
     * @param classPatterns
     *            list of classes to register
     * @return the current object input stream for multi-calls
     */
    public FilteringObjectInputStream acceptPatterns(final String... classPatterns) {
        for (final String pattern : classPatterns) {
            // Patterns are stored as given and only interpreted by FilenameUtils when a name is
            // checked.
            acceptors.add(new WildcardClassMatcher(pattern));
        }
        return this;
    }

    /**
     * Add the given class patterns to the list of rejectors.
     * <p>
     * The pattern matching uses * characters as placeholders, e.g. org.apache.*
     * </p>
     * 
     * @param classPatterns
     *            list of classes to register
     * @return the current object input stream for multi-calls
     */
    public FilteringObjectInputStream rejectPatterns(final String... classPatterns) {
        for (final String pattern : classPatterns) {
            rejectors.add(new WildcardClassMatcher(pattern));
        }
        return this;
    }

    /**
     * Add the given class pattern to the list of acceptors.
     * <p>
     * The result of {@link Pattern#matches(CharSequence)} will be evaluated
     * </p>
     * 
     * @param pattern
     *            pattern to register
     * @return the current object input stream for multi-calls
     */
    public FilteringObjectInputStream acceptPattern(final Pattern pattern) {
        // A null pattern throws IllegalArgumentException here.
        acceptors.add(new PatternClassMatcher(pattern));
        return this;
    }

    /**
     * Add the given class pattern to the list of rejectors.
     * <p>
     * The result of {@link Pattern#matches(CharSequence)} will be evaluated
     * </p>
     * 
     * @param pattern
     *            pattern to register
     * @return the current object input stream for multi-calls
     */
    public FilteringObjectInputStream rejectPattern(final Pattern pattern) {
        rejectors.add(new PatternClassMatcher(pattern));
        return this;
    }

    /**
     * Add the given class name matcher to the list of acceptors.
     * <p>
     * The result of {@link ClassNameMatcher} will be evaluated
     * </p>
     * 
     * @param matcher
     *            matcher to register
     * @return the current object input stream for multi-calls
     */
    public FilteringObjectInputStream acceptMatcher(final ClassNameMatcher matcher) {
        // Matchers added after reading has started apply only to classes resolved afterwards.
        acceptors.add(matcher);
        return this;
    }

    /**
     * Add the given class name matcher to the list of rejectors.
     * <p>
     * The result of {@link ClassNameMatcher} will be evaluated
     * </p>
     * 
     * @param matcher
     *            matcher to register
     * @return the current object input stream for multi-calls
     */
    public FilteringObjectInputStream rejectMatcher(final ClassNameMatcher matcher) {
        rejectors.add(matcher);
        return this;
    }
}
