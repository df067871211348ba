/*
 * Keeps a tree of values addressed by key paths, where each node stores its children in a lazily
 * created HashMap and keeps a link to its parent. Writing a value creates any missing nodes along
 * the path. Reading walks the path from the root. Removal empties the subtree bottom-up through
 * the nodes' post-order forEach and then unlinks the subtree from its parent. A null or empty path
 * means the root.
 */
package com.code.epoch.common.lang;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.lang3.ArrayUtils;

/**
 * map类型的树形结构
 *
 * @param <K>
 * @param <V>
 */
public class MapTree<K, V> {

	/** 根结点 */
	private MapTreeNode<K, V> rootNode;

	/**
	 * 不创建根节点，在首次添加值时再创建
	 */
	public MapTree() {
	}

	/**
	 * 初始化根节点值,且根节点创建
	 */
	public MapTree(V rootValue) {
		// The root has no parent, so isRoot holds for it.
		this(new MapTreeNode<K, V>(rootValue));
	}

	/**
	 * 传入根节点
	 */
	public MapTree(MapTreeNode<K, V> rootNode) {
		this.rootNode = rootNode;
	}

	/**
	 * 往path树形结构里添加值,若已存在结点，则返回原结点的值
	 */
	public V put(K[] path, V value) {
		// A tree built with no root gets a root with a null value on the first put.
		if (isEmpty()) {
			rootNode = new MapTreeNode<K, V>(null);
		}
		MapTreeNode<K, V> node = rootNode;
		// Holds the node returned by the last addChild, which is the existing node at the full
		// path, or null if that node was just created.
		MapTreeNode<K, V> preNode = null;// 被替换的原结点
		if (path != null) {
			for (K key : path) {
				MapTreeNode<K, V> childNode = node.getChild(key);
				if (childNode == null) {// 子结点不存在
					childNode = new MapTreeNode<K, V>(null);// 创建子结点
				}
				// When the child already exists, it is put back under the same key, so addChild
				// returns that same node. For example, put([a,b],1) returns null, and a second
				// put([a,b],2) returns 1.
				preNode = node.addChild(key, childNode);
				node = childNode;// 下一个子结点
			}
		}
		// With a null or empty path the loop never runs, so the root's value is overwritten but
		// null is returned.
		V preValue = preNode == null ? null : preNode.getNodeValue();// 原结点的值
		node.setNodeValue(value);// 设置子结点值
		return preValue;
	}

	/**
	 * 获取指定path值
	 */
	public V get(K[] path) {
		MapTreeNode<K, V> node = getNode(path);
		return node == null ? null : node.getNodeValue();
	}

	/**
	 * Returns null as soon as any key along the path is missing. A null path returns the root.
	 */
	public MapTreeNode<K, V> getNode(K[] path) {
		MapTreeNode<K, V> node = rootNode;
		if (path != null) {
			for (K key : path) {
				if (node == null) {
					return null;
				}
				node = node.getChild(key);
			}
		}
		return node;
	}

	public final V getRootValue() {
		return rootNode == null ? null : rootNode.getNodeValue();
	}

	public final MapTreeNode<K, V> getRootNode() {
		return rootNode;
	}

	public final void setRootNode(MapTreeNode<K, V> rootNode) {
		this.rootNode = rootNode;
	}

	public boolean isEmpty() {
		return rootNode == null;
	}

	/**
	 * 删除指定path树形结构的子节点数据
	 *
	 * @param path
	 * @return 由于子孙节点都会被删除， 所以要返回删除的这个节点的值
	 */
	public V remove(K[] path) {
		MapTreeNode<K, V> startNode = getNode(path);
		if (startNode == null) {
			return null;
		}
		// 删除子树
		startNode.forEach(node -> node.removeChildrenNodes());
		// With a null or empty path the root is not detached, so clear() keeps the root and its
		// value and drops only the descendants.
		if (ArrayUtils.isNotEmpty(path)) {
			startNode.getParent().removeChild(path[path.length - 1]); // 将父结点中子结点的引用清除
		}
		return startNode.getNodeValue();
	}

