/*
 * Builds a tree of box-style records, each with a 4-byte size, a four-character type code, an
 * optional version byte with 3-byte flags, and either raw data or child atoms, never both. Sizes
 * are recomputed from content when data or children change and again before serializing, and
 * toBytes writes the tree depth-first into one array. findChild walks the tree by dotted type-name
 * paths.
 */
package app.ui.jpeg.atom;

public class Atom {
    public int size;
    public int type;
    /**
     * A negative version marks an atom without the version and flags header; the one-argument
     * constructor sets -1.
     */
    public byte version;
    public int flags;
    public byte[] data;
    public Atom[] children;

    /**
     * Packs the four characters high to low into one int, one byte each; for example "abcd"
     * becomes 0x61626364.
     */
    private int encodeType(String code) {
        int result = ((byte)code.charAt(0)) << 24;
        result = result | (((byte)code.charAt(1)) << 16);
        result = result | (((byte)code.charAt(2)) << 8);
        result = result | (byte)code.charAt(3);
        return result;
    }

    private void updateSize() {
        // The header is 8 bytes, or 12 with version and flags; an atom with a 12-byte header and
        // 20 data bytes gets size 32.
        int result = version >= 0 ? 12 : 8;
        if (data != null)
            result += data.length;
        else if (children != null)
            for (Atom child : children)
                result += child.getSize();
        size = result;
    }

    public Atom(String code) {
        size = 8;
        type = encodeType(code);
        data = null;
        children = null;
        version = -1;
        flags = 0;
    }

    public Atom(String code, byte version, int flags) {
        size = 12;
        type = encodeType(code);
        data = null;
        children = null;
        this.version = version;
        this.flags = flags;
    }

    public boolean addChild(Atom child) {
        if ((data != null) || (child == null))
            return false;
        // Grows the array by one on each add, keeping insertion order, which is also the order
        // children are serialized.
        Atom[] newChildren = new Atom[children != null ? children.length+1 : 1];
        if (children != null)
            System.arraycopy(children, 0, newChildren, 0, children.length);
        newChildren[newChildren.length - 1] = child;
        children = newChildren;
        // An ancestor's stored size is refreshed only when its own getSize or toBytes runs, since
        // those recompute down the tree.
        updateSize();
        return true;
    }

    public boolean setData(byte[] data) {
        if ((children != null) || (data == null))
            return false;
        this.data = data;
        updateSize();
        return true;
    }

    public byte[] getData() {
        return data;
    }

    public Atom findChild(String names) {
        if (children == null)
            return null;
        // Splits off only the first segment, so "a.b.c" becomes "a" and "b.c", then recurses into
        // the first child whose type name matches; later children with the same name are not
        // searched.
        String[] nameList = names.split("\\.", 2);
        for (Atom child : children)
            if (child.getTypeName().equals(nameList[0]))
                return nameList.length == 1 ? child : child.findChild(nameList[1]);
        return null;
    }

    /**
     * The size is worked out again from the header and content before the buffer is made; only
     * the low 24 bits of flags are written.
     */
    public byte[] toBytes() {
        updateSize();
        byte[] result = new byte[size];
        int position = 0;
        // Size and then type are written most significant byte first.
        result[position++] = (byte)((size >> 24) & 0xFF);
        result[position++] = (byte)((size >> 16) & 0xFF);
        result[position++] = (byte)((size >> 8) & 0xFF);
        result[position++] = (byte)(size & 0xFF);
        result[position++] = (byte)((type >> 24) & 0xFF);
        result[position++] = (byte)((type >> 16) & 0xFF);
        result[position++] = (byte)((type >> 8) & 0xFF);
        result[position++] = (byte)(type & 0xFF);
        if (version >= 0) {
            result[position++] = version;
            result[position++] = (byte)((flags >> 16) & 0xFF);
            result[position++] = (byte)((flags >> 8) & 0xFF);
            result[position++] = (byte)(flags & 0xFF);
        }
        if (data != null)
            System.arraycopy(data, 0, result, position, data.length);
        else if (children != null)
            for (Atom child : children) {
                // Each child serializes itself, recomputing its own size, and is copied in at the
                // running offset.
                byte[] temp = child.toBytes();
                System.arraycopy(temp, 0, result, position, temp.length);
                position += temp.length;
            }
        return result;
    }

    public String toString() {
        byte[] buffer = toBytes();
        String result = "";
        for (int i = 0; i < buffer.length; i++) {
            // Formats the serialized bytes as comma-separated hex, eight per line, always ending
            // with a newline.
            if (((i % 8) == 0) && (i > 0))
                result = result + "\n";
            result = result + String.format("0x%02X", buffer[i]);
            if (i < buffer.length - 1) {
                result = result + ",";
                if (i % 8 < 7)
                    result = result + " ";
            }
        }
        return result + "\n";
    }

    public int getSize() {
        updateSize();
        return size;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        String result = "";
        // Reverses encodeType by turning each byte of type into a character, high byte first;
        // findChild compares paths against this.
        result += (char)(byte)((type >> 24) & 0xFF);
        result += (char)(byte)((type >> 16) & 0xFF);
        result += (char)(byte)((type >> 8) & 0xFF);
        result += (char)(byte)(type & 0xFF);
        return result;
    }
}
