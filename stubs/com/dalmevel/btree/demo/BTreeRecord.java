package com.dalmevel.btree.demo;

/**
 * Stand-in for the tree library's record: a key and the bytes stored under it.
 */
public class BTreeRecord {
	final String key;
	final byte[] value;

	BTreeRecord(String key, byte[] value) {
		this.key = key;
		this.value = value;
	}

	public byte[] getValue() {
		return value;
	}

}