	/**
	 * 删除树全部子节点
	 */
	public void clear() {
		remove(null);
	}

	/**
	 * 判断path树形结构是否存在
	 *
	 * @param path
	 * @return
	 */
	public boolean containsPath(K[] path) {
		MapTreeNode<K, V> node = rootNode;
		// An empty path counts as present whenever a root exists.
		if (path == null || path.length == 0) {
			return !isEmpty();
		}
		// 判断父结点是否存在
		int i = 0;
		// Walks to the parent of the last key, then asks that parent whether it holds the last
		// key.
		for (; i < path.length - 1; i++) {
			if (node == null) {
				return false;
			}
			node = node.getChild(path[i]);
		}
		// 判断子结点是否存在
		if (node == null) {
			return false;
		}
		return node.containsKey(path[i]);
	}

	/**
	 * 遍历树，子树先于根进行遍历
	 *
	 * @param action 执行者
	 */
	public void forEach(Consumer<? super MapTreeNode<K, V>> action) {
		if (!isEmpty()) {
			rootNode.forEach(action);
		}
	}

	/**
	 * 遍历子树，自底向上遍历
	 *
	 * @param action
	 * @param path   子树路径
	 */
	public void forEach(K[] path, Consumer<? super MapTreeNode<K, V>> action) {
		getNode(path).forEach(action);
	}

	/**
	 * Node with a value, a parent link and a key-to-child map.
	 */
	public static class MapTreeNode<K, V> {

		/**
		 * map does't containsAll parent node;so add parent node;
		 */
		private MapTreeNode<K, V> parent;

		private V nodeValue; // 节点数据

		/**
		 * Stays null until the first addChild, and removeChildrenNodes sets it back to null.
		 */
		Map<K, MapTreeNode<K, V>> childrenNodes;

		/**
		 * 构建一个节点对象
		 */
		public MapTreeNode(V nodeValue) {
			this.nodeValue = nodeValue;
		}

		/**
		 * 添加子节点
		 *
		 * @param key
		 * @param childNode
		 */
		public MapTreeNode<K, V> addChild(K key, MapTreeNode<K, V> childNode) {
			if (childrenNodes == null) {
				childrenNodes = new HashMap<>();
			}
			childNode.setParent(this);
			// Sets this node as the child's parent and returns whatever child was previously
			// stored under the key.
			return childrenNodes.put(key, childNode);
		}

		public MapTreeNode<K, V> getChild(K key) {
			return childrenNodes == null ? null : childrenNodes.get(key);
		}

		public MapTreeNode<K, V> removeChild(K key) {
			return childrenNodes == null ? null : childrenNodes.remove(key);
		}

		public void removeChildrenNodes() {
			if (childrenNodes != null) {
				childrenNodes.clear();
				childrenNodes = null;
			}
		}

		public boolean isLeaf() {
			return childrenNodes == null || childrenNodes.isEmpty();
		}

		public boolean isRoot() {
			return parent == null;
		}

		public boolean containsKey(K key) {
			return childrenNodes == null ? false : childrenNodes.containsKey(key);
		}

		/**
		 * for each tree, subtree > root
		 *
		 * @param action
		 */
		public void forEach(Consumer<? super MapTreeNode<K, V>> action) {
			// Visits every child subtree before this node, and sibling order follows HashMap
			// iteration.
			if (!isLeaf()) {
				childrenNodes.forEach((key , value) -> value.forEach(action));
			}
			action.accept(this);
		}

		// getter and setter

		public final Map<K, MapTreeNode<K, V>> getChildrenNodes() {
			return this.childrenNodes;
		}

		public final void setChildrenNodes(Map<K, MapTreeNode<K, V>> childrenNodes) {
			this.childrenNodes = childrenNodes;
		}

		public MapTreeNode<K, V> getParent() {
			return parent;
		}

		public void setParent(MapTreeNode<K, V> parent) {
			this.parent = parent;
		}

		public V getNodeValue() {
			return nodeValue;
		}

		public void setNodeValue(V nodeValue) {
			this.nodeValue = nodeValue;
		}
	}
}
