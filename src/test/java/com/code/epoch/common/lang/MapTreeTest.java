/*
 * Checks MapTree on an empty tree, where walking visits nothing and no path is present. After a
 * put, put returns the value it replaced, and the empty path, the root, counts as present.
 */
package com.code.epoch.common.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MapTreeTest {

	@Test
	public void putGivesTheReplacedValueAndTheRootAndWalkFollowWhetherTheTreeIsEmpty() {
		MapTree<String, String> tree = new MapTree<>();
		List<String> walked = new ArrayList<>();
		tree.forEach(node -> walked.add(node.getNodeValue()));
		assertTrue(walked.isEmpty());
		assertFalse(tree.containsPath(null));

		// The first put on a path has nothing to replace, so it returns null, and the second
		// returns first.
		assertNull(tree.put(new String[] { "a", "b" }, "first"));
		assertEquals("first", tree.put(new String[] { "a", "b" }, "second"));
		assertEquals("second", tree.get(new String[] { "a", "b" }));
		assertTrue(tree.containsPath(new String[0]));
	}
}
