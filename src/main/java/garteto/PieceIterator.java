/*
 * Flattens a tree of ConcatByteString nodes into its LeafByteString pieces by a depth-first walk.
 * parents holds the concat nodes whose right side is still unvisited, and next holds the piece to
 * hand out next.
 */
package garteto;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the leaves of a rope from left to right. The first leaf is given even when empty; later
 * empty leaves are skipped. A leaf root is its own single piece.
 */
public final class PieceIterator implements Iterator<LeafByteString> {
    private final ArrayDeque<ConcatByteString> parents = new ArrayDeque<>();
    private LeafByteString next;

    public PieceIterator(ByteString root) {
        this.next = leftmostLeaf(root);
    }

    private LeafByteString leftmostLeaf(ByteString node) {
        // Walks down the left edges, pushing each concat node so its right subtree is visited
        // later, and stops on a leaf.
        while (node instanceof ConcatByteString) {
            ConcatByteString concat = (ConcatByteString) node;
            parents.push(concat);
            node = concat.left;
        }
        return (LeafByteString) node;
    }

    @Override
    public boolean hasNext() {
        return next != null;
    }

    @Override
    public LeafByteString next() {
        if (next == null) {
            throw new NoSuchElementException();
        }
        LeafByteString result = next;
        // next is cleared first so that hasNext reports false if the stack empties without
        // yielding a non-empty leaf.
        next = null;
        while (next == null && !parents.isEmpty()) {
            LeafByteString leaf = leftmostLeaf(parents.pop().right);
            // Popping continues past empty leaves until a non-empty leaf turns up or the stack is
            // empty.
            if (leaf.size() != 0) {
                next = leaf;
            }
        }
        return result;
    }
}
