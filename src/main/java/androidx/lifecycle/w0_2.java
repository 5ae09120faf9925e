/*
 * Decides whether two Div trees are equivalent by comparing node classes, ids and identifiers, and
 * for roots the keys that KeyResolver computes with the given ExpressionResolver.
 * areNodesEquivalent and areRootsEquivalent check the element through areElementsEquivalent, then
 * recurse into children through areListsEquivalent. getChildren supplies each node's children,
 * with an empty list for leaf kinds. areEdgesEquivalent finds the entries with a given id in the
 * old and new edge sets and compares their nodes the same way. Two small helpers throw when a
 * required value is null.
 */
package androidx.lifecycle;

import com.google.android.gms.internal.ads.qo2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import aa.KeyResolver;
import ed.Preconditions;
import hb.ExpressionResolver;
import kb.DivBase;
import kb.DivEdges;
import kb.DivIdentified;
import kb.DivNode;
import kb.DivRoot;
import tc.Pair;
import uc.EmptyLists;
import uc.Lists;

public class w0_2 {
    public static boolean areNodesEquivalent(DivNode node, DivNode otherNode, ExpressionResolver expressionResolver) {
        // Both null gives true and one null gives false through this class check. The same
        // instance returns true without walking the tree; otherwise the elements and then the
        // children are compared, stopping at the first difference.
        if (!Preconditions.areEqual(node == null ? null : node.getClass(), otherNode == null ? null : otherNode.getClass())) {
            return false;
        }
        if (node == null || otherNode == null || node == otherNode) {
            return true;
        }
        return areElementsEquivalent(node.getDiv(), otherNode.getDiv(), expressionResolver)
                && areListsEquivalent(getChildren(node), getChildren(otherNode), expressionResolver);
    }

    public static boolean areRootsEquivalent(DivRoot root, DivRoot otherRoot, ExpressionResolver expressionResolver) {
        // Only presence is compared here: each side maps to DivRoot.class or null, so this check
        // fails only when exactly one root is null.
        boolean areEqual = Preconditions.areEqual(root == null ? null : DivRoot.class, otherRoot == null ? null : DivRoot.class);
        if (!areEqual) {
            return false;
        }
        if (root != null && otherRoot != null && root != otherRoot) {
            return areElementsEquivalent(root, otherRoot, expressionResolver) && areListsEquivalent(root.children, otherRoot.children, expressionResolver);
        }
        return true;
    }

    private static boolean areListsEquivalent(List list, List otherList, ExpressionResolver expressionResolver) {
        // Sizes are checked first so every element has a partner when zip pairs them by index; two
        // empty lists are equivalent.
        if (list.size() != otherList.size()) {
            return false;
        }
        ArrayList pairs = Lists.zip(list, otherList);
        if (!pairs.isEmpty()) {
            Iterator iterator = pairs.iterator();
            while (iterator.hasNext()) {
                Pair pair = (Pair) iterator.next();
                // Returns at the first non-equivalent pair; each pair recurses through
                // areNodesEquivalent into deeper children.
                if (!areNodesEquivalent((DivNode) pair.component1(), (DivNode) pair.component2(), expressionResolver)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean areElementsEquivalent(DivBase base, DivBase otherBase, ExpressionResolver expressionResolver) {
        // Ids count only when both are set: id a against a missing id passes, while a against b
        // fails.
        if (base.getId() != null && otherBase.getId() != null && !Preconditions.areEqual(base.getId(), otherBase.getId())) {
            return false;
        }
        if (base instanceof DivIdentified) {
            // Identifiers are compared only when both sides are DivIdentified.
            if ((otherBase instanceof DivIdentified) && !Preconditions.areEqual(((DivIdentified) base).identifier, ((DivIdentified) otherBase).identifier)) {
                return false;
            }
        }
        // Keys are compared only when both sides are DivRoot; any other mix already counts as
        // equivalent at this point.
        if (!(base instanceof DivRoot) || !(otherBase instanceof DivRoot)) {
            return true;
        }
        return KeyResolver.resolveKey((DivRoot) base, expressionResolver) == KeyResolver.resolveKey((DivRoot) otherBase, expressionResolver);
    }

    public static boolean areEdgesEquivalent(DivEdges oldEdges, DivEdges newEdges, long id, ExpressionResolver expressionResolver) {
        DivEdges.Entry found;
        // newEdges must be non-null and is checked before anything else; a null oldEdges then
        // gives false.
        Preconditions.checkNotNullParameter(newEdges, "new");
        DivEdges.Entry match = null;
        if (oldEdges == null) {
            return false;
        }
        Iterator<DivEdges.Entry> iterator = oldEdges.entries.iterator();
        while (true) {
            if (iterator.hasNext()) {
                found = iterator.next();
                // Only the first entry with the id is used on each side, and a missing entry on
                // either side gives false.
                if (found.id == id) {
                    break;
                }
            } else {
                found = null;
                break;
            }
        }
        DivEdges.Entry entry = found;
        if (entry == null) {
            return false;
        }
        Iterator<DivEdges.Entry> newIterator = newEdges.entries.iterator();
        while (true) {
            if (newIterator.hasNext()) {
                DivEdges.Entry next = newIterator.next();
                if (next.id == id) {
                    match = next;
                    break;
                }
            } else {
                break;
            }
        }
        DivEdges.Entry otherEntry = match;
        if (otherEntry == null) {
            return false;
        }
        return areNodesEquivalent(entry.div, otherEntry.div, expressionResolver);
    }

    public static void requireSet(Class type, Object value) {
        if (value == null) {
            // The message uses the canonical name, for example x.Foo must be set for class Foo in
            // package x.
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }

    public static void checkProvidesNonNull(Object value) {
        if (value == null) {
            // Returns normally for any non-null value.
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }

    private static List getChildren(DivNode node) {
        // Container and Grid return their content's children. The listed leaf kinds return an
        // empty list so they compare as childless, and any other node type throws qo2.
        if (node instanceof DivNode.Container) {
            return ((DivNode.Container) node).getContent().children;
        }
        if (node instanceof DivNode.Grid) {
            return ((DivNode.Grid) node).getContent().children;
        }
        if (!(node instanceof DivNode.Text) && !(node instanceof DivNode.Image) && !(node instanceof DivNode.Video) && !(node instanceof DivNode.Separator) && !(node instanceof DivNode.Custom) && !(node instanceof DivNode.Indicator) && !(node instanceof DivNode.Slider) && !(node instanceof DivNode.Select) && !(node instanceof DivNode.Input) && !(node instanceof DivNode.Switch) && !(node instanceof DivNode.Tabs) && !(node instanceof DivNode.Checkbox) && !(node instanceof DivNode.Tooltip) && !(node instanceof DivNode.State)) {
            throw new qo2();
        }
        return EmptyLists.EMPTY_LIST;
    }
}
