/*
 * Covers the relation helpers on plain lists: removing duplicates by a derived key, deduplicating
 * strings, building a tree from parent keys, finding a node by key, ordering by an index map and
 * flattening a tree. Node is a minimal Cascadable whose children sit in a mutable list that the
 * tree builder fills through addSonNode.
 */
package com.braletor.framework.util;

import com.braletor.framework.util.relation.Cascadable;
import com.braletor.framework.util.relation.CollUtil;
import com.braletor.framework.util.relation.ShipUtil;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** Distinct, cascade trees and index sort. */
class RelationTest {

    static class Node implements Cascadable<Node> {
        final String key, superKey;
        /**
         * A mutable list, because the tree builder adds children through addSonNode.
         */
        final List<Node> sons = new ArrayList<>();

        Node(String key, String superKey) {
            this.key = key;
            this.superKey = superKey;
        }

        public String showSuperNodeKey() { return superKey; }
        public String showNodeKey() { return key; }
        public void addSonNode(Node sonNode) { sons.add(sonNode); }
        public List<Node> showSonNodes() { return sons; }
    }

    @Test
    void distinctTreesAndIndexSort() {
        List<String> names = new ArrayList<>(Arrays.asList("a", "bb", "c", "dd"));
        // Keeps the first element for each length, so "a" (1) and "bb" (2) stay and "c" and "dd"
        // go; the list changes in place, so it must be a mutable ArrayList.
        ShipUtil.distinct(names, String::length);
        assertEquals(List.of("a", "bb"), names);
        List<String> texts = new ArrayList<>(Arrays.asList("x", "y", "x"));
        CollUtil.distinctString(texts);
        assertEquals(List.of("x", "y"), texts);

        Node root = new Node("1", null);
        List<Node> nodes = new ArrayList<>(List.of(root, new Node("2", "1"), new Node("3", "2")));
        // Each node with a parent goes under that parent and leaves the list: 3 under 2, 2 under
        // 1, so only the root remains.
        ShipUtil.tranCascadeTree(nodes);
        assertEquals(List.of(root), nodes);
        // The search goes down into children, since "3" sits two levels below the root.
        assertEquals("3", ShipUtil.findByNodeKey(nodes, "3").key);

        List<String> sorted = new ArrayList<>(List.of("low", "high", "mid"));
        // Elements are ordered by their index value, ascending: high 1, mid 2, low 3.
        ShipUtil.indexSort(sorted, s -> s, Map.of("high", 1, "mid", 2, "low", 3));
        assertEquals(List.of("high", "mid", "low"), sorted);
    }

    @Test
    void treeToListLeavesTheNodeChildrenAlone() {
        Node root = new Node("1", null);
        root.addSonNode(new Node("2", "1"));
        List<Node> flat = ShipUtil.tranTreeToList(root);
        // In the flat list each child comes before its parent.
        assertEquals(List.of("2", "1"), flat.stream().map(n -> n.key).collect(Collectors.toList()));
        // Flattening leaves the root's children attached.
        assertEquals(1, root.showSonNodes().size());
    }
}
