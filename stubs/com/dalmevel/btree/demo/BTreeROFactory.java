package com.dalmevel.btree.demo;

/**
 * Stand-in for the tree library's factory: it makes the records that a tree is asked for.
 */
public class BTreeROFactory {
	private static final BTreeROFactory instance = new BTreeROFactory();

	public static BTreeROFactory getInstance() {
		return instance;
	}

	/** A record to look up by key; it holds no value yet. */
	public BTreeRecord createRecord(String key) {
		return new BTreeRecord(key, null);
	}

}
