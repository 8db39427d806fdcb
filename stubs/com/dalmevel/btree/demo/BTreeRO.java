package com.dalmevel.btree.demo;

import com.dalmevel.btree.demointerfaces.BTreeROInterface;
import com.dalmevel.btree.exceptions.BTreeException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the tree library's read-only tree. A tree is a classpath resource named as the
 * tree, read with DataInputStream: the record count, then for each record its key (UTF), its
 * value's length and its value's bytes. The whole tree is held in memory, so the cache
 * arguments of openExistingTree go unused.
 */
public class BTreeRO implements BTreeROInterface {
	Map<String, byte[]> values = new HashMap<String, byte[]>();

	/** Opens the existing tree stored under name. */
	public static BTreeROInterface openExistingTree(String name) throws BTreeException {
		InputStream stream = BTreeRO.class.getResourceAsStream("/" + name);
		if (stream == null) {
			throw new BTreeException("No tree named " + name, null);
		}
		BTreeRO tree = new BTreeRO();
		try (DataInputStream in = new DataInputStream(stream)) {
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				String key = in.readUTF();
				byte[] value = new byte[in.readInt()];
				in.readFully(value);
				tree.values.put(key, value);
			}
		} catch (IOException e) {
			throw new BTreeException("Tree " + name + " can't be read", e);
		}
		return tree;
	}

	/** Opens the existing tree stored under name; the cache sizes go unused. */
	public static BTreeROInterface openExistingTree(String name, int cacheLevels, int cacheSize) throws BTreeException {
		return openExistingTree(name);
	}

	public String get(String key) {
		byte[] value = values.get(key);
		return value == null ? null : new String(value, StandardCharsets.UTF_8);
	}

	public BTreeRecord get(BTreeRecord record) {
		byte[] value = values.get(record.key);
		return value == null ? null : new BTreeRecord(record.key, value);
	}

}
