package com.dalmevel.btree.exceptions;

/**
 * Stand-in for the tree library's checked exception: a tree that can't be opened or read.
 */
@SuppressWarnings("serial")
public class BTreeException extends Exception {

	public BTreeException(String message, Throwable cause) {
		super(message, cause);
	}

}
