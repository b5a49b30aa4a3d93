// Stand-in for ObjectBox's Id annotation: marks the field that holds the row id.
package io.objectbox.annotation;

public @interface Id {
}
