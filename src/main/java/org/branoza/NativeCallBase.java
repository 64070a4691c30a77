/*
 * Declares an abstract base type with no members, usable only through subclasses.
 */
package org.branoza;

public abstract class NativeCallBase {
}
