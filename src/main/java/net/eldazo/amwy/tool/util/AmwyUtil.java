/*
 * Declares an empty utility class with no fields or methods.
 */
package net.eldazo.amwy.tool.util;

public class AmwyUtil {
}
