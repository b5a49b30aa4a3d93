// Stand-in for ObjectBox's Entity annotation: marks a class stored in a box.
package io.objectbox.annotation;

public @interface Entity {
}
