/*
 * Selects DOM nodes by exact node name, looking only one level down. getChildrenByName takes the
 * direct children of each given node and filters them through filterNodesByName, keeping document
 * order.
 */
package jp.co.a.a.a.util;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlNodeFilter {

	/**
	 * 指定した親Nodeの子Nodeから、名前が一致するNodeを絞り込む
	 */
	public static ArrayList<Node> getChildrenByName(final String nodeName,
			final ArrayList<Node> nodes) {
		ArrayList<Node> result = new ArrayList<Node>();
		for (Node current : nodes) {
			// Grandchildren are not searched; matches from each parent are appended in the order
			// the parents appear in the list.
			result.addAll(filterNodesByName(nodeName, current.getChildNodes()));
		}
		return result;
	}

	/**
	 * 名前が指定した名前と一致するNodeのみを抽出する
	 */
	public static ArrayList<Node> filterNodesByName(final String nodeName,
			final NodeList nodes) {
		ArrayList<Node> result = new ArrayList<Node>();
		for (int j = 0; j < nodes.getLength(); j++) {
			Node n = nodes.item(j);
			// getNodeName is compared exactly, so a prefixed element such as ns:item does not
			// match item, and text nodes carry the name #text.
			if (n.getNodeName().equals(nodeName)) {
				result.add(n);
			}
		}
		return result;
	}
}
