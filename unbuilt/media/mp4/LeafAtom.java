/*
 * Pairs a box type with its payload bytes in a ParsableByteArray, and shares the second Atom
 * argument, 4, with ContainerAtom.
 */
package media.mp4;

import util.ParsableByteArray;

import atoms.Atom;

public final class LeafAtom extends Atom {
    public final ParsableByteArray data;

    public LeafAtom(int type, ParsableByteArray data) {
        super(type, 4);
        this.data = data;
    }
}
