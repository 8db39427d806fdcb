package com.dalmevel.btree.demointerfaces;

import com.dalmevel.btree.demo.BTreeRecord;
import com.dalmevel.btree.exceptions.BTreeException;

/**
 * Stand-in for the tree library's read-only tree: lookups by key.
 */
public interface BTreeROInterface {

	/** The value stored under key as text, or null where the key is absent. */
	String get(String key) throws BTreeException;

	/** The record holding the value stored under the record's key, or null where it is absent. */
	BTreeRecord get(BTreeRecord record) throws BTreeException;

}
