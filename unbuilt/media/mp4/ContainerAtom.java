/*
 * Models a box in a nested box tree that holds two child lists, leaf boxes and nested containers,
 * with lookups that find the first child of a given type.
 */
package media.mp4;

import atoms.Atom;

import java.util.ArrayList;
import java.util.Arrays;

public final class ContainerAtom extends Atom {
    public final ArrayList containers;
    public final long timestamp;
    public final ArrayList leaves;

    public ContainerAtom(int type, long timestamp) {
        // The second argument, 4, is passed unchanged to Atom, the same as in LeafAtom.
        super(type, 4);
        this.timestamp = timestamp;
        // Both child lists start empty and are filled by callers in the order they add children,
        // which is the order the find methods search.
        this.leaves = new ArrayList();
        this.containers = new ArrayList();
    }

    @Override
    public final String toString() {
        return Atom.typeToString(this.type) + " leaves: " + Arrays.toString(this.leaves.toArray()) + " containers: " + Arrays.toString(this.containers.toArray());
    }

    /**
     * Scans the nested containers in insertion order and returns the first whose type matches, or
     * null when none matches or the list is empty. A later box with the same type is never
     * returned.
     */
    public final ContainerAtom findContainer(int type) {
        ArrayList arrayList = this.containers;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ContainerAtom containerAtom = (ContainerAtom) arrayList.get(i);
            if (containerAtom.type == type) {
                return containerAtom;
            }
        }
        return null;
    }

    /**
     * Scans the leaf list the same way, so among leaves with the same type only the first added
     * one is found.
     */
    public final LeafAtom findLeaf(int type) {
        ArrayList arrayList = this.leaves;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            LeafAtom leafAtom = (LeafAtom) arrayList.get(i);
            if (leafAtom.type == type) {
                return leafAtom;
            }
        }
        return null;
    }
}
