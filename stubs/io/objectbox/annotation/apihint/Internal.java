// Stand-in for ObjectBox's Internal annotation: marks members meant only for generated code.
package io.objectbox.annotation.apihint;

public @interface Internal {
}
