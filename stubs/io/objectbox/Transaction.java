// Stand-in for ObjectBox's Transaction: a plain token handed to cursors; writes apply at once.
package io.objectbox;

public class Transaction {
}
