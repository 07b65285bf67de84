/*
 * Declares an empty public class with no members or behaviour.
 */
package app.templates;

public class TemplatePlaceholder {
}
