// Stand-in for ObjectBox's Index annotation: marks an indexed property (has no effect here).
package io.objectbox.annotation;

public @interface Index {
}
