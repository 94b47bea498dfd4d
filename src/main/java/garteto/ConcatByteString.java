/*
 * Represents a byte string as a tree node that joins two child strings, so concatenation copies
 * nothing. Reads, copies, hashes, UTF-8 checks and substrings split their byte range at leftLength
 * and recurse into one or both children. Running state passes from left to right, so the results
 * match those of a flat array. Equality and coded input walk the tree's leaves in order, and depth
 * checked against the length table decides whether the tree counts as balanced.
 */
package garteto;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class ConcatByteString extends ByteString {
    // Minimum total length of a balanced tree, indexed by depth.
    public static final int[] fibonacci = {1, 1, 2, 3, 5, 8, 13, 21, 34, 55, 89, 144, 233, 377, 610, 987, 1597, 2584, 4181, 6765, 10946, 17711, 28657, 46368, 75025, 121393, 196418, 317811, 514229, 832040, 1346269, 2178309, 3524578, 5702887, 9227465, 14930352, 24157817, 39088169, 63245986, 102334155, 165580141, 267914296, 433494437, 701408733, 1134903170, 1836311903, Integer.MAX_VALUE};
    public final ByteString left;
    /**
     * Cached size of left, the split point that every range method compares against.
     */
    public final int leftLength;
    public final ByteString right;
    public final int totalLength;
    public final int depth;

    public ConcatByteString(ByteString left, ByteString right) {
        this.left = left;
        this.right = right;
        this.leftLength = left.size();
        this.totalLength = this.leftLength + right.size();
        // Each concat is one level deeper than its deeper child.
        this.depth = Math.max(left.getTreeDepth(), right.getTreeDepth()) + 1;
    }

    /**
     * Past the table's end any depth needs Integer.MAX_VALUE bytes, so a tree that deep never
     * counts as balanced; depth 5, for example, needs at least 8 bytes.
     */
    public static int minLength(int depth) {
        if (depth >= fibonacci.length) {
            return Integer.MAX_VALUE;
        }
        return fibonacci[depth];
    }

    @Override
    public final byte byteAt(int index) {
        checkIndex(index, this.totalLength);
        return byteAtUnchecked(index);
    }

    @Override
    public final byte byteAtUnchecked(int index) {
        if (index < this.leftLength) {
            return this.left.byteAtUnchecked(index);
        }
        return this.right.byteAtUnchecked(index - this.leftLength);
    }

    @Override
    public final int size() {
        return this.totalLength;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ByteString)) {
            return false;
        }
        ByteString byteString = (ByteString) other;
        if (this.totalLength != byteString.size()) {
            return false;
        }
        // Two empty strings are equal without walking any pieces.
        if (this.totalLength == 0) {
            return true;
        }
        int thisHash = this.hash;
        int otherHash = byteString.hash;
        // A stored hash of 0 is treated as not yet known, so only two nonzero hashes that differ
        // prove inequality early.
        if (thisHash != 0 && otherHash != 0 && thisHash != otherHash) {
            return false;
        }
        // Walks both strings leaf by leaf in lockstep and compares the overlap of the current
        // pieces in each round. At most one offset is ever nonzero, because the piece that runs
        // out first resets to 0. Example: pieces 3+5 against 4+4 compare 3, then 1, then 4 bytes,
        // reaching 8.
        PieceIterator thisIter = new PieceIterator(this);
        LeafByteString thisPiece = thisIter.next();
        PieceIterator otherIter = new PieceIterator(byteString);
        LeafByteString otherPiece = otherIter.next();
        int thisOffset = 0;
        int otherOffset = 0;
        int compared = 0;
        while (true) {
            int thisRemaining = thisPiece.size() - thisOffset;
            int otherRemaining = otherPiece.size() - otherOffset;
            int bytesThisIteration = Math.min(thisRemaining, otherRemaining);
            // The piece sitting at its start is the receiver and gets the other piece's offset,
            // which is why the call flips on thisOffset.
            boolean stillEqual = thisOffset == 0
                    ? thisPiece.equalsRange(otherPiece, otherOffset, bytesThisIteration)
                    : otherPiece.equalsRange(thisPiece, thisOffset, bytesThisIteration);
            if (!stillEqual) {
                return false;
            }
            compared += bytesThisIteration;
            if (compared >= this.totalLength) {
                break;
            }
            if (bytesThisIteration == thisRemaining) {
                thisPiece = thisIter.next();
                thisOffset = 0;
            } else {
                thisOffset += bytesThisIteration;
            }
            if (bytesThisIteration == otherRemaining) {
                otherPiece = otherIter.next();
                otherOffset = 0;
            } else {
                otherOffset += bytesThisIteration;
            }
        }
        // The loop exits only once compared reaches totalLength, and matching lengths keep it from
        // passing that, so this is a consistency guard.
        if (compared != this.totalLength) {
            throw new IllegalStateException();
        }
        return true;
    }

    @Override
    public final void copyTo(int sourceOffset, int targetOffset, int length, byte[] target) {
        // The range lies wholly in left, wholly in right, or straddles both. With leftLength 4,
        // offset 2 and length 5, left copies 2 bytes and right copies 3 from its start into target
        // at targetOffset + 2.
        if (sourceOffset + length <= this.leftLength) {
            this.left.copyTo(sourceOffset, targetOffset, length, target);
        } else if (sourceOffset >= this.leftLength) {
            this.right.copyTo(sourceOffset - this.leftLength, targetOffset, length, target);
        } else {
            int leftRemaining = this.leftLength - sourceOffset;
            this.left.copyTo(sourceOffset, targetOffset, leftRemaining, target);
            this.right.copyTo(0, targetOffset + leftRemaining, length - leftRemaining, target);
        }
    }

    @Override
    public final ByteIterator byteIterator() {
        return new ByteIteratorImpl(this);
    }

    @Override
    public final int partialHash(int h, int offset, int length) {
        if (offset + length <= this.leftLength) {
            return this.left.partialHash(h, offset, length);
        }
        if (offset >= this.leftLength) {
            return this.right.partialHash(h, offset - this.leftLength, length);
        }
        int leftRemaining = this.leftLength - offset;
        return this.right.partialHash(this.left.partialHash(h, offset, leftRemaining), 0, length - leftRemaining);
    }

    @Override
    public final int partialIsUtf8(int state, int offset, int length) {
        if (offset + length <= this.leftLength) {
            return this.left.partialIsUtf8(state, offset, length);
        }
        if (offset >= this.leftLength) {
            return this.right.partialIsUtf8(state, offset - this.leftLength, length);
        }
        int leftRemaining = this.leftLength - offset;
        return this.right.partialIsUtf8(this.left.partialIsUtf8(state, offset, leftRemaining), 0, length - leftRemaining);
    }

    @Override
    public final ByteString substring(int beginIndex, int endIndex) {
        int length = checkRange(beginIndex, endIndex, this.totalLength);
        // An empty range gives the shared EMPTY string, and the full range returns this node
        // without allocating.
        if (length == 0) {
            return EMPTY;
        }
        if (length == this.totalLength) {
            return this;
        }
        if (endIndex <= this.leftLength) {
            return this.left.substring(beginIndex, endIndex);
        }
        if (beginIndex >= this.leftLength) {
            return this.right.substring(beginIndex - this.leftLength, endIndex - this.leftLength);
        }
        // A straddling range becomes a new node over the tail of left and the head of right; with
        // leftLength 4, range 2..7 joins left[2,4) and right[0,3).
        ByteString leftSub = this.left.substring(beginIndex, this.left.size());
        ByteString rightSub = this.right.substring(0, endIndex - this.leftLength);
        return new ConcatByteString(leftSub, rightSub);
    }

    @Override
    public final String decodeString(Charset charset) {
        // Flattens the whole tree into one array first, so decoding costs a full copy.
        return new String(toByteArray(), charset);
    }

    @Override
    public final ByteInput newCodedInput() {
        ByteInput byteInput;
        List<ByteBuffer> result = new ArrayList<>();
        // The stack holds the concat nodes whose right subtree has not been visited yet; depth
        // bounds how many can be waiting.
        ArrayDeque<ByteString> stack = new ArrayDeque<>(this.depth);
        stack.push(this);
        // Descends to the leftmost leaf, pushing each concat it passes so that node's right side
        // is visited later.
        ByteString node = this.left;
        while (node instanceof ConcatByteString) {
            ConcatByteString concat = (ConcatByteString) node;
            stack.push(concat);
            node = concat.left;
        }
        // The leftmost leaf is added even if it is empty; the loop below skips later empty leaves.
        LeafByteString current = (LeafByteString) node;
        while (current != null) {
            if (current == null) {
                throw new NoSuchElementException();
            }
            LeafByteString next;
            // Advance to the next non-empty leaf.
            do {
                if (stack.isEmpty()) {
                    next = null;
                    break;
                }
                // Pops the nearest waiting node and descends to the leftmost leaf of its right
                // subtree, which walks the leaves in order.
                ByteString subtree = ((ConcatByteString) stack.pop()).right;
                while (subtree instanceof ConcatByteString) {
                    ConcatByteString concat = (ConcatByteString) subtree;
                    stack.push(concat);
                    subtree = concat.left;
                }
                next = (LeafByteString) subtree;
            } while (next.size() == 0);
            // Each leaf adds a read-only buffer view, in left-to-right order.
            result.add(current.asReadOnlyByteBuffer());
            current = next;
        }
        // Bit mask of buffer kinds: 1 = array-backed, 2 = direct, 4 = other.
        int kinds = 0;
        int total = 0;
        for (ByteBuffer buffer : result) {
            total += buffer.remaining();
            if (buffer.hasArray()) {
                kinds |= 1;
            } else if (buffer.isDirect()) {
                kinds |= 2;
            } else {
                kinds |= 4;
            }
        }
        // ByteBufferInput gets the list and total length only when every buffer is direct; any
        // array-backed or other buffer sends all of them through ByteStringInput.
        if (kinds == 2) {
            byteInput = new ByteBufferInput(result, total);
        } else {
            byteInput = new ByteStringInput(new BufferList(result));
        }
        return byteInput;
    }

    @Override
    public final boolean isBalanced() {
        // A depth-3 tree needs at least 3 bytes, so one holding 2 bytes is unbalanced.
        return this.totalLength >= minLength(this.depth);
    }

    @Override
    public final int getTreeDepth() {
        return this.depth;
    }

    @Override
    public final boolean isValidUtf8() {
        // Threads the state over the whole string as partialIsUtf8 does; only a final state of 0
        // counts as valid.
        return this.right.partialIsUtf8(this.left.partialIsUtf8(0, 0, this.leftLength), 0, this.right.size()) == 0;
    }

    @Override
    public final void writeTo(ByteOutput output) throws IOException {
        // Left is written before right to keep the byte order.
        this.left.writeTo(output);
        this.right.writeTo(output);
    }

    @Override
    public final Iterator iterator() {
        // Uses the same iterator as byteIterator, so plain iteration yields the bytes in order.
        return new ByteIteratorImpl(this);
    }
}
